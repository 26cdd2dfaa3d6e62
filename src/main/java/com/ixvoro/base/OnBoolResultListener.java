package com.ixvoro.base;

/**
 * Yes/no outcome of a dialog or an action (unlock, purchase).
 */
public interface OnBoolResultListener {
    void onResultAttached(boolean success);
}
