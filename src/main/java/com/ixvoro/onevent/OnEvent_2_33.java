/*
 * Has an empty body, so it offers only what OnEvent provides.
 */
package com.ixvoro.onevent;

public class OnEvent_2_33 extends OnEvent {
}
