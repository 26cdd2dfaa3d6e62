package com.ufotosoft.service.update;

/**
 * Stands in for the update service's answer (plain holder): what the new version brings, its
 * version name and the installed one.
 */
public class CheckUpdateInfo {
    private final String mText;
    private final String mVersionName;
    private final String mCurrVersionName;

    public CheckUpdateInfo(String text, String versionName, String currVersionName) {
        mText = text;
        mVersionName = versionName;
        mCurrVersionName = currVersionName;
    }

    public String getText() {
        return mText;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public String getCurrVersionName() {
        return mCurrVersionName;
    }
}
