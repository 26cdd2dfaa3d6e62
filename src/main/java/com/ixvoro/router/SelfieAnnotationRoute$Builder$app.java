/*
 * Maps the app module's route keys to fully qualified activity class names. The constructor fills
 * the map once, and build only reads it, returning the class name for a key or null when the key
 * is unknown.
 */
package com.ixvoro.router;

import com.ixvoro.beauty.route.IProvider;

import java.util.HashMap;

public class SelfieAnnotationRoute$Builder$app implements IProvider {
    /**
     * Raw HashMap that holds only String keys and String values, which is why build casts its
     * result.
     */
    private HashMap mMap = new HashMap();

    public SelfieAnnotationRoute$Builder$app() {
        mMap.put("simple", "com.ixvoro.beauty.simple.MakeupActivity");
        mMap.put("editor", "com.ixvoro.beauty.editor.advance.EditorActivity");
        mMap.put("webview", "com.ixvoro.event.WebActivity");
        mMap.put("shop", "com.ixvoro.shop.ShopActivity");
        mMap.put("bcthomepage", "com.ixvoro.beautycontest.HomePageActivity");
        mMap.put("makePoint", "com.ixvoro.point.ui.MakePointActivity");
        // Keys may contain slashes and are matched as whole strings; "web/share" and "share" are
        // separate entries.
        mMap.put("web/share", "com.ixvoro.share.WebShareActivity");
        mMap.put("main", "com.ixvoro.beauty.PerfectActivity");
        mMap.put("subsribeact", "com.ixvoro.beauty.subscribe.SubscribeActivity");
        mMap.put("preedit", "com.ixvoro.beauty.editor.PreEditorActivity");
        mMap.put("SettingWebActivity", "com.ixvoro.beauty.setting.SettingWebActivity");
        mMap.put("personalworklist", "com.ixvoro.beautycontest.PersonalWorkActivity");
        mMap.put("share", "com.ixvoro.share.ShareActivity");
        mMap.put("camera", "com.ixvoro.beauty.camera.CameraActivity");
    }

    @Override
    public String build(String key) {
        if (mMap == null || mMap.isEmpty()) {
            return null;
        }
        // Matching is exact and case-sensitive, so "settingwebactivity" returns null even though
        // "SettingWebActivity" is present; a null key also gives null.
        return (String) mMap.get(key);
    }
}
