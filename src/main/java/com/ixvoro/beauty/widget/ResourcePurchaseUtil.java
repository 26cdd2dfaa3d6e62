package com.ixvoro.beauty.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.ixvoro.base.OnBoolResultListener;
import com.ixvoro.base.ResourceInfo;
import com.ixvoro.beauty.R;

import java.util.List;

/**
 * Billing stand-in: in-app purchase (Google Play billing) can't be had, so every purchase answers
 * unpaid. It logs what it is asked for, says that purchase is unavailable, and the listener hears
 * false on the UI thread when that dialog closes.
 */
public class ResourcePurchaseUtil {

    public void showPurchaseUnlockDialog(List<ResourceInfo> infos, boolean consume, Activity activity,
                                         final OnBoolResultListener listener) {
        for (ResourceInfo info : infos) {
            Log.i("ResourcePurchaseUtil", "purchase asked: " + info.getCategory() + "/" + info.getResourceName() + " -> unpaid");
        }
        new AlertDialog.Builder(activity).setMessage(R.string.purchase_unavailable)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onResultAttached(false);
                    }
                }).show();
    }
}
