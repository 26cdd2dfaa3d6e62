/*
 * Shows a web page whose URL and title arrive as the "http" and "text" intent extras. While
 * loading it runs a frame animation, and a network-error layout with a retry button replaces the
 * page when offline or when loading fails. A share button routes the URL and visible title to the
 * "web/share" route. All of this is wired in initView, which onCreate calls after reading the
 * extras.
 */
package com.ixvoro.beauty.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.route.Activity;
import com.ixvoro.beauty.route.Router;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.ufotosoft.shop.util.NetworkUtil;

/**
 * Registers this screen with the Router under the path SettingWebActivity.
 */
@Activity(path="SettingWebActivity")
public class SettingWebActivity extends BaseActivity {
/**
 * Intent extra keys: "http" holds the URL to load and "text" holds the title.
 */
private static final String URL_KEY="http";
private static final String TEXT_KEY="text";
private String mHttp;
private String mText;
private TextView mWebTxt;
private ImageView mBack;
private WebView mSettingWeb;
private LinearLayout mNetWorkErrorLayout;
private TextView mRetry;
private ImageView mLoadingImage; 
/**
 * Loaded into the WebView in place of a failed page.
 */
private String errorHtml="";
@Override
protected void onCreate(Bundle savedInstanceState) {
	AppStartTrace.setLauncherActivityOnCreateTime("com.ixvoro.beauty.setting.SettingWebActivity");
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_setting_web);
	Intent i=getIntent();
	mText=i.getStringExtra(TEXT_KEY);
	Log.e("guochao", mText+"==mText");
	mHttp=i.getStringExtra(URL_KEY);
	initView();
}
private void initView(){
	mLoadingImage = this.findViewById(R.id.loading_image);
	// The loading image's drawable must be an AnimationDrawable or this cast throws.
	final AnimationDrawable animationDrawable = ((AnimationDrawable)mLoadingImage.getDrawable());
	 
	mNetWorkErrorLayout=this.findViewById(R.id.about_network);
	mRetry=findViewById(R.id.about_network_error_retry);
	mRetry.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
				// The pressed-state overlay stays visible for 100 ms as touch feedback.
				findViewById(R.id.about_network_error_retry_press).setVisibility(View.VISIBLE);
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						findViewById(R.id.about_network_error_retry_press).setVisibility(View.INVISIBLE);
					}
				}, 100);
				// When offline, retry only shows the error layout and returns without reloading.
				// When online it hides that layout, restarts the animation and reloads mHttp.
				boolean isConnect=NetworkUtil.isNetworkAvailable(getApplicationContext());
				if(!isConnect){
					mNetWorkErrorLayout.setVisibility(View.VISIBLE);
					mLoadingImage.setVisibility(View.GONE);
					return;
				}else{
					mNetWorkErrorLayout.setVisibility(View.GONE);
					mLoadingImage.setVisibility(View.VISIBLE);
					animationDrawable.start();
				}
		       // mSettingWeb is assigned further down in initView, and this listener can only fire
		       // after initView has returned.
		       mSettingWeb.loadUrl(mHttp);
		}
	});
	
	// The initial check only sets what is visible, and the page is still loaded below. If offline,
	// onReceivedError then shows the error layout again.
	boolean isConnect=NetworkUtil.isNetworkAvailable(getApplicationContext());
	if(!isConnect){
		mNetWorkErrorLayout.setVisibility(View.VISIBLE);
		mLoadingImage.setVisibility(View.GONE);
	}else{
		mNetWorkErrorLayout.setVisibility(View.GONE);
		mLoadingImage.setVisibility(View.VISIBLE);
		animationDrawable.start();
	}
	
	mBack=this.findViewById(R.id.setting_back_btn);
	mBack.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	if (Build.VERSION.SDK_INT >= 21) {  
		mBack.setBackgroundResource(R.drawable.ripple_round_preeditor_bg);
    } 
	mWebTxt=this.findViewById(R.id.web_txt);
	// With an empty or missing title extra, the title view keeps its layout text.
	if(!TextUtils.isEmpty(mText)){
	     mWebTxt.setText(mText);
	}
	// The share button offers this page to the web share grid.
	findViewById(R.id.web_share_btn).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Shares the URL with the title currently shown, which may be the layout text rather
			// than the extra.
			Router.getInstance().build("web/share").putExtra("web_share_link", mHttp)
					.putExtra("web_share_title", mWebTxt.getText().toString()).exec(SettingWebActivity.this);
		}
	});
	
	mSettingWeb=findViewById(R.id.setting_web);
	mSettingWeb.getSettings().setJavaScriptEnabled(true);  
	mSettingWeb.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
    mSettingWeb.requestFocus();
    
    // LOAD_NO_CACHE makes every load, including retries, come from the network.
    mSettingWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    mSettingWeb.getSettings().setLoadsImagesAutomatically(true);
    mSettingWeb.getSettings().setBlockNetworkImage(false);
    mSettingWeb.getSettings().setBlockNetworkLoads(false);
    // Overview mode with a wide viewport lays out pages at the viewport width and scales them to
    // fit the screen.
    mSettingWeb.getSettings().setLoadWithOverviewMode(true); 
    mSettingWeb.getSettings().setDomStorageEnabled(true);//缓存
    mSettingWeb.getSettings().setUseWideViewPort(true);//自适应屏幕

    
    mSettingWeb.loadUrl(mHttp);
    mSettingWeb.setWebChromeClient(new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    });

    mSettingWeb.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	Log.e("guochao", "start");
            super.onPageStarted(view, url, favicon);
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
           // The spinner is hidden only here or in onReceivedError, so a load that never finishes
           // keeps it spinning.
           mLoadingImage.setVisibility(View.GONE);
           mLoadingImage.clearAnimation();
           Log.e("guochao", "onPageFinished");
            super.onPageFinished(view, url);
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this view and returning true keeps link navigation inside this
            // screen.
            view.loadUrl(url);
            return true;
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mLoadingImage.setVisibility(View.GONE);
            mLoadingImage.clearAnimation();
            // The failed page is replaced with errorHtml and the retry layout is shown over it.
            view.loadData(errorHtml, "text/html", "UTF-8");
            mNetWorkErrorLayout.setVisibility(View.VISIBLE);
            Log.e("guochao", "error");
        }
    });

}
@Override
protected void onResume() {
	// Records the resume timestamp before super.onResume runs.
	AppStartTrace.setLauncherActivityOnResumeTime("com.ixvoro.beauty.setting.SettingWebActivity");
	super.onResume();
}
@Override
protected void onStart() {
	AppStartTrace.setLauncherActivityOnStartTime("com.ixvoro.beauty.setting.SettingWebActivity");
	super.onStart();
}
}
