package com.ixvoro.beauty.simple;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.route.Router;

/**
 * Makeup camera, the target of a used makeup package (category 16), in its plainest form: shows the
 * makeup folder it is given ("simple_resfolder_name") and opens the camera (route "camera").
 */
public class MKCameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_target);
        ((TextView) findViewById(R.id.shop_target_text)).setText(getString(R.string.shop_makeup_folder,
                getIntent().getStringExtra("simple_resfolder_name")));
        Button open = findViewById(R.id.shop_target_btn);
        open.setText(R.string.shop_open_camera);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("camera").exec(MKCameraActivity.this);
            }
        });
    }
}
