/*
 * Home screen that wires four buttons to routes, passes the launch intent to Firebase notification
 * handling, and checks for an update. The update check compares the version code held by
 * NetConfigController with the installed one. When the remote code is higher, it shows a dialog
 * whose confirm button opens the store page for this package. The shop is started for a result,
 * and a returned intent that names a component is launched as the next screen.
 */
package com.ixvoro.beauty;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.garvetia.controller.NetConfigController;
import com.ixvoro.beauty.route.Router;
import com.ixvoro.push.firebase.FirebaseAction;
import com.ixvoro.util.CommonUtil;
import com.ixvoro.util.SelfieUtil;
import com.ufotosoft.service.update.CheckUpdateInfo;

/**
 * Launcher (route "main"): opens the camera, gallery, shop and points pages, handles a push click,
 * and offers the store page when the remote config names a newer version.
 */
public class PerfectActivity extends BaseActivity implements View.OnClickListener {
    private Dialog mUpdateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect);
        findViewById(R.id.home_camera).setOnClickListener(this);
        findViewById(R.id.home_gallery).setOnClickListener(this);
        findViewById(R.id.home_shop).setOnClickListener(this);
        findViewById(R.id.home_point).setOnClickListener(this);
        // Gets the launch intent so that a push notification that opened the app can be acted on.
        FirebaseAction.initFirebaseNotification(this, getIntent());
        checkUpdate();
    }

    private void checkUpdate() {
        NetConfigController net = NetConfigController.getInstance(this);
        PackageInfo app;
        try {
            app = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Without its own package info there is nothing to compare against, so no dialog is
            // shown.
            return;
        }
        // An equal or lower remote code means no update. For example, remote 30 against installed
        // 30 returns here.
        if (net.getVCode() <= app.versionCode) {
            return;
        }
        // The dialog text uses the remote version name and the installed version name.
        CheckUpdateInfo info = new CheckUpdateInfo(null, net.getVName(), app.versionName);
        mUpdateDialog = SelfieUtil.showCheckUpdateDialog(this, info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
                // the store page, as the rate dialog opens it
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                if (CommonUtil.isAppInstalled(PerfectActivity.this, "com.android.vending")) {
                    intent.setComponent(new ComponentName("com.android.vending",
                            "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
                }
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app can open the link, a toast is shown instead of the activity
                    // crashing.
                    Toast.makeText(PerfectActivity.this, R.string.text_not_installed_market_app, Toast.LENGTH_SHORT).show();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUpdateDialog.dismiss();
            }
        });
        mUpdateDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_camera:
                Router.getInstance().build("camera").exec(this);
                break;
            case R.id.home_gallery:
                Router.getInstance().build("gallery").exec(this);
                break;
            case R.id.home_shop:
                // the shop hands back the screen that uses the chosen resource
                Router.getInstance().build("shop").exec(this, FirebaseAction.OPEN_SHOP);
                break;
            case R.id.home_point:
                Router.getInstance().build("makePoint").exec(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful shop result that carries an intent naming a component is started.
        // Anything else is ignored.
        if (requestCode == FirebaseAction.OPEN_SHOP && resultCode == RESULT_OK && data != null
                && data.getComponent() != null) {
            startActivity(data);
        }
    }
}
