/*
 * Defines nothing of its own, so everything it offers is inherited from OnEvent.
 */
package com.ixvoro.onevent;

public class OnEvent_2_60 extends OnEvent {
}
