/*
 * Adds nothing to OnEvent; any member it offers is inherited from the parent.
 */
package com.ixvoro.onevent;

public class OnEvent_2_19 extends OnEvent {
}
