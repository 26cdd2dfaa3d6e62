/*
 * Fetches the remote config with one HTTP GET whose query carries the package, the version name
 * and a stored model value. On a 200 response, the first character is saved as the new model and
 * the rest as the config text, both through SharedPreferencesUtil. The result is always
 * UPDATESUCCESS or UPDATEFAILED, and any exception counts as failure.
 */
package com.garvetia.network;

import android.content.Context;

import com.garvetia.controller.NetConfigCodes;
import com.garvetia.utils.SharedPreferencesUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  网络请求类
 */
public class NetConfigHttpRequest {

    private final static String BASEURL = "https://aps.config.example/v2/apsc2";

    /**
     * 请求网络配置更新方法
     * @param context 上下文参数
     * @param params  更新配置请求参数
     * @return 请求结果
     */
    public static NetConfigCodes requestUpdate(Context context, NetConfigParam params) {
        // the system property "netconfig.url" points the request at another config server (e.g. a local one)
        String url_path = System.getProperty("netconfig.url", BASEURL) + "?appid=" + params.pkg + "&vname=" + params.vn + "&m=" + SharedPreferencesUtil.getModel(context);
        // Removes spaces from the whole URL, so a version name "1.0 beta" is sent as "1.0beta".
        url_path = url_path.replace(" ", "");
        URL url;
        HttpURLConnection conn = null;
        try {
            url = new URL(url_path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Connect and read each time out after 6000 ms; a timeout throws and ends as
            // UPDATEFAILED.
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            conn.connect();
            // Any status other than 200 fails without reading the body or touching stored values.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                // 首个字符为模式标识，其余为配置内容
                char[] c = new char[1];
                // Consumes exactly one character as the mode flag, so it is not part of the config
                // text.
                br.read(c, 0, 1);
                String line;
                StringBuffer buffer = new StringBuffer();
                // readLine drops line breaks, so a multi-line body is joined into one string.
                while ((line = br.readLine()) != null) {
                    buffer.append(line);
                }
                // an empty config is no update: nothing is stored
                if (buffer.length() == 0) {
                    return NetConfigCodes.UPDATEFAILED;
                }
                // The model is saved before the config; getModel supplies it as the m parameter of
                // the next request.
                SharedPreferencesUtil.putModel(context, String.valueOf(c[0]));
                SharedPreferencesUtil.putCfg(context.getApplicationContext(), buffer.toString());
                is.close();
                br.close();
                conn.disconnect();
                // Nulling conn stops the finally block from disconnecting a second time on the
                // success path.
                conn = null;
                return NetConfigCodes.UPDATESUCCESS;
            } else {
                return NetConfigCodes.UPDATEFAILED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return NetConfigCodes.UPDATEFAILED;
        } finally {
            // Covers the failure and exception paths, which return without disconnecting
            // themselves.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
