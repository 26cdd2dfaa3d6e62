package com.ixvoro.onevent;

import android.content.Context;

/**
 * Counts a run of shuffle clicks; another click or a pause ends the run and reports its length.
 */
public class FilterRandomOnEvent {
    private int mCount;

    public void onClickRandomButton() {
        mCount++;
    }

    public void onClickOtherButtonOrPause(Context context) {
        if (mCount > 0) {
            OnEvent.onEventWithArgs(context, "camera_shuffle_run", "count", String.valueOf(mCount));
            mCount = 0;
        }
    }
}
