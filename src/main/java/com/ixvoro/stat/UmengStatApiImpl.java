/*
 * Acts as the main StatApiImpl: it sends each event to Umeng's MobclickAgent and fans it out to
 * Firebase Analytics and to Facebook and Google Analytics implementations that the constructor
 * creates. init sets up the Umeng channel, the Firebase user properties and both delegates. Events
 * sent before init still reach Umeng, because the Firebase call's failure is caught and the
 * delegates skip logging until they are initialised. The map-based begin and end pair times events
 * in mResumeTimeMap and reports the elapsed milliseconds to Umeng as an event value.
 */
package com.ixvoro.stat;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvoro.util.CommonConfig;
import com.ixvoro.util.CompatibilityUtil;
import com.ixvoro.util.DeviceIdUtil;
import com.ixvoro.util.ManifestUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UmengStatApiImpl implements StatApiImpl {
    private static final String FLURRY_RELEASEKEY = "xxxxxxxxxxxxxxxxxxx";
    private static final String FLURRY_TESTKEY = "xxxxxxxxxxxxxxxxxxxxxxxxx";

    private static String FLURRY_KEY = "xxxxxxxxxxxxxxxxxxxxxxx";
    private StatApiImpl mFaceBookStatApiImpl;
    private StatApiImpl mGoogleStatApiImpl;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Maps an event name to the System.currentTimeMillis() value of its latest map-based
     * onEventBegin; the matching onEventEnd removes the entry.
     */
    private Map<String, Long> mResumeTimeMap;

    public UmengStatApiImpl() {
        mFaceBookStatApiImpl = new FacebookStatApiImpl();
        mGoogleStatApiImpl = new GoogleAnalyticsStatApiImpl();
        mResumeTimeMap = new HashMap<>();
    }
    /**
     * Changes the static FLURRY_KEY for every instance.
     */
    public static void setUseBetaHost(boolean beta) {
        FLURRY_KEY = beta ? "xxxxxxxxxxxxxxx" : "xxxxxxxxxxxx";
    }

    @Override
    public void init(Context context) {
        AnalyticsConfig.setChannel(CompatibilityUtil.getUMengChannel(context));

        // On Android 6.0 (API 23) and later, Umeng's device check is turned off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MobclickAgent.setCheckDevice(false);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        mFirebaseAnalytics.setUserProperty("language", Locale.getDefault().getLanguage());


        // The country property is set only when a non-empty country code is available; otherwise
        // it is left unset.
        if (!TextUtils.isEmpty(CommonConfig.getInstance(context).getCountryCode())) {
            mFirebaseAnalytics.setUserProperty("country", CommonConfig.getInstance(context).getCountryCode());
        }

        mFirebaseAnalytics.setUserProperty("version", ManifestUtil.getVersionName(context));
        mFirebaseAnalytics.setUserProperty("channel", ManifestUtil.getMetaDataValue(context, "UMENG_CHANNEL", null));

        mFirebaseAnalytics.setUserProperty("deviceId", DeviceIdUtil.getDeviceId(context));
        // The delegates are initialised last, after the Umeng channel and the Firebase properties.
        mFaceBookStatApiImpl.init(context);
        mGoogleStatApiImpl.init(context);
    }

    @Override
    public void onEventBegin(Context context, String event, String label) {
        MobclickAgent.onEventBegin(context, event, label);
        Map<String, String> map = new HashMap<>();
        map.put(event, label);
    }

    @Override
    public void onEventEnd(Context context, String event, String label) {
        MobclickAgent.onEventEnd(context, event, label);
        Map<String, String> map = new HashMap<>();
        map.put(event, label);
    }

    @Override
    public void onEventBegin(String event, Map<String, String> map) {
        // Both branches store the current time, so a repeated begin restarts the timing for that
        // event instead of keeping the first start. The map argument is not stored.
        if (mResumeTimeMap.containsKey(event)) {
            mResumeTimeMap.put(event, System.currentTimeMillis());
        } else {
            mResumeTimeMap.put(event, System.currentTimeMillis());
        }
    }

    @Override
    public void onEventEnd(Context context, String event, Map<String, String> map) {
        if (mResumeTimeMap.containsKey(event)) {
            // The elapsed time is cast to int: a begin at 1000 ms and an end at 4500 ms report the
            // value 3500 with the map passed to end. An end with no prior begin reports nothing.
            MobclickAgent.onEventValue(context, event, map, (int)(System.currentTimeMillis() - mResumeTimeMap.get(event)));
            mResumeTimeMap.remove(event);
        }
    }


    @Override
    public void updateOnlineConfig(Context context) {
        MobclickAgent.updateOnlineConfig(context);
    }

    @Override
    public void setDebugMode(Boolean debug) {
        // The same debug flag is passed to Umeng and to both delegates.
        MobclickAgent.setDebugMode(debug);
        mFaceBookStatApiImpl.setDebugMode(debug);
        mGoogleStatApiImpl.setDebugMode(debug);
    }

    @Override
    public void onEvent(Context context, String event, Map<String, String> paramsMap) {
        MobclickAgent.onEvent(context, event, paramsMap);

        // Each entry is copied into a string Bundle for Firebase, which needs a Bundle rather than
        // a Map.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            bundle.putString(key, value);

        }
        // Firebase failures are swallowed, so the event already sent to Umeng stands and the
        // delegates still receive it.
        try {
            mFirebaseAnalytics.logEvent(event, bundle);
        } catch (Exception exception) {
            // ignore logging failures
        }

        // The delegates get the original map: Facebook builds its own Bundle, and Google sends one
        // hit per entry.
        mFaceBookStatApiImpl.onEvent(context, event, paramsMap);
        mGoogleStatApiImpl.onEvent(context, event, paramsMap);
    }

    @Override
    public void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
        Bundle bundle = new Bundle();
        try {
            // Firebase gets an empty Bundle for an event that has no parameters.
            mFirebaseAnalytics.logEvent(event, bundle);
        } catch (Exception exception) {
            // ignore logging failures
        }
        mFaceBookStatApiImpl.onEvent(context, event);
        mGoogleStatApiImpl.onEvent(context, event);
    }
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(Context context) {
        // Resume and pause go only to Umeng; Google's Activity start and stop reporting is not
        // reached, because onStart and onStop here are empty.
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public String getConfigParams(Context context, String key) {
        // Returns Umeng's online config value for key, which updateOnlineConfig refreshes.
        return MobclickAgent.getConfigParams(context, key);
    }

    @Override
    public void reportError(Context context, String error) {
        MobclickAgent.reportError(context, error);
    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onStart(Context context) {

    }
}
