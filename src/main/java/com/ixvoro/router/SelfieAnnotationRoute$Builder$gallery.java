/*
 * Single-entry route table: build("gallery") returns GalleryActivity's class name, and any other
 * key returns null.
 */
package com.ixvoro.router;

import com.ixvoro.beauty.route.IProvider;

import java.util.HashMap;

public class SelfieAnnotationRoute$Builder$gallery implements IProvider {
    private HashMap mMap = new HashMap();

    public SelfieAnnotationRoute$Builder$gallery() {
        mMap.put("gallery", "com.ixvoro.gallery.GalleryActivity");
    }

    @Override
    public String build(String key) {
        if (mMap == null || mMap.isEmpty()) {
            return null;
        }
        return (String) mMap.get(key);
    }
}
