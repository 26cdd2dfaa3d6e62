/*
 * Has an empty body, so it works exactly like OnEvent.
 */
package com.ixvoro.onevent;

public class OnEvent_2_70 extends OnEvent {
}
