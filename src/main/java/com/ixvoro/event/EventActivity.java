package com.ixvoro.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.route.Router;

/**
 * Events page (the camera's event button): lists the shop entry. The shop's answer (the screen
 * that uses the chosen resource) is handed back as this page's result.
 */
public class EventActivity extends BaseActivity {
    private static final int REQUEST_SHOP = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        findViewById(R.id.event_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("shop").exec(EventActivity.this, REQUEST_SHOP);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHOP && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
