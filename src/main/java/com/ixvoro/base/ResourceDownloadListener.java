package com.ixvoro.base;

/**
 * Progress and outcome of a shop package download; called on the UI thread.
 */
public interface ResourceDownloadListener {
    void onDownloadProgress(int percent);

    void onDownloadResult(boolean success);
}
