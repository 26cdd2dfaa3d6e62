/*
 * One entry of the config's scenes array, filled by loadCfg and found by scene id or by old
 * placement id.
 */
package com.garvetia.bean;

public class Scene {
    /** 场景id */
    public String scene_id;
    /** 新广告位 */
    public String new_placement_id;
    /** 替换的广告位 */
    public String old_placement_id;
    /** 点击率 */
    public int pro;
    /** fb点击 */
    public String[] fb_ctr;
}
