/*
 * Shows one point card picked from the list and lets the user spend points on it. The shop id,
 * colour tag, day label and point price all come from the starting intent, and the point balance
 * comes from the locally stored record for the logged-in user. The exchange button passes this
 * activity to CardItemExchangePresenterImpl as the ExchangePointResponse. The outcome then arrives
 * in onResult or onTokenInvalid. When the balance is too low, a dialog offers to open
 * MakePointActivity. It sets RESULT_OK first so the list page that started this screen closes as
 * well.
 */
package com.ixvoro.point.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.beauty.AppConfig;
import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.beauty.dialog.NoticeDialog;
import com.ixvoro.beauty.route.Router;
import com.ixvoro.login.LoginManager;
import com.ixvoro.onevent.OnEvent_2_70;
import com.ixvoro.point.Impl.CardItemExchangePresenterImpl;
import com.ixvoro.point.PointManager;
import com.ixvoro.point.PointPageViewInterface;
import com.ixvoro.point.presenter.PointUserInfo;
import com.ixvoro.util.ToastUtil;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.ufotosoft.common.utils.UIUtils;
import com.ufotosoft.login.UserInfo;

public class PointExchangeActiivty extends BaseActivity implements PointPageViewInterface.ExchangePointResponse {
	private PointListCardItemView mCardView = null;
	/**
	 * Stays -1 when the intent has no shop id, and the exchange click then returns without doing
	 * anything.
	 */
	private int mShopId = -1;
	private PointUserInfo mPointUserInfo = null;
	/**
	 * Price of this card in points: it is compared with the balance before exchanging and
	 * subtracted from it after a successful exchange.
	 */
	private int mCurrIntegralNum = 0;
	private TextView mTvExchange = null;
	private CardItemExchangePresenterImpl mExchangePresenterImpl = null;
	private UserInfo mUserInfo = null;
	/**
	 * Kept in a field so the dialog's own button listeners can pass it to hideDialog.
	 */
	private Dialog mNoEnoughPointDialog = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.ixvoro.point.ui.PointExchangeActiivty");
        super.onCreate(savedInstanceState);
		setContentView(R.layout.point_card_item_activity);
		mExchangePresenterImpl = new CardItemExchangePresenterImpl(this);
		mUserInfo = LoginManager.getIntance().getUserInfo(this);
		mPointUserInfo = PointManager.getInstance().getPointUserInfo(this, mUserInfo);
		// With no stored record, an empty one is created and saved at once, so the click handler
		// and onResult never see a null balance record.
		if (null == mPointUserInfo) {
			mPointUserInfo = new PointUserInfo();
			PointManager.getInstance().savePointUserInfo(this, mPointUserInfo, mUserInfo); // 初始化
		}

		findViewById(R.id.card_item_back_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mCardView = findViewById(R.id.card_item_view);
		mTvExchange = findViewById(R.id.exchange_btn_txt);
		mShopId = getIntent().getIntExtra("detail_point_shop_id", -1);
		String colorTag = getIntent().getStringExtra("detail_card_view_color");
		// The empty check also keeps a null tag out of the String switch, which would throw. The
		// exchange button only gets a drawable for the four _BIG tags, and any other tag leaves
		// its default background.
		if (!TextUtils.isEmpty(colorTag)) {
			mCardView.setBackgroundColor(colorTag);
			switch (colorTag) {
				case PointListCardItemView.COLOR_BLUE_BIG:
					mTvExchange.setBackgroundResource(R.drawable.point_card_item_blue_selector);
					break;

				case PointListCardItemView.COLOR_YELLOW_BIG:
					mTvExchange.setBackgroundResource(R.drawable.point_card_item_yellow_selector);
					break;

				case PointListCardItemView.COLOR_GREEN_BIG:
					mTvExchange.setBackgroundResource(R.drawable.point_card_item_green_selector);
					break;

				case PointListCardItemView.COLOR_RED_BIG:
					mTvExchange.setBackgroundResource(R.drawable.point_card_item_red_selector);
					break;
			}
		}
		String name = getIntent().getStringExtra("detail_point_name");
		mCurrIntegralNum = getIntent().getIntExtra("detail_point_integral_num", 0);
		if (!TextUtils.isEmpty(name)) {
			// The price is turned into a string for the card's bottom line, and the name also
			// fills the instruction text below the card.
			mCardView.setName(name, "" + mCurrIntegralNum);
			TextView topTip = findViewById(R.id.product_instructions_item_1);
			topTip.setText(String.format(getResources().getString(R.string.txt_point_card_instruction_1), name));
		}
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Four 15dp margins. For example, if dp2px(15) gives 30, then 120 px are taken off the
		// screen width.
		int marginWidth = UIUtils.dp2px(this, 15.f) * 4;       // 左右两侧的边距
		int targetCardViewWidth = screenWidth - marginWidth;
		// The card image is only resized on narrow screens. For example, 510 - 120 = 390 px wide
		// gives a height of (int)(390 / 2.1818182) = 178.
		if (targetCardViewWidth < 600) {
			mCardView.mIvBg.setLayoutParams(new RelativeLayout.LayoutParams(targetCardViewWidth, (int) (targetCardViewWidth / 2.1818182f)));
		}

		mTvExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once this preference is true, the user is told it is already paid and no
				// exchange is sent.
				if (mConfig.getPreferenceBooleanValue("sp_key_vip_ads", false)) {
					ToastUtil.showShortToast(PointExchangeActiivty.this, R.string.setting_pay_for_ad_payed);
					return;
				}
				if (null == mPointUserInfo || null == mUserInfo || mShopId == -1) {
					return;
				}
				// An equal balance is enough: a balance of 100 against a price of 100 goes ahead.
				if (mPointUserInfo.integralNum >= mCurrIntegralNum) {
					mExchangePresenterImpl.consumePointResponse(mUserInfo.uid, mUserInfo.token, mShopId);
					OnEvent_2_70.onEventWithArgs(PointExchangeActiivty.this, "point_custompage_item_custombtn_click", "productid", "" + mShopId);
				} else {
					OnEvent_2_70.onEventWithArgs(PointExchangeActiivty.this, "point_custompage_lesspointdlg", "action", "show");
					mNoEnoughPointDialog = NoticeDialog.showNormalAlterDialogLikeSystemStyle(PointExchangeActiivty.this,
							getString(R.string.txt_point_not_enough),
							getString(R.string.txt_point_dialog_btn_ok),
							getString(R.string.txt_point_dialog_btn_cancel),
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									hideDialog(mNoEnoughPointDialog);
									// Setting RESULT_OK before finishing makes PointListActivity,
									// which started this page for a result, finish itself too.
									setResult(RESULT_OK);
									OnEvent_2_70.onEventWithArgs(PointExchangeActiivty.this, "point_custompage_lesspointdlg", "action", "watchvideo");
									Intent intent = new Intent(PointExchangeActiivty.this, MakePointActivity.class);
									intent.putExtra("from_less_point", true);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finishWithoutAnim();
								}
							},
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									hideDialog(mNoEnoughPointDialog);
									OnEvent_2_70.onEventWithArgs(PointExchangeActiivty.this, "point_custompage_lesspointdlg", "action", "cancel");
								}
							});
				}
			}
		});
	}

	/**
	 * Dismisses only a dialog that is still showing and only while the activity is alive. From API
	 * 17 this is checked with isDestroyed. Older versions only have isFinishing, so the dismiss is
	 * also wrapped in a try/catch.
	 */
	private void hideDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (!isDestroyed()) {
					dialog.dismiss();
				}
			} else {
				if (!isFinishing()) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onResult(boolean successed) {
		if (successed) {
			ToastUtil.showShortToast(this, R.string.txt_point_exchange_success);
			mPointUserInfo.integralNum = mPointUserInfo.integralNum - mCurrIntegralNum;
			PointManager.getInstance().savePointUserInfo(this, mPointUserInfo, mUserInfo);

			// 发送广播，成功付款
			sendBroadcast(new Intent("com.ixvoro.beauty.pay.for.ad.success"));
			// 设置vip，去除广告
			AppConfig.getInstance().setPointVipAds(true);
		} else {
			ToastUtil.showShortToast(this, R.string.common_network_error);
		}
	}

	@Override
	public void onTokenInvalid() {
		ToastUtil.showShortToast(this, R.string.str_login_tokeninvalid);
		// Request code 8 matches the check in onActivityResult, which reloads mUserInfo after a
		// login so the next click sends the new uid and token.
		Router.getInstance().build("login").putExtra("config", "login/a").exec(this, 8);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 8) {
			mUserInfo = LoginManager.getIntance().getUserInfo(this);
		}
	}

    @Override
    protected void onResume() {
        // The start-trace timestamps are recorded before calling super, in onResume and onStart
        // alike.
        AppStartTrace.setLauncherActivityOnResumeTime("com.ixvoro.point.ui.PointExchangeActiivty");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.ixvoro.point.ui.PointExchangeActiivty");
        super.onStart();
    }
}
