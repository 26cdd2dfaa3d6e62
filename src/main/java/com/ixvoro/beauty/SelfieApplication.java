package com.ixvoro.beauty;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.garvetia.controller.NetConfigController;
import com.garvetia.utils.SharedPreferencesUtil;
import com.ixvoro.stat.StatApi;
import com.ixvoro.stat.UmengStatApiImpl;
import com.ixvoro.util.SelfieUtil;

/**
 * The app's start: config, analytics, activity tracking, the remote ad config, saved unlocks and
 * launch counts.
 */
public class SelfieApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().init(this);
        FacebookSdk.sdkInitialize(this);
        StatApi.init(this, new UmengStatApiImpl());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl());
        // a fresh install fetches in the controller's start; a cached config is refreshed after 8 h
        boolean cached = SharedPreferencesUtil.getCfg(this) != null;
        NetConfigController netConfig = NetConfigController.getInstance(this);
        if (cached) {
            netConfig.updateConfig();
        }
        SelfieUtil.initCollageLock(this);
        SelfieUtil.initFilterLockVariable(this, null);
    }
}
