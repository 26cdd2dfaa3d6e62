package com.ixvoro.point.Impl;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One GET to the points server, made off the UI thread and answered on it. The server is the system
 * property "point.url", read at call time.
 */
public abstract class PointRequest<T> implements Runnable {
    private static final String DEFAULT_URL = "https://point.ixvoro.example/point";
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private final Class<T> mType;
    private final String mPath;
    private final String[] mParams;

    /** params: query names and values in turn */
    public PointRequest(Class<T> type, String path, String... params) {
        mType = type;
        mPath = path;
        mParams = params;
    }

    public void start() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        int code = -1;
        T result = null;
        try {
            StringBuilder url = new StringBuilder(System.getProperty("point.url", DEFAULT_URL)).append(mPath);
            for (int i = 0; i < mParams.length; i += 2) {
                url.append(i == 0 ? '?' : '&').append(mParams[i]).append('=').append(URLEncoder.encode(mParams[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            code = conn.getResponseCode();
            if (code == 200) {
                result = new Gson().fromJson(new InputStreamReader(conn.getInputStream(), "UTF-8"), mType);
            }
            conn.disconnect();
        } catch (Exception e) {
            // unreachable server or a bad answer: code -1 or the status, no result
        }
        final int fCode = code;
        final T fResult = result;
        sMain.post(new Runnable() {
            @Override
            public void run() {
                onAnswer(fCode, fResult);
            }
        });
    }

    /** on the UI thread: the HTTP status (-1 when unreachable, 401 for a rejected token), the result of a 200 */
    protected abstract void onAnswer(int code, T result);
}
