package com.ixvoro.onevent;

/**
 * Shop and watermark events; names the shop categories.
 */
public class OnEvent_2_61 extends OnEvent {
    /** the collage tab was reported since the shop opened */
    private static boolean sCollageTab;

    public static String getCategoryString(int category) {
        return getCategoryStringById(category);
    }

    public static String getCategoryStringById(int category) {
        switch (category) {
            case 4:
                return "filter";
            case 7:
                return "sticker";
            case 9:
                sCollageTab = true;
                return "collage";
            case 16:
                return "photobooth";
            default:
                return "category_" + category;
        }
    }

    public static void resetCollageTab() {
        sCollageTab = false;
    }
}
