package com.ixvoro.beauty.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;

/**
 * Settings: the fast-selfie switch (preference "sp_key_fast_selfie", read by the camera).
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        CompoundButton fastSelfie = (CompoundButton) findViewById(R.id.setting_fast_selfie);
        fastSelfie.setChecked(mConfig.getPreferenceBooleanValue("sp_key_fast_selfie", false));
        fastSelfie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mConfig.setPreferenceValue("sp_key_fast_selfie", isChecked);
            }
        });
    }
}
