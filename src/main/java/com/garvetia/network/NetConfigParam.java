/*
 * Holds the app's package name and its version name, both read through the given context when the
 * object is constructed.
 */
package com.garvetia.network;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 更新配置请求参数
 */
public class NetConfigParam {

    /** 应用包名 */
    String pkg;
    /** 应用版本号 */
    String vn;

    public NetConfigParam(Context context) {
        pkg = context.getPackageName();
        try {
            vn = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, vn stays null while pkg is still set.
            e.printStackTrace();
        }
    }
}
