/*
 * Binds the settings screen. The fast-selfie switch is written to the shared config on every
 * change. Each row click starts the watermark activity, opens a web page through the router, or
 * shows the rate dialog.
 */
package com.ixvoro.beauty.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.route.Router;
import com.ixvoro.util.SelfieUtil;

/**
 * Settings: the fast-selfie switch (preference "sp_key_fast_selfie", read by the camera), the
 * watermark page, the privacy and terms web pages, and "rate us".
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        CompoundButton fastSelfie = findViewById(R.id.setting_fast_selfie);
        // The stored value is applied before the listener is attached, so restoring the state does
        // not write it back.
        fastSelfie.setChecked(mConfig.getPreferenceBooleanValue("sp_key_fast_selfie", false));
        fastSelfie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written at once on every toggle; nothing else is saved on leaving.
                mConfig.setPreferenceValue("sp_key_fast_selfie", isChecked);
            }
        });
        findViewById(R.id.setting_watermark).setOnClickListener(this);
        findViewById(R.id.setting_privacy).setOnClickListener(this);
        findViewById(R.id.setting_terms).setOnClickListener(this);
        findViewById(R.id.setting_rate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored.
        switch (v.getId()) {
            case R.id.setting_watermark:
                startActivity(new Intent(this, SettingWaterMarkActivity.class));
                break;
            case R.id.setting_privacy:
                openWeb(R.string.setting_privacy_url, R.string.setting_privacy);
                break;
            case R.id.setting_terms:
                openWeb(R.string.setting_terms_url, R.string.setting_terms);
                break;
            case R.id.setting_rate:
                SelfieUtil.showLikeAppDialog(this, true);
                break;
        }
    }

    private void openWeb(int url, int title) {
        // The web page gets its address under "http" and its title under "text"; if the route key
        // is unknown, nothing is started.
        Router.getInstance().build("SettingWebActivity").putExtra("http", getString(url))
                .putExtra("text", getString(title)).exec(this);
    }
}
