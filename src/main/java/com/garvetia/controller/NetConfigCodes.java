package com.garvetia.controller;

/**
 * 配置更新结果码
 */
public enum NetConfigCodes {
    /** 初始化失败 */
    INITFAILED,
    /** 请求时间间隔不足 */
    DIFFTIMEERROR,
    /** 更新成功 */
    UPDATESUCCESS,
    /** 更新失败 */
    UPDATEFAILED
}
