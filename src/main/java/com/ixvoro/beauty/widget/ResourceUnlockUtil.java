package com.ixvoro.beauty.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.base.OnBoolResultListener;
import com.ixvoro.base.ResourceInfo;
import com.ixvoro.beauty.AppConfig;
import com.ixvoro.beauty.R;
import com.ufotosoft.share.module.tools.FacebookTool;
import com.ufotosoft.share.module.tools.TwitterTool;
import com.ufotosoft.share.module.tools.WeChatTool;
import com.ufotosoft.share.utils.CommonUtils;
import com.ufotosoft.share.utils.ToastUtil;

/**
 * Share-to-unlock dialog for a shop resource: a share that was started unlocks it. The listener
 * hears once, on the UI thread, when the dialog closes: true after a share, false otherwise. Keeping
 * the unlock is the caller's job; a shop package keeps it with openLocalLock.
 */
public class ResourceUnlockUtil {

    public ResourceUnlockUtil() {
    }

    /** @param from the caller's tag ("shop") */
    public ResourceUnlockUtil(String from) {
    }

    /** the same dialog; the flag changes nothing here */
    public void showShareUnlockDialog(boolean flag, Activity activity, ResourceInfo info, OnBoolResultListener listener) {
        showShareUnlockDialog(activity, info, listener);
    }

    /** the preference key of a shop package's lock flag (true or unset = locked) */
    public static String getResourceLockSpkey(int category, int id) {
        return "sp_key_resource_lock_" + category + "_" + id;
    }

    /** locks the package again */
    public static void clearResourceLockStatus(ResourceInfo info) {
        AppConfig.getInstance().setPreferenceValue(getResourceLockSpkey(info.getCategory(), info.getId()), true);
    }

    /** unlocks the package */
    public static void openLocalLock(ResourceInfo info) {
        AppConfig.getInstance().setPreferenceValue(getResourceLockSpkey(info.getCategory(), info.getId()), false);
    }

    public void showShareUnlockDialog(final Activity activity, ResourceInfo info, final OnBoolResultListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(R.layout.dialog_resource_unlock);
        ((TextView) dialog.findViewById(R.id.resource_unlock_hint))
                .setText(activity.getString(R.string.resource_unlock_hint, info.getResourceName()));
        final boolean[] unlocked = {false};
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != R.id.resource_unlock_close) {
                    if (!CommonUtils.isNetworkAvailable(activity)) {
                        ToastUtil.showShortToast(activity, R.string.common_network_error);
                        return;
                    }
                    unlocked[0] = share(activity, v.getId());
                    if (!unlocked[0]) {
                        ToastUtil.showShortToast(activity, R.string.share_app_not_installed);
                        return;
                    }
                }
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.resource_unlock_facebook).setOnClickListener(click);
        dialog.findViewById(R.id.resource_unlock_wechat).setOnClickListener(click);
        dialog.findViewById(R.id.resource_unlock_twitter).setOnClickListener(click);
        dialog.findViewById(R.id.resource_unlock_close).setOnClickListener(click);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onResultAttached(unlocked[0]);
                }
            }
        });
        dialog.show();
    }

    /** @return true when the share app of the button was started */
    private static boolean share(Activity activity, int buttonId) {
        switch (buttonId) {
            case R.id.resource_unlock_facebook:
                return FacebookTool.shareOurAppLink(activity);
            case R.id.resource_unlock_wechat:
                return WeChatTool.getInstance(activity).shareOurAppLink();
            default:
                return TwitterTool.getInstance().shareOurApp(activity);
        }
    }
}
