/*
 * An empty subclass of OnEvent that declares nothing further.
 */
package com.ixvoro.onevent;

public class OnEvent_2_51 extends OnEvent {
}
