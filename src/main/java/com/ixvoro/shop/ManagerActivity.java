/*
 * Hosts the shop manager screen, whose whole content is the root view of a ShopManagerViewMode
 * built over the support fragment manager. On every resume, on API 17 and up, the window's decor
 * view is forced to left-to-right layout. The lifecycle methods also record start-trace timestamps
 * before calling super.
 */
package com.ixvoro.shop;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.util.CommonUtil;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.ufotosoft.shop.ui.viewmode.ShopManagerViewMode;

public class ManagerActivity extends BaseActivity {
    ShopManagerViewMode viewMode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.ixvoro.shop.ManagerActivity");
        super.onCreate(savedInstanceState);
        // The view mode has to exist before setContentView, because its root view is the
        // activity's content.
        viewMode = new ShopManagerViewMode(this, getSupportFragmentManager());
        setContentView(viewMode.getRootView());
        initControl();
    }

    private void initControl() {
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.ixvoro.shop.ManagerActivity");
        super.onResume();
        // View.setLayoutDirection only exists from API 17, which is why the check is there.
        if (Build.VERSION.SDK_INT >= 17) {
            View view = ManagerActivity.this.getWindow().getDecorView();
            if (CommonUtil.isRtlLayout()) {

            }
            // The layout is kept left-to-right even in RTL locales
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.ixvoro.shop.ManagerActivity");
        super.onStart();
    }
}
