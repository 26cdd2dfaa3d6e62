package com.ufotosoft.assets;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Working replacement of the maker's asset library: collage template categories.
 */
public class TemplateCollageCategory {

    /** @return the first number in a collage title ("4 Grids" gives 4), 0 when it has none */
    public static int getCellCountFromTitle(String title) {
        Matcher m = Pattern.compile("\\d{1,3}").matcher(title == null ? "" : title);
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }
}
