/*
 * Receives the result code of an update check, as either a failure or a success.
 */
package com.garvetia.controller;

public interface NetConfigUpdateListener {
    /**
     * 更新失败时回调
     */
    void updateFailed(NetConfigCodes code);

    /**
     * 更新成功时回调
     */
    void updateSuccess(NetConfigCodes code);
}
