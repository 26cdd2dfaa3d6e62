/*
 * Adds no fields or methods; its behaviour is OnEvent's alone.
 */
package com.ixvoro.onevent;

public class OnEvent_2_42 extends OnEvent {
}
