/*
 * Keeps the app's single configuration and answers queries on it. Construction loads a cached,
 * previously downloaded config when one exists; otherwise it loads the bundled asset and starts a
 * download. updateConfig starts a download later. Downloads run on one background thread through
 * NetConfigHttpRequest, which stores the text; on success the listener rereads that text and swaps
 * mConfig. Text from either source goes through loadCfg, and every getter reads mConfig, falling
 * back to 0, null or defaults when it is absent.
 */
package com.garvetia.controller;

import android.content.Context;

import com.garvetia.bean.NetConfig;
import com.garvetia.bean.Scene;
import com.garvetia.network.NetConfigHttpRequest;
import com.garvetia.network.NetConfigParam;
import com.garvetia.utils.DES;
import com.garvetia.utils.LogUtil;
import com.garvetia.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置
 */
public class NetConfigController {

    private final String TAG = "NetConfigController";

    /** 两次请求时间间隔 */
    private final long SPACE_TIME = 1000 * 60 * 60 * 8;

    /**
     * The one shared controller, created lazily by getInstance.
     */
    private static NetConfigController instance;
    private Context mContext;
    private ExecutorService mSingleThreadExecutor;
    /**
     * Replaced as a whole and never edited in place; volatile so a config set on the executor
     * thread is seen by callers on other threads. Null when the chosen source fails to load or
     * parse.
     */
    private volatile NetConfig mConfig;

    public static NetConfigController getInstance(Context context) {
        // Keeps the application context rather than the given one, so the singleton does not hold
        // an activity. The first call also loads the config synchronously on the calling thread,
        // including reading the asset file.
        if (instance == null) {
            instance = new NetConfigController(context.getApplicationContext());
        }
        return instance;
    }

    private NetConfigController(Context context) {
        mContext = context;
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        initController();
    }

    /**
     * 初始化内部属性
     */
    private void initController() {
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        // A cached download takes priority and skips the update check at startup; only when none
        // is cached is the bundled asset used and a download started.
        if (hasUpdateNetCfg()) {
            mConfig = loadNetCfg();
        } else {
            mConfig = loadAssetsCfg();
            // The download finishes later on the executor thread; until then the getters answer
            // from the asset config.
            checkUpdate(new NetConfigUpdateListener() {
                @Override
                public void updateSuccess(NetConfigCodes code) {
                    // Rereads the text that requestUpdate just stored rather than receiving it, so
                    // the stored text is the one source for network configs.
                    mConfig = loadNetCfg();
                    LogUtil.d(TAG, "initController  checkUpdate updateSuccess code : " + code.name() );
                }

                @Override
                public void updateFailed(NetConfigCodes code) {
                    LogUtil.d(TAG, "initController  checkUpdate updateFailed code : " + code.name() );
                }
            });
        }
    }

    /**
     * 检查时间间隔是否允许更新
     * @return true-间隔不足；false-间隔充足
     */
    private boolean diffTime() {
        // True while less than SPACE_TIME has passed since the stored last-update time;
        // 1000*60*60*8 = 28,800,000 ms (8 hours) fits in an int before it widens to long.
        return System.currentTimeMillis() - SharedPreferencesUtil.getLastUpdateTime(mContext) < SPACE_TIME;
    }

    /**
     * 检查网络配置是否需要更新
     * @param listener 更新结果监听接口
     */
    private void checkUpdate(final NetConfigUpdateListener listener) {
        // Without a listener no request is made at all.
        if (listener == null) {
            return;
        }

        // The wait is checked before any request: 5 hours after the last success, 18,000,000 <
        // 28,800,000, so DIFFTIMEERROR is reported on the caller's thread and nothing is fetched.
        if (diffTime()) {
            listener.updateFailed(NetConfigCodes.DIFFTIMEERROR);
            return;
        }

        if(mSingleThreadExecutor == null) {
            listener.updateFailed(NetConfigCodes.INITFAILED);
            return;
        }

        // The single-thread executor runs requests one after another, and the listener is called
        // on that thread, not on the caller's.
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NetConfigCodes resultCodes = NetConfigHttpRequest.requestUpdate(mContext, new NetConfigParam(mContext));
                // requestUpdate returns only UPDATEFAILED or UPDATESUCCESS, so exactly one
                // callback fires per request.
                switch (resultCodes) {
                    case UPDATEFAILED :
                        listener.updateFailed(NetConfigCodes.UPDATEFAILED);
                        break;
                    case UPDATESUCCESS :
                        // The timestamp is written only on success, so a failed download does not
                        // start the 8-hour wait and the next call tries again.
                        SharedPreferencesUtil.putLastUpdateTime(mContext, System.currentTimeMillis());
                        listener.updateSuccess(NetConfigCodes.UPDATESUCCESS);
                        break;
                }
            }
        });
    }

    /**
     * 检查缓存中是否有联网更新得到的网络配置
     * @return true-有；false-没有
     */
    private boolean hasUpdateNetCfg() {
        // Only checks that text is stored; stored text that fails to parse still counts, which
        // leaves mConfig null instead of falling back to the asset.
        return SharedPreferencesUtil.getCfg(mContext) != null;
    }

    /**
     * 更新网络配置
     */
    public void updateConfig() {
        // Subject to the same 8-hour wait; on success mConfig becomes whatever loadNetCfg returns,
        // which is null if the stored text fails to parse.
        checkUpdate(new NetConfigUpdateListener() {
            @Override
            public void updateSuccess(NetConfigCodes code) {
                mConfig = loadNetCfg();
                LogUtil.d(TAG, "updateConfig  checkUpdate updateSuccess code : " + code.name() );
            }

            @Override
            public void updateFailed(NetConfigCodes code) {
                LogUtil.d(TAG, "updateConfig  checkUpdate updateFailed code : " + code.name() );
            }
        });
    }

    /**
     * 获取缓存中联网更新得到的网络配置
     * @return 网络配置bean
     */
    private NetConfig loadNetCfg() {
        return loadCfg(SharedPreferencesUtil.getCfg(mContext));
    }

    /**
     * 获取assets中的配置
     * @return 网络配置bean
     */
    private NetConfig loadAssetsCfg() {
        try {
            // Reads the bundled asset named nef line by line; readLine drops the line breaks, so
            // the lines are joined into one string before decoding.
            InputStream is = mContext.getAssets().open("nef");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            StringBuffer buffer = new StringBuffer();
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
            is.close();
            br.close();
            return loadCfg(buffer.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An unreadable asset yields null, so every getter returns its default.
        return null;
    }

    /**
     * 设置log输出开关
     * @param debug true-打印log输出；false-不打印log输出
     */
    public void setDebug(boolean debug) {
        // The flag is static on LogUtil, so it switches logging for every LogUtil caller, not only
        // this controller.
        LogUtil.DEBUG = debug;
    }

    /**
     * 解析网络配置
     * @param text 加密的网络配置
     * @return 网络配置bean
     */
    private NetConfig loadCfg(String text) {
        // Null or empty text gives null before any decoding.
        if (text == null || text.isEmpty()) {
            return null;
        }
        NetConfig config = new NetConfig();
        try {
            DES.decryptBase64(text);
            // The decoded text must be a JSON object holding every key read below; a missing key
            // or a wrong type throws, and the catch discards the whole config rather than
            // returning a partial one.
            JSONObject obj = new JSONObject(DES.decryptBase64(text));
            config.max_show = obj.getInt("max_show");                   // 最大连续展示次数
            config.pkg_name = obj.getString("pkg_name");                // 项目包名
            config.app_name = obj.getString("app_name");                // 应用名称
            config.v_name = obj.getString("v_name");                    // 应用版本号
            config.v_code = obj.getInt("v_code");                       // 应用版本标识
            config.md5 = obj.getString("md5");                          // 应用安全签名md5
            config.min_v = obj.getInt("min_v");                         // 支持的最小版本
            config.ashas = obj.getString("ashas");
            config.ironsource_key = obj.getString("ironsource_key");
            JSONArray arr = obj.getJSONArray("allScenes");              // 控制商场显示的场景ID
            // Ids are copied in order, and duplicates are kept.
            config.allScenes = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                config.allScenes.add(arr.getString(i));
            }
            JSONArray sces = obj.getJSONArray("scenes");
            // Sized from the JSON array, so index i holds the i-th scene object.
            config.scenes = new Scene[sces.length()];
            for (int i = 0; i < sces.length(); i++) {
                Scene scene = new Scene();
                JSONObject jos = sces.getJSONObject(i);
                scene.scene_id = jos.getString("scene_id");             // 场景id
                scene.new_placement_id = jos.getString("new_placement_id"); // 新广告位ID
                scene.old_placement_id = jos.getString("old_placement_id"); // 被替换的广告位ID
                scene.pro = jos.getInt("pro");                          // 点击率（百分比）
                JSONArray fjsa = jos.getJSONArray("fb_ctr");            // 场景点击率
                // fb_ctr keeps whatever length the JSON array has, in order.
                scene.fb_ctr = new String[fjsa.length()];
                for (int j = 0; j < fjsa.length(); j++) {
                    scene.fb_ctr[j] = fjsa.getString(j);
                }
                config.scenes[i] = scene;
            }
        } catch(Exception e) {
            e.printStackTrace();
            config = null;
        }
        return config;
    }

    /**
     * 获取最大允许展示次数
     * @return 最大展示次数
     */
    public int getMaxShow() {
        // Each getter follows one pattern: with no config, numeric values return 0 and the others
        // return null.
        if (mConfig == null) {
            return 0;
        }
        return mConfig.max_show;
    }

    /**
     * 获取应用包名
     * @return 包名
     */
    public String getPkgName() {
        if (mConfig == null) {
            return null;
        }
        return mConfig.pkg_name;
    }


    /**
     * 获取应用名称
     * @return 应用名称
     */
    public String getAppName() {
        if (mConfig == null) {
            return null;
        }
        return mConfig.app_name;
    }

    /**
     * 获取服务器记录的应用版本号
     * @return 版本号
     */
    public String getVName() {
        if (mConfig == null) {
            return null;
        }
        return mConfig.v_name;
    }

    /**
     * 获取服务器记录的应用版本标识
     * @return 服务器记录的应用版本标识
     */
    public int getVCode() {
        if (mConfig == null) {
            return 0;
        }
        return mConfig.v_code;
    }

    /**
     * 获取应用安全签名md5
     */
    public String getAFP() {
        if (mConfig == null) {
            return null;
        }
        return mConfig.md5;
    }

    /**
     * 获取应用支持的最小的版本
     */
    public int getMinV() {
        if (mConfig == null) {
            return 0;
        }
        return mConfig.min_v;
    }

    /**
     * 获取配置原文中的ashas
     * @return ashas
     */
    public String getAshas() {
        if (mConfig == null) {
            return null;
        }
        return mConfig.ashas;
    }

    /**
     * 获取配置原文中的ironsource_key
     * @return ironsource_key
     */
    public String getIronsourceKey() {
        if (mConfig == null) {
            return null;
        }
        return mConfig.ironsource_key;
    }

    /**
     * 获取全部支持场景id
     * @return 全部的支持场景id的集合
     */
    private List<String> getAllScenes() {
        if (mConfig == null) {
            return null;
        }
        return mConfig.allScenes;
    }

    /**
     * 获取场景配置
     */
    private Scene[] getScenes() {
        if (mConfig == null) {
            return null;
        }
        return mConfig.scenes;
    }

    /**
     * 通过旧广告位id替换广告位
     * @param old_placement_id 旧广告位id
     * @return 需要使用的新广告位id；无匹配时返回旧广告位id
     */
    public String getNewPlacementId(String old_placement_id) {
        // Null or empty input returns null, not the input; with no config the input is returned
        // unchanged.
        if (old_placement_id == null || old_placement_id.isEmpty()) {
            return null;
        }
        Scene[] sces = getScenes();
        if (sces == null) {
            return old_placement_id;
        }
        // The first scene whose old id matches wins: with scenes [{old "A", new "B"}], "A" returns
        // "B" and "C" returns "C".
        for (int i = 0; i < sces.length; i++) {
            if (old_placement_id.equals(sces[i].old_placement_id)) {
                return sces[i].new_placement_id;
            }
        }
        return old_placement_id;
    }


    /**
     * 根据场景id判断当前场景的商场入口是否可点击
     * @param sceneId 场景id
     */
    public boolean getClickAbleBySceneId(String sceneId) {
        if (sceneId == null || sceneId.isEmpty()) {
            return false;
        }
        List<String> acs = getAllScenes();
        // The id must be listed in allScenes and also have an entry in scenes; being listed
        // without a matching scene ends in false.
        if (acs == null || !acs.contains(sceneId)) {
            return false;
        }
        Scene scces[] = getScenes();
        for (int i = 0; i < scces.length; i++) {
            if (sceneId.equals(scces[i].scene_id)) {
                // nextInt(100) gives 0..99, so with pro 30 the result is true for 30 of 100
                // values, about 30% of calls; pro 0 is never true and pro 100 or more is always
                // true.
                return scces[i].pro > new Random().nextInt(100);
            }
        }
        return false;
    }

    /**
     * 根据场景id获取当前场景的商城入口的点击率
     * @param sceneId 场景id
     */
    public String[] getFbCtrBySceneId(String sceneId) {
        // A fresh default array is built on each call; a matching scene instead returns its stored
        // fb_ctr array itself.
        String[] fbctr = new String[]{"1", "1", "1", "1", "0"};
        if (sceneId == null || sceneId.isEmpty()) {
            return fbctr;
        }
        List<String> acs = getAllScenes();
        if (acs == null || !acs.contains(sceneId)) {
            return fbctr;
        }
        Scene[] scces = getScenes();
        for (int i = 0; i < scces.length; i++) {
            if (sceneId.equals(scces[i].scene_id)) {
                return scces[i].fb_ctr;
            }
        }
        return fbctr;
    }



/* 以下属性为场景 id */
    public enum SceneId {
        OUTSIDE,
        ENTERSIDE_NATIVE,
        ENTERSIDE_BANNER,
        ENTERSIDE_INTERSTITIAL,
        SPLASH_NATIVE
    }
}
