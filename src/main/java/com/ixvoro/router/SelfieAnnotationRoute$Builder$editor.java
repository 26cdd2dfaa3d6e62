/*
 * Route table for editor crop screens: build returns the activity class name for one of these
 * exact keys, or null otherwise.
 */
package com.ixvoro.router;

import com.ixvoro.beauty.route.IProvider;

import java.util.HashMap;

public class SelfieAnnotationRoute$Builder$editor implements IProvider {
    private HashMap mMap = new HashMap();

    public SelfieAnnotationRoute$Builder$editor() {
        mMap.put("image_fixed_crop", "com.ufotosoft.editor.crop.CropActivity");
        // The "_blur" key is a separate entry, not a prefix match, so "guideline_fixed_crop" still
        // resolves to GuidelineFixedCropActivity.
        mMap.put("guideline_fixed_crop_blur", "com.ufotosoft.editor.fixedcrop.GuidelineFixedCropBlurActivity");
        mMap.put("guideline_fixed_crop", "com.ufotosoft.editor.fixedcrop.GuidelineFixedCropActivity");
    }

    @Override
    public String build(String key) {
        if (mMap == null || mMap.isEmpty()) {
            return null;
        }
        return (String) mMap.get(key);
    }
}
