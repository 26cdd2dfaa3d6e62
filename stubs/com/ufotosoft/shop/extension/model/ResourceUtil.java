package com.ufotosoft.shop.extension.model;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoro.base.ResourceInfo;
import com.ixvoro.beauty.AppConfig;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

import java.io.File;
import java.io.IOException;

/**
 * Working replacement of the maker's shop library: where a shop package lives. A filter package
 * (category 4) ships in the assets as "filters/&lt;eventname&gt;", others as
 * "shop/&lt;category&gt;/&lt;eventname&gt;"; a downloaded one is unpacked to
 * "&lt;files dir&gt;/shop/&lt;category&gt;/&lt;eventname&gt;".
 */
public class ResourceUtil {

    /** @return 2 when the package is in the assets or downloaded, else 0 */
    public static int isResourceDownloaded(Context context, ShopResourcePackageV2 pkg) {
        return !TextUtils.isEmpty(pkg.getEventname())
                && (isResourceInAssert(context, pkg) || new File(getResourceLocalPath(pkg)).isDirectory()) ? 2 : 0;
    }

    public static ShopResourcePackageV2 translationTo(ResourceInfo info) {
        return new ShopResourcePackageV2(info);
    }

    public static boolean isResourceInAssert(Context context, ShopResourcePackageV2 pkg) {
        if (TextUtils.isEmpty(pkg.getEventname())) {
            return false;
        }
        try {
            String[] files = context.getAssets().list(getAssetsPath(pkg));
            return files != null && files.length > 0;
        } catch (IOException e) {
            return false;
        }
    }

    public static String getAssetsPath(ShopResourcePackageV2 pkg) {
        return (pkg.getCategory() == 4 ? "filters/" : "shop/" + pkg.getCategory() + "/") + pkg.getEventname();
    }

    public static String getResourceLocalPath(ShopResourcePackageV2 pkg) {
        return AppConfig.getInstance().appContext.getFilesDir() + "/shop/" + pkg.getCategory() + "/" + pkg.getEventname();
    }
}
