package com.ixvoro.beauty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvoro.beauty.route.Router;
import com.ixvoro.push.firebase.FirebaseAction;

/**
 * Launcher (route "main"): opens the camera, gallery, shop and points pages, and handles a push click.
 */
public class PerfectActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect);
        findViewById(R.id.home_camera).setOnClickListener(this);
        findViewById(R.id.home_gallery).setOnClickListener(this);
        findViewById(R.id.home_shop).setOnClickListener(this);
        findViewById(R.id.home_point).setOnClickListener(this);
        FirebaseAction.initFirebaseNotification(this, getIntent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_camera:
                Router.getInstance().build("camera").exec(this);
                break;
            case R.id.home_gallery:
                Router.getInstance().build("gallery").exec(this);
                break;
            case R.id.home_shop:
                // the shop hands back the screen that uses the chosen resource
                Router.getInstance().build("shop").exec(this, FirebaseAction.OPEN_SHOP);
                break;
            case R.id.home_point:
                Router.getInstance().build("makePoint").exec(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FirebaseAction.OPEN_SHOP && resultCode == RESULT_OK && data != null
                && data.getComponent() != null) {
            startActivity(data);
        }
    }
}
