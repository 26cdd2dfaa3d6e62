package com.ufotosoft.watermark;

/**
 * Replacement for the maker's watermark library (outside code): one watermark, its list icon and
 * its image (0 = none). Equal by value, so a fresh factory list finds it.
 */
public class Watermark {
    public int mThumbResId;
    public int mImageResId;

    public Watermark(int thumbResId, int imageResId) {
        mThumbResId = thumbResId;
        mImageResId = imageResId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Watermark && mThumbResId == ((Watermark) o).mThumbResId
                && mImageResId == ((Watermark) o).mImageResId;
    }

    @Override
    public int hashCode() {
        return 31 * mThumbResId + mImageResId;
    }
}
