/*
 * Binds PointResourceInfo items into PointListCardItemView cells of a two-column grid. Every cell
 * is sized from the screen width so the cards come out square. The first four positions each get a
 * card colour, and colorMap records which _BIG tag belongs to each card's dayNum.
 * PointListActivity reads that map through getCardViewColor when it opens the exchange page.
 */
package com.ixvoro.point.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixvoro.beauty.R;
import com.ixvoro.point.presenter.PointResourceInfo;
import com.ufotosoft.common.adapter.recyclerview.BaseViewHolder;
import com.ufotosoft.common.adapter.recyclerview.GridRecyclerViewAdapter;
import com.ufotosoft.common.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointListItemAdapter extends GridRecyclerViewAdapter<PointResourceInfo> {
	private List<PointResourceInfo> mList;
	/**
	 * Keyed by dayNum and filled only as cells are bound. Two cards with the same dayNum share one
	 * entry, and the one bound last wins.
	 */
	private Map<Integer, String> colorMap = new HashMap<>();

	public PointListItemAdapter(Context context, List<PointResourceInfo> listRes, RecyclerView rcv) {
		super(context, listRes, rcv);
		mList = listRes;
	}

	@Override
	public BaseViewHolder createViewHolderByViewType(Context context, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.point_card_detail_view, null, false);
		return new CardItemViewHolder(view);
	}

	public void setItemViewLayoutParam(View itemView, int position) {
		// Screen width minus two 15dp edges and three 12dp gaps, split in half. For example, 1080
		// px with 15dp = 45 px and 12dp = 36 px gives (1080 - 90 - 108) / 2 = 441.
		int ItemWidth = (mContext.getResources().getDisplayMetrics().widthPixels - UIUtils.dp2px(mContext, 15) * 2 - UIUtils.dp2px(mContext, 12) * 3) / 2;
		// The height equals the width, so every card is square.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ItemWidth, (int) (ItemWidth / 1.f));
		// Even positions sit in the left column with 12dp outside and 6dp inside, and odd
		// positions mirror this.
		if (position % 2 == 0) {
			params.leftMargin = UIUtils.dp2px(mContext, 12);
			params.rightMargin = UIUtils.dp2px(mContext, 6);
		} else {
			params.leftMargin = UIUtils.dp2px(mContext, 6);
			params.rightMargin = UIUtils.dp2px(mContext, 12);
		}
		itemView.setLayoutParams(params);
	}

	public String getCardViewColor(PointResourceInfo info) {
		if (null != info && null != colorMap.get(info.dayNum)) {
			return colorMap.get(info.dayNum);
		}
		return null;
	}

	private class CardItemViewHolder extends BaseViewHolder<PointResourceInfo> {
		private String[] colorTag = {
				PointListCardItemView.COLOR_BLUE,
				PointListCardItemView.COLOR_YELLOW,
				PointListCardItemView.COLOR_GREEN,
				PointListCardItemView.COLOR_RED
		};

		private String[] colorBigTag = {
				PointListCardItemView.COLOR_BLUE_BIG,
				PointListCardItemView.COLOR_YELLOW_BIG,
				PointListCardItemView.COLOR_GREEN_BIG,
				PointListCardItemView.COLOR_RED_BIG
		};

		private PointListCardItemView mCardView = null;

		@Override
		public void bindView(int view) {

		}

		public CardItemViewHolder(View itemView) {
			super(itemView);
			mCardView = itemView.findViewById(R.id.card_item_view);
		}

		@Override
		public void bindData(int position, PointResourceInfo info, int viewType) {
			// The size is applied to the card's background image, not to the item root view.
			setItemViewLayoutParam(mCardView.mIvBg, position);
			// Zero values mark a placeholder or incomplete card, so only the background is shown.
			if (info.dayNum == 0 || info.priceNum == 0) {
				mCardView.hideDetailView();
			} else {
				mCardView.setName("" + info.dayNum, "" + info.priceNum);
			}
			// Only positions 0 to 3 get a colour and a colorMap entry. Cells at later positions
			// keep the layout's default image, and their cards get no colour on the exchange page.
			if (position < colorTag.length) {
				mCardView.setBackgroundColor(colorTag[position]);
				colorMap.put(info.dayNum, colorBigTag[position]);
			}
		}
	}

}
