/*
 * Holds one parsed configuration, filled by loadCfg from decrypted JSON with one field per key of
 * the same name, including the scene list used by the lookups.
 */
package com.garvetia.bean;

import java.util.List;

public class NetConfig {
    /** 最大连续展示次数 */
    public int max_show;
    /** 应用包名 */
    public String pkg_name;
    /** 应用名称 */
    public String app_name;
    /** 服务器app版本号 */
    public String v_name;
    /** 服务器app版本标识 */
    public int v_code;
    /** 应用安全签名md5 */
    public String md5;
    /** 支持的最小版本 */
    public int min_v;
    public String ashas;
    public String ironsource_key;
    /** 控制展示商场入口点击率的场景id */
    public List<String> allScenes;
    /** 场景id集合 */
    public Scene[] scenes;
}
