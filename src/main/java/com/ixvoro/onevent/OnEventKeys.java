/*
 * Declares no members of its own, so everything it offers comes from OnEvent.
 */
package com.ixvoro.onevent;

public class OnEventKeys extends OnEvent {
}
