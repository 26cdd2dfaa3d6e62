package com.ufotosoft.shop.ui.viewmode;

import android.app.Activity;

import com.ixvoro.beauty.R;
import com.ixvoro.util.LocalizedString;
import com.ufotosoft.assets.TemplateCollageCategory;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

/**
 * Working replacement of the maker's shop UI: the preview of a collage package, with its cell count.
 */
public class PreviewCollageExViewMode extends PreviewBaseViewMode {

    public PreviewCollageExViewMode(Activity activity, ShopResourcePackageV2 pkg) {
        super(activity, pkg, R.string.shop_category_collage);
        int cells = TemplateCollageCategory.getCellCountFromTitle(new LocalizedString(pkg.getDescription()).getString());
        mInfoView.setText(activity.getString(R.string.shop_collage_cells, cells));
    }
}
