/*
 * Has an empty body, so it behaves exactly like its parent, OnEvent.
 */
package com.ixvoro.onevent;

public class OnEvent_2_18 extends OnEvent {
}
