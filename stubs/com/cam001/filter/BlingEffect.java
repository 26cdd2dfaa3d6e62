package com.cam001.filter;

/**
 * Stand-in for the maker's GL bling (particle) effect, which is not rebuilt: only its switch for
 * saving the bling mask into the output, which the stand-in renderer does not draw.
 */
public class BlingEffect {
    public static boolean SAVE_MASK;
}
