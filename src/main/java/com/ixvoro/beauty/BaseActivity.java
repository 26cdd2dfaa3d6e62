package com.ixvoro.beauty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: the app config and a main-thread handler.
 */
public class BaseActivity extends AppCompatActivity {
    protected AppConfig mConfig;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mConfig = AppConfig.getInstance();
        super.onCreate(savedInstanceState);
    }

    /** closes the screen without a transition animation */
    public void finishWithoutAnim() {
        finish();
        overridePendingTransition(0, 0);
    }
}
