/*
 * An empty subclass, so all its behaviour comes from OnEvent.
 */
package com.ixvoro.onevent;

public class OnEvent_2_21 extends OnEvent {
}
