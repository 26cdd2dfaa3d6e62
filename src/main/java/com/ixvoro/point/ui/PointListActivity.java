/*
 * Shows the grid of point cards that can be bought with points, and opens the exchange page for
 * the card tapped. The grid starts with the cached list, or with four zero-valued placeholders
 * when nothing is cached. A fresh list is requested from the presenter only when the network is
 * up, and onCardList replaces the contents and caches them. onCreate also retries every order id
 * still pending in the user's point record through MakePointPesenterImpl. Each confirmed id is
 * removed and the record is saved after every callback.
 */
package com.ixvoro.point.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvoro.beauty.BaseActivity;
import com.ixvoro.beauty.R;
import com.ixvoro.login.LoginManager;
import com.ixvoro.onevent.OnEvent_2_70;
import com.ixvoro.point.Impl.MakePointPesenterImpl;
import com.ixvoro.point.Impl.PointCardListPresenterImpl;
import com.ixvoro.point.PointManager;
import com.ixvoro.point.PointPageViewInterface;
import com.ixvoro.point.presenter.PointResourceInfo;
import com.ixvoro.point.presenter.PointUserInfo;
import com.ixvoro.util.ToastUtil;
import com.ixvoro.util.Util;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.ufotosoft.common.adapter.recyclerview.OnItemClickListener;
import com.ufotosoft.login.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class PointListActivity extends BaseActivity implements PointPageViewInterface.IPointCardList {
	private RecyclerView mRcvList = null;
	/**
	 * Request code for the exchange page, checked again in onActivityResult.
	 */
	private static final int CARD_PAGE_VIEW = 1;
	private List<PointResourceInfo> mSavedList = null;
	/**
	 * The adapter is given this same list instance, so later updates clear and refill it in place
	 * before notifying the adapter.
	 */
	private List<PointResourceInfo> mDetailList = null;
	private PointListItemAdapter mAdapter = null;
	private PointCardListPresenterImpl mPresenterImpl = null;
	private PointUserInfo mPointUserInfo = null;
	private PointUserInfo mSavePointUserInfo = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.ixvoro.point.ui.PointListActivity");
        super.onCreate(savedInstanceState);
		setContentView(R.layout.point_list_activity);
		findViewById(R.id.point_list_back_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRcvList = findViewById(R.id.point_list_rcv);
		mDetailList = new ArrayList<>();
		mSavedList = PointManager.getInstance().getSavedPointList(this);
		if (null != mSavedList && mSavedList.size() > 0) {
			mDetailList.addAll(mSavedList);
		} else {
			// Placeholders with dayNum and priceNum of 0 make the adapter hide the card text and
			// make a tap show a network error toast.
			for (int i = 0; i < 4; i++) {
				PointResourceInfo info = new PointResourceInfo();
				info.dayNum = 0;
				info.priceNum = 0;
				mDetailList.add(info);
			}
		}
		mAdapter = new PointListItemAdapter(this, mDetailList, mRcvList);
		GridLayoutManager manager = new GridLayoutManager(this, 2);
		// The grid has 2 columns, and the span size of each item is taken from the adapter.
		manager.setSpanSizeLookup(mAdapter.getDefautSpanSizeLookup());
		mRcvList.setLayoutManager(manager);
		mAdapter.setOnItemClickListener(itemClickListener);
		mRcvList.setAdapter(mAdapter);
		mPresenterImpl = new PointCardListPresenterImpl(this);

		if (Util.isNetworkAvailable(this)) {
			mPresenterImpl.getPointCardList();
		} else {
			ToastUtil.showShortToast(this, R.string.common_network_error);
		}

		final UserInfo userInfo = LoginManager.getIntance().getUserInfo(this);
		mPointUserInfo = PointManager.getInstance().getPointUserInfo(this, userInfo);
		if (null != mPointUserInfo) {
			// Both fields point to the same record object, so ids removed in the callback below
			// come off that record's own orderIds list before it is saved.
			mSavePointUserInfo = mPointUserInfo;
			if (null != mPointUserInfo && mPointUserInfo.orderIds.size() > 0) {
				if (null != userInfo) {
					MakePointPesenterImpl presenter = new MakePointPesenterImpl(new PointPageViewInterface.MakePointResponse() {
						@Override
						public void onResult(boolean successed, String orderId, int currPoint) {
							if (successed) {
								if (null != mSavePointUserInfo) {
									mSavePointUserInfo.orderIds.remove(orderId);
								}
							}
							// The record is saved after every callback, even a failed one. Failed
							// ids stay in orderIds and are retried the next time this page opens.
							PointManager.getInstance().savePointUserInfo(PointListActivity.this, mSavePointUserInfo, userInfo);
						}

						@Override
						public void onTokenInvalid() {

						}
					});
					// One makePoint request is sent for each pending order id, all using the same
					// uid and token.
					for (int i = 0; i < mPointUserInfo.orderIds.size(); i++) {
						presenter.makePoint(mPointUserInfo.orderIds.get(i), userInfo.uid, userInfo.token);
					}
				}
			}
		}
	}

	@Override
	public void onCardList(List<PointResourceInfo> cardList) {
		// A null or empty reply leaves the current cached or placeholder cards in place and does
		// not overwrite the cache.
		if (null != cardList && cardList.size() > 0) {
			PointManager.getInstance().savePointList(this, cardList);
			mDetailList.clear();
			mDetailList.addAll(cardList);
			mAdapter.notifyDataSetChanged();
		}
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			PointResourceInfo info = mDetailList.get(position);
			if (null != info) {
				// Catches the placeholders, or any card with no price or days, before the exchange
				// page is opened.
				if (info.priceNum == 0 || info.dayNum == 0) {
					ToastUtil.showShortToast(PointListActivity.this, R.string.common_network_error);
					return;
				}

				Intent intent = new Intent(PointListActivity.this, PointExchangeActiivty.class);
				// The colour comes from the map the adapter fills while binding. It is null for
				// cards not bound at positions 0 to 3, and the exchange page then keeps its
				// default look.
				String color = mAdapter.getCardViewColor(info);
				if (null != color) {
					intent.putExtra("detail_card_view_color", color);
				}
				intent.putExtra("detail_point_shop_id", info.id);
				// The day count is passed as the card name, and the price as the point cost.
				intent.putExtra("detail_point_name", "" + info.dayNum);
				intent.putExtra("detail_point_integral_num", info.priceNum);
				startActivityForResult(intent, CARD_PAGE_VIEW);
				OnEvent_2_70.onEventWithArgs(PointListActivity.this, "point_shoppage_item_click", "productid", "" + info.id);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK only comes back when the exchange page sent the user to earn points, and this
		// page then closes too.
		if (resultCode == RESULT_OK && requestCode == CARD_PAGE_VIEW) {
			finishWithoutAnim();
		}
	}

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.ixvoro.point.ui.PointListActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.ixvoro.point.ui.PointListActivity");
        super.onStart();
    }
}
