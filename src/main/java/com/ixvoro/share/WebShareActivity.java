/*
 * Shows a grid of share targets for a web link. Tapping one logs an analytics event and passes the
 * link, title and thumbnail read from the intent to ShareWebUtil. The target list defaults to
 * three entries unless the intent supplies its own. Tapping the view_onclick area or pressing back
 * closes the screen without an animation.
 */
package com.ixvoro.share;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.route.Activity;
import com.ixvoro.event.EventShareItemAdapter;
import com.ixvoro.event.ShareWebUtil;
import com.ixvoro.event.WebShareItemInfo;
import com.ixvoro.onevent.OnEvent_2_30;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.File;
import java.util.ArrayList;

@Activity(path = "web/share")
public class WebShareActivity extends BaseActivity {
    private GridView mGridView;
    private EventShareItemAdapter mItemAdapter;
    /**
     * Default targets, used only when the intent carries no "shareItem" list. Otherwise the whole
     * array is replaced. The adapter and the click handler both index into this same array, so
     * grid positions always match its entries.
     */
    private String[] mSharePackName = new String[]{ShareWebUtil.FACEBOOK, ShareWebUtil.WHATSAPP, ShareWebUtil.MORE};
    private WebShareItemInfo mWebShareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start-trace timestamp is recorded before super.onCreate, so the measurement includes
        // the base class setup.
        AppStartTrace.setLauncherActivityOnCreateTime("com.ixvoro.share.WebShareActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_share);
        findViewById(R.id.view_onclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithoutAnim();
            }
        });
        mWebShareInfo = new WebShareItemInfo();
        mWebShareInfo.link = getIntent().getStringExtra("web_share_link");
        mWebShareInfo.title = getIntent().getStringExtra("web_share_title");
        mWebShareInfo.thumbUriPath = getIntent().getStringExtra("web_share_thumb");
        ArrayList<String> items = getIntent().getStringArrayListExtra("shareItem");
        if (items != null){
            // An empty list gives a zero-length array, so the grid shows no targets at all.
            mSharePackName = items.toArray(new String[items.size()]);
        }
        // The file Uri is built only for a non-empty path. With no thumbnail extra, mThumbUri
        // keeps whatever default WebShareItemInfo gives it.
        if (!TextUtils.isEmpty(mWebShareInfo.thumbUriPath)) {
            mWebShareInfo.mThumbUri = Uri.fromFile(new File(mWebShareInfo.thumbUriPath));
        }
        mGridView = findViewById(R.id.share_grid_view);
        mItemAdapter = new EventShareItemAdapter(getApplicationContext(), mSharePackName);
        mGridView.setAdapter(mItemAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String shareInfo = null;
                // Entries other than these four keep shareInfo null. They skip the analytics event
                // below, but the share at the end still runs.
                switch (mSharePackName[position]) {
                    case "com.facebook.orca":
                        shareInfo = "messenger";
                        break;
                    case "com.facebook.katana":
                        shareInfo = "fb";
                        break;
                    case "com.whatsapp":
                        shareInfo = "whatsapp";
                        break;
                    case "more":
                        shareInfo = "more";
                        break;
                }
                if (!TextUtils.isEmpty(shareInfo)){
                    OnEvent_2_30.onEventWithArgs(WebShareActivity.this, "challengeActivity_share_detail", "share_name", shareInfo);
                }
                // The share gets the raw package-name entry, not the short analytics label chosen
                // above.
                ShareWebUtil.getInstance().shareItem(WebShareActivity.this,
                        mWebShareInfo, mSharePackName[position]);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWithoutAnim();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.ixvoro.share.WebShareActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.ixvoro.share.WebShareActivity");
        super.onStart();
    }
}
