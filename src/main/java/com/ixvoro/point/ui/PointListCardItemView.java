/*
 * A compound card view that inflates its own layout. It shows a background image, a title, two
 * detail lines and a small title. setName fills the texts and makes all four text views visible,
 * while hideDetailView hides them and leaves only the image. setBackgroundColor maps one of eight
 * tags to a background drawable and a colour for the bottom line. The grid adapter uses the plain
 * tags, and the exchange page uses the _BIG tags it gets through its intent.
 */
package com.ixvoro.point.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.beauty.R;

public class PointListCardItemView extends RelativeLayout{
	private Context mContext = null;
	/**
	 * Public so the adapter and the exchange page can set its layout params directly and size the
	 * card.
	 */
	public ImageView mIvBg = null;
	private TextView mTvDay = null;
	private TextView mTvDetailName = null;	// 名字
	private TextView mTvDetailTop = null;	// 天数说明
	private TextView mTvDetailBottom = null;// 底部数字

	public static final String COLOR_BLUE =  "blue";
	public static final String COLOR_YELLOW =  "yellow";
	public static final String COLOR_GREEN =  "green";
	public static final String COLOR_RED =  "red";

	public static final String COLOR_BLUE_BIG =  "blue_big";
	public static final String COLOR_YELLOW_BIG =  "yellow_big";
	public static final String COLOR_GREEN_BIG =  "green_big";
	public static final String COLOR_RED_BIG =  "red_big";


	public PointListCardItemView(Context context) {
		super(context);
		mContext = context;
		initControl();
	}

	public PointListCardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initControl();
	}

	private void initControl() {
		// The layout is attached to this view, so the findViewById calls below find its children.
		inflate(mContext, R.layout.point_card_item_view, this);
		mIvBg = findViewById(R.id.card_item_color);
		mTvDetailName = findViewById(R.id.big_title_txt);
		mTvDetailTop = findViewById(R.id.txt_detail_top_msg);
		mTvDetailBottom = findViewById(R.id.txt_detail_bottom_top_msg);
		mTvDay = findViewById(R.id.small_title_top_txt);
	}

	public void setName(String day, String point) {
		mTvDetailName.setText(day);
		// The day text appears twice: as the title and inside the formatted top line.
		mTvDetailTop.setText(String.format(getResources().getString(R.string.txt_remove_day), String.valueOf(day)));
		mTvDetailBottom.setText(String.format(getResources().getString(R.string.txt_point_detail), point));
		// Visibility is restored because hideDetailView may have hidden these views earlier on the
		// same view, as when a grid cell is bound again.
		if (mTvDetailName.getVisibility() != VISIBLE) {
			mTvDetailName.setVisibility(VISIBLE);
		}
		if (mTvDetailTop.getVisibility() != VISIBLE) {
			mTvDetailTop.setVisibility(VISIBLE);
		}
		if (mTvDetailBottom.getVisibility() != VISIBLE) {
			mTvDetailBottom.setVisibility(VISIBLE);
		}
		if (mTvDay.getVisibility() != VISIBLE) {
			mTvDay.setVisibility(VISIBLE);
		}
	}

	/**
	 * 隐藏文字区域，只显示bg
	 */
	public void hideDetailView() {
		// INVISIBLE rather than GONE keeps the text space, so the card keeps the same size with or
		// without text.
		mTvDetailName.setVisibility(INVISIBLE);
		mTvDetailTop.setVisibility(INVISIBLE);
		mTvDetailBottom.setVisibility(INVISIBLE);
		mTvDay.setVisibility(INVISIBLE);
	}

	public void setBackgroundColor(String colorTag) {
		// A tag that matches no case leaves the image and text colour from before, and a null tag
		// throws in the switch.
		switch (colorTag) {
			case COLOR_BLUE:
				mIvBg.setImageResource(R.drawable.point_card_item_blue);
				// Each plain tag and its _BIG form use the same bottom-line text colour and differ
				// only in the drawable.
				mTvDetailBottom.setTextColor(Color.parseColor("#35cbfc"));
				break;
			case COLOR_YELLOW:
				mIvBg.setImageResource(R.drawable.point_card_item_yellow);
				mTvDetailBottom.setTextColor(Color.parseColor("#ffa67f"));
				break;
			case COLOR_GREEN:
				mIvBg.setImageResource(R.drawable.point_card_item_green);
				mTvDetailBottom.setTextColor(Color.parseColor("#48e5b7"));
				break;
			case COLOR_RED:
				mIvBg.setImageResource(R.drawable.point_card_item_red);
				mTvDetailBottom.setTextColor(Color.parseColor("#ff81f8"));
				break;
			case COLOR_BLUE_BIG:
				mIvBg.setImageResource(R.drawable.point_card_item_blue_bg);
				mTvDetailBottom.setTextColor(Color.parseColor("#35cbfc"));
				break;
			case COLOR_YELLOW_BIG:
				mIvBg.setImageResource(R.drawable.point_card_item_yellow_bg);
				mTvDetailBottom.setTextColor(Color.parseColor("#ffa67f"));
				break;
			case COLOR_GREEN_BIG:
				mIvBg.setImageResource(R.drawable.point_card_item_green_bg);
				mTvDetailBottom.setTextColor(Color.parseColor("#48e5b7"));
				break;
			case COLOR_RED_BIG:
				mIvBg.setImageResource(R.drawable.point_card_item_red_bg);
				mTvDetailBottom.setTextColor(Color.parseColor("#ff81f8"));
				break;
		}
	}
}
