package com.ufotosoft.watermark;

import com.ufotosoft.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the maker's watermark library (outside code): the watermark catalogue.
 */
public class WatermarkFactory {

    /** index 0 = no watermark */
    public static List<Watermark> createWatermarkList() {
        List<Watermark> list = new ArrayList<Watermark>();
        list.add(new Watermark(R.drawable.watermark_none_thumb, 0));
        list.add(new Watermark(R.drawable.watermark_1_thumb, R.drawable.watermark_1));
        list.add(new Watermark(R.drawable.watermark_2_thumb, R.drawable.watermark_2));
        list.add(new Watermark(R.drawable.watermark_3_thumb, R.drawable.watermark_3));
        return list;
    }
}
