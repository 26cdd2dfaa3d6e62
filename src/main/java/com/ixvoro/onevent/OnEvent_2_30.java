/*
 * Declares nothing itself, so calls through it reach OnEvent's members.
 */
package com.ixvoro.onevent;

public class OnEvent_2_30 extends OnEvent {
}
