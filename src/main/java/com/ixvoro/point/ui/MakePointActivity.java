package com.ixvoro.point.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.route.Activity;
import com.ixvoro.login.LoginManager;
import com.ixvoro.point.PointManager;
import com.ixvoro.point.presenter.PointUserInfo;

/**
 * Points page (route "makePoint"): the user's balance and the way to the card list. Opened from the
 * exchange page's not-enough dialog (from_less_point), it also says the points were too few.
 */
@Activity(path = "makePoint")
public class MakePointActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_point_activity);
        if (getIntent().getBooleanExtra("from_less_point", false)) {
            findViewById(R.id.make_point_less_tip).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.make_point_list_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MakePointActivity.this, PointListActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // read again on return: an exchange lowers the balance
        PointUserInfo info = PointManager.getInstance().getPointUserInfo(this, LoginManager.getIntance().getUserInfo(this));
        ((TextView) findViewById(R.id.make_point_balance)).setText(getString(R.string.txt_point_balance,
                "" + (info == null ? 0 : info.integralNum)));
    }
}
