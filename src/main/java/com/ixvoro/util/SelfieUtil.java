/*
 * Static helpers that keep unlock and launch-count state in SharedPreferences, build several
 * dialogs, and cache in-app billing data. The collage and filter unlock flags share the
 * "isCollageUnlocked" preferences file: openResourceLock writes a flag and unlocks the matching
 * factory, isCollageUnlock reads the flag back, and initCollageLock replays any stored flags into
 * the factories. initFilterLockVariable keeps a separate file of launch timestamps and counters.
 * The rating dialog keeps the chosen star count in a static field that all of its listeners share.
 * The beauty-contest check combines the presenter's answer with a static, in-memory challenge
 * flag.
 */
package com.ixvoro.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.beauty.AppConfig;
import com.ixvoro.beautycontest.presenter.impl.SimpleGetCompageInfoPresenterImpl;
import com.ixvoro.collage.CollageFactory;
import com.ixvoro.filter.FilterFactory;
import com.ixvoro.onevent.OnEvent_2_19;
import com.ixvoro.stat.StatApi;
import com.ufotosoft.R;
import com.ufotosoft.billing.util.Inventory;
import com.ufotosoft.billing.util.Purchase;
import com.ufotosoft.service.update.CheckUpdateInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SelfieUtil
{
	/**
	 * Called from the dialog's dismiss listener, so it fires on every kind of dismissal and not
	 * only when the button is tapped.
	 */
	public interface easterEggOpenCallBack
	{
		void onEasterEggDialogDismiss();
	}
	
	public interface unlockFilterCallBack
	{
		//--------触发解锁滤镜的点
		static final int EASTER_EGG_UNLOCK = 0;		//彩蛋
		/**
		 * Unlock source codes passed to onFilterUnlock; EASTER_EGG_UNLOCK is 0 and this one is 1.
		 */
		static final int LOVE_UNLOCK = 1;
		void onFilterUnlock(int type);
	}

    /**
     * @function 彩蛋打开的提示对话框，关闭时回调 back
     */
    public static void showEasterEggOpenDialog(Context ctx, final easterEggOpenCallBack back)
    {
        final Dialog dialog = new Dialog(ctx, R.style.Theme_dialog);
        dialog.setContentView(com.ixvoro.beauty.R.layout.dialog_easter_egg_open);
        dialog.findViewById(com.ixvoro.beauty.R.id.btn_get_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The button only dismisses the dialog; the callback is sent from the dismiss
                // listener below, so every dismissal reaches it by the same path.
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            	// back is called with no null check, so callers must pass a non-null callback.
            	back.onEasterEggDialogDismiss();
            }
        });
        dialog.show();
    }
    
    /**
     * 记录滤镜解锁相关的启动次数与启动时间
     */
    public static void initFilterLockVariable(Context ctx, unlockFilterCallBack back)
    {
        // The "isFilterUnlocked" file holds lastFilterLaunchTime, launchFilterCount,
        // launchFilterCountByDay and a boolean isFilterUnlocked; a stored time of 0 means no
        // launch has been recorded yet.
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("isFilterUnlocked", Context.MODE_PRIVATE);
        long lastLauchTime = sharedPreferences.getLong("lastFilterLaunchTime", 0);//上次启动时间
        SharedPreferences.Editor editor = sharedPreferences.edit();
        
        //如果是第一次打开升级后
        if ( AppConfig.getInstance().isFirstLoadAfterUpdate("newFilterNameListNew") )
        {
        	editor.putString("newFilterNameList", "");//初始化new filter list
        	editor.apply();
        }
       	//如果是第一次打开应用
        if ( lastLauchTime == 0 )
        {
        	editor.putLong("lastFilterLaunchTime", System.currentTimeMillis());
        	editor.putInt("launchFilterCount", 1);
        	editor.putBoolean("isFilterUnlocked", false);
        	editor.apply();		//to async     	
        }	
        //如果已经解锁了，就不再统计
        else if ( !sharedPreferences.getBoolean("isFilterUnlocked", false) )
        {
        	long curTime = System.currentTimeMillis();
        	// The default of 1 matches the seed value; for example, a stored total of 3 becomes 4
        	// here.
        	int launchCount = sharedPreferences.getInt("launchFilterCount", 1) + 1;//启动次数
    		int launchByDayCount = sharedPreferences.getInt("launchFilterCountByDay", 1);//按天统计的启动次数
    		//是否隔着一天
    		if ( Util.isNextDayLaunch(lastLauchTime, curTime) )
    		{
    			launchByDayCount++;
    			editor.putInt("launchFilterCountByDay", launchByDayCount);
    		}
    		//既不是隔天也不是当天启动，重置按天计数
    		else if ( !Util.isTodayLaunch(lastLauchTime, curTime) )
    		{
    			editor.putInt("launchFilterCountByDay", 1);
    		}
    		// The total and the timestamp are updated on every counted launch, whichever day
    		// branch ran, so the next day comparison measures from this launch.
    		editor.putInt("launchFilterCount", launchCount);
    		editor.putLong("lastFilterLaunchTime", curTime);//更新上次启动时间
    		editor.apply();		//to async
        }
    }
    
    /**
     * Type 1 reads isCollageFaceBookUnlocked and type 2 reads filterShareToUnlock; any other type
     * returns false. Both flags live in the same preferences file.
     */
    public static boolean isCollageUnlock(Context ctx, int type)
    {
    	SharedPreferences sharedPreferences = ctx.getSharedPreferences("isCollageUnlocked", Context.MODE_PRIVATE);
    	boolean unLock = false;
    	switch (type) {
		case 1:
			unLock = sharedPreferences.getBoolean("isCollageFaceBookUnlocked", false);
			break;
		case 2:
			unLock = sharedPreferences.getBoolean("filterShareToUnlock", false);
			break;
		default:
			break;
		}
    	return unLock;
    }
    /**
     * Persists the flag for the type and then unlocks the matching factory in memory; any type
     * other than 1 or 2 does nothing.
     */
    public static void openResourceLock(Context ctx, int type)
    {
    	SharedPreferences sharedPreferences = ctx.getSharedPreferences("isCollageUnlocked", Context.MODE_PRIVATE);
    	switch (type) {
		case 1:
			// apply() writes asynchronously, but the factory is unlocked right away, so the unlock
			// is in effect even before the write lands.
			sharedPreferences.edit().putBoolean("isCollageFaceBookUnlocked", true).apply();	// to async
			CollageFactory.getInstance(ctx).openFacebookLock();
			break;
		case 2:
			sharedPreferences.edit().putBoolean("filterShareToUnlock", true).apply();	// to async
			FilterFactory.openShareLock();
			break;
		default:
			break;
    	}
    	
    }
    
    /**
     * Replays the persisted flags into the factories; openResourceLock also writes the
     * already-true flag again.
     */
    public static void  initCollageLock(Context context)
    {
    	if (isCollageUnlock(context, 1))
    	{
    		openResourceLock(context, 1);
    	}
    	if (isCollageUnlock(context, 2))
    	{
    		openResourceLock(context, 2);
    	}

    }
    
    /**
     * @function 喜欢这个应用的评分对话框
     */
    private static int rate = 0;
    /**
     * The dialog has two pages: a star-rating page and a feedback page of five toggle rows. The
     * static rate field is reset to 0 each time the dialog is shown, so a new dialog starts with
     * no rating. A rate of 0 makes the rate button do nothing.
     */
    public static void showLikeAppDialog(final Activity activity, boolean isSettingFrom)
    {
        final SharedPreferences prefs = activity.getSharedPreferences("likeapp20151130", Context.MODE_PRIVATE);
        final Dialog dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(com.ixvoro.beauty.R.layout.dialog_like_app);
        rate = 0;
        RelativeLayout rl = dialog.findViewById(com.ixvoro.beauty.R.id.dialog_text_alert_title_ll);
        TextView tv_rate = dialog.findViewById(com.ixvoro.beauty.R.id.tv_rate);
        TextView text1 = dialog.findViewById(com.ixvoro.beauty.R.id.dialog_text_title1);
        TextView text2 = dialog.findViewById(com.ixvoro.beauty.R.id.dialog_text_title2);
        final TextView txt_face123 = dialog.findViewById(com.ixvoro.beauty.R.id.txt_face123);
        final TextView txt_face45 = dialog.findViewById(com.ixvoro.beauty.R.id.txt_face45);
        ImageView img_face = dialog.findViewById(com.ixvoro.beauty.R.id.img_face);
        final ImageView dialog_text_like_imageview1 = dialog.findViewById(R.id.star1);
        final ImageView dialog_text_like_imageview2 = dialog.findViewById(R.id.star2);
        final ImageView dialog_text_like_imageview3 = dialog.findViewById(R.id.star3);
        final ImageView dialog_text_like_imageview4 = dialog.findViewById(R.id.star4);
        final ImageView dialog_text_like_imageview5 = dialog.findViewById(R.id.star5);
        tv_rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This guard means a tap on the rate button is ignored until a star has been
				// chosen.
				if (rate != 0) {
					SharedPreferences.Editor editor = prefs.edit();
					// likeappOk is stored for any nonzero rating, whether the user goes on to the
					// store or to the feedback page.
					editor.putBoolean("likeappOk", true);
					editor.apply();		// to async
					// A rating of 4 or 5 goes to the store only when the network check passes.
					// Ratings of 1 to 3, or a high rating with no network, switch to the feedback
					// page. Example: rate 2 shows the feedback page.
					if (rate > 3
							&& Util.checkNetworkShowAlert(activity))
					{
						try
						{
							Uri uri = Uri
									.parse("market://details?id="
											+ activity.getPackageName());
							final Intent rateAppIntent = new Intent();
							// If the market app package is installed, its URL handler activity is
							// targeted directly. Otherwise a plain ACTION_VIEW lets any handler of
							// the market: scheme open it.
							if (CommonUtil.isAppInstalled(
									activity,
									"com.android.vending"))
							{
								rateAppIntent.setData(uri);
								rateAppIntent
										.setComponent(new ComponentName(
												"com.android.vending",
												"com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
								activity
										.startActivity(rateAppIntent);
							}
							else
							{
								activity
										.startActivity(new Intent(
												Intent.ACTION_VIEW,
												uri));
							}
							// dismiss comes after startActivity, so if no activity is found the
							// exception skips it, the toast shows and the dialog stays open.
							dialog.dismiss();
						}
						catch (ActivityNotFoundException e)
						{
							Toast.makeText(
									activity,
									com.ixvoro.beauty.R.string.text_not_installed_market_app,
									Toast.LENGTH_SHORT)
									.show();
						}
					}
					else
					{
						// Swaps pages inside the same dialog instead of dismissing it, so the
						// feedback rows and their submit button become reachable.
						dialog.findViewById(
								com.ixvoro.beauty.R.id.rl_123_page)
								.setVisibility(View.VISIBLE);
						dialog.findViewById(
								com.ixvoro.beauty.R.id.rl_rate_page)
								.setVisibility(View.INVISIBLE);
					}
					
					// This event is logged on every click with a nonzero rating, whichever branch
					// ran above.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("click_button", "sure");

					StatApi.onEvent(activity,
							"page_event", map);
					// Any exception from this second event is swallowed, so it cannot break the
					// click handler.
					try {
						HashMap<String,String> paramsMap = new HashMap<String,String>();
						paramsMap.put("star_name", rate + "");
					    OnEvent_2_19.onEventWithArgs(activity, "evaluate_dialog_rate_click", paramsMap);
					} catch (Exception e) {}
				}
			}
		});
        dialog.findViewById(com.ixvoro.beauty.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        //1分
        dialog_text_like_imageview1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stars 1 to 3 share one layout: the low-rating text shows with a message for that
				// star, the high-rating text hides, and the button label becomes the feedback
				// label.
				txt_face123.setVisibility(View.VISIBLE);
				txt_face45.setVisibility(View.INVISIBLE);
				text1.setVisibility(View.INVISIBLE);
				text2.setVisibility(View.INVISIBLE);
				tv_rate.setTextColor(activity.getResources().getColor(com.ixvoro.beauty.R.color.dialog_buttom_text));
				tv_rate.setText(com.ixvoro.beauty.R.string.setting_feed_back);
				txt_face123.setText(com.ixvoro.beauty.R.string.dialog_rate_star1);
				txt_face123.setVisibility(View.VISIBLE);
				dialog_text_like_imageview1
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview2
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_normal);
				dialog_text_like_imageview3
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_normal);
				dialog_text_like_imageview4
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_normal);
				dialog_text_like_imageview5
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_normal);
				// rate is set last; the rate button reads it only when tapped.
				rate = 1;
			}
		});
        //2分
        dialog_text_like_imageview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_face123.setVisibility(View.VISIBLE);
				txt_face45.setVisibility(View.INVISIBLE);
				text1.setVisibility(View.INVISIBLE);
				text2.setVisibility(View.INVISIBLE);
				tv_rate.setTextColor(activity.getResources().getColor(com.ixvoro.beauty.R.color.dialog_buttom_text));
				tv_rate.setText(com.ixvoro.beauty.R.string.setting_feed_back);
				txt_face123.setText(com.ixvoro.beauty.R.string.dialog_rate_star2);
				txt_face123.setVisibility(View.VISIBLE);
				dialog_text_like_imageview1
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview2
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview3
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_normal);
				dialog_text_like_imageview4
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_normal);
				dialog_text_like_imageview5
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_normal);
				rate = 2;
			}
		});
        //3分
        dialog_text_like_imageview3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_face123.setVisibility(View.VISIBLE);
				txt_face45.setVisibility(View.INVISIBLE);
				text1.setVisibility(View.INVISIBLE);
				text2.setVisibility(View.INVISIBLE);
				tv_rate.setTextColor(activity.getResources().getColor(com.ixvoro.beauty.R.color.dialog_buttom_text));
				tv_rate.setText(com.ixvoro.beauty.R.string.setting_feed_back);
				txt_face123.setText(com.ixvoro.beauty.R.string.dialog_rate_star3);
				txt_face123.setVisibility(View.VISIBLE);
				dialog_text_like_imageview1
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview2
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview3
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview4
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_normal);
				dialog_text_like_imageview5
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_normal);
				rate = 3;
			}
		});
        //4分
        dialog_text_like_imageview4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stars 4 and 5 show the high-rating text and the "rate us" label, and light stars
				// 1 to N.
				txt_face123.setVisibility(View.INVISIBLE);
				txt_face45.setVisibility(View.VISIBLE);
				
				// The message depends on whether the market app is installed, which is the same
				// check the rate button uses to pick its intent.
				if(Util.isAppInstalled(activity,"com.android.vending"))
				{	
					txt_face45
							.setText(com.ixvoro.beauty.R.string.dialog_rate_star45_gp1);
				}
				else
				{
					txt_face45
							.setText(com.ixvoro.beauty.R.string.dialog_rate_star45_as1);
				}
				
				text1.setVisibility(View.INVISIBLE);
				text2.setVisibility(View.INVISIBLE);
				tv_rate.setTextColor(activity.getResources().getColor(com.ixvoro.beauty.R.color.dialog_buttom_text));
				tv_rate.setText(com.ixvoro.beauty.R.string.dialog_rate_us);
				txt_face123.setVisibility(View.INVISIBLE);
				
				dialog_text_like_imageview1
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview2
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview3
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview4
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview5
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_normal);
				// The 4 here is what makes the rate button's rate > 3 test pass.
				rate = 4;
			}
		});
        //5分
        dialog_text_like_imageview5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_face123.setVisibility(View.INVISIBLE);
				txt_face45.setVisibility(View.VISIBLE);
				
				if(Util.isAppInstalled(activity,"com.android.vending"))
				{	
					txt_face45
							.setText(com.ixvoro.beauty.R.string.dialog_rate_star45_gp1);
				}
				else
				{
					txt_face45
							.setText(com.ixvoro.beauty.R.string.dialog_rate_star45_as1);
				}
				
				text1.setVisibility(View.INVISIBLE);
				text2.setVisibility(View.INVISIBLE);
				tv_rate.setTextColor(activity.getResources().getColor(com.ixvoro.beauty.R.color.dialog_buttom_text));
				tv_rate.setText(com.ixvoro.beauty.R.string.dialog_rate_us);
				txt_face123.setVisibility(View.INVISIBLE);
				
				dialog_text_like_imageview1
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview2
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview3
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview4
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				dialog_text_like_imageview5
						.setImageResource(com.ixvoro.beauty.R.drawable.rate_star_press);
				rate = 5;
			}
		});
        
        // Each row flips the visibility of its lineN_up view; that visibility is the only record
        // of whether the row is selected, and submit reads it back.
        dialog.findViewById(com.ixvoro.beauty.R.id.rl_line1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.findViewById(com.ixvoro.beauty.R.id.line1_up).getVisibility() == View.VISIBLE)
				{
					dialog.findViewById(
							com.ixvoro.beauty.R.id.line1_up).setVisibility(View.INVISIBLE);
				}
				else
				{
					dialog.findViewById(
							com.ixvoro.beauty.R.id.line1_up).setVisibility(View.VISIBLE);
				}
			}
		});
        dialog.findViewById(com.ixvoro.beauty.R.id.rl_line2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.findViewById(com.ixvoro.beauty.R.id.line2_up).getVisibility() == View.VISIBLE) {
					dialog.findViewById(com.ixvoro.beauty.R.id.line2_up).setVisibility(
							View.INVISIBLE);
				} else {
					dialog.findViewById(com.ixvoro.beauty.R.id.line2_up).setVisibility(
							View.VISIBLE);
				}
			}
		});
        dialog.findViewById(com.ixvoro.beauty.R.id.rl_line3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.findViewById(com.ixvoro.beauty.R.id.line3_up).getVisibility() == View.VISIBLE) {
					dialog.findViewById(com.ixvoro.beauty.R.id.line3_up).setVisibility(
							View.INVISIBLE);
				} else {
					dialog.findViewById(com.ixvoro.beauty.R.id.line3_up).setVisibility(
							View.VISIBLE);
				}
			}
		});
        dialog.findViewById(com.ixvoro.beauty.R.id.rl_line4).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.findViewById(com.ixvoro.beauty.R.id.line4_up).getVisibility() == View.VISIBLE) {
					dialog.findViewById(com.ixvoro.beauty.R.id.line4_up).setVisibility(
							View.INVISIBLE);
				} else {
					dialog.findViewById(com.ixvoro.beauty.R.id.line4_up).setVisibility(
							View.VISIBLE);
				}
			}
		});
        dialog.findViewById(com.ixvoro.beauty.R.id.rl_line5).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.findViewById(com.ixvoro.beauty.R.id.line5_up).getVisibility() == View.VISIBLE) {
					dialog.findViewById(com.ixvoro.beauty.R.id.line5_up).setVisibility(
							View.INVISIBLE);
				} else {
					dialog.findViewById(com.ixvoro.beauty.R.id.line5_up).setVisibility(
							View.VISIBLE);
				}
			}
		});
        // Cancel on the feedback page dismisses without logging any event.
        dialog.findViewById(com.ixvoro.beauty.R.id.tv_page2_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        dialog.findViewById(com.ixvoro.beauty.R.id.tv_page2_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row is reported as "1" if its marker is visible and "0" if not. Example:
				// rows 1 and 3 ticked gives feedback_name1=1, feedback_name3=1 and the other three
				// as 0.
				HashMap<String,String> map = new HashMap<String,String>();
				if (dialog.findViewById(com.ixvoro.beauty.R.id.line1_up).getVisibility() == View.VISIBLE) {
					map.put("feedback_name1", "1");
				} else {
					map.put("feedback_name1", "0");
				}
				if (dialog.findViewById(com.ixvoro.beauty.R.id.line2_up).getVisibility() == View.VISIBLE) {
					map.put("feedback_name2", "1");
				} else {
					map.put("feedback_name2", "0");
				}
				if (dialog.findViewById(com.ixvoro.beauty.R.id.line3_up).getVisibility() == View.VISIBLE) {
					map.put("feedback_name3", "1");
				} else {
					map.put("feedback_name3", "0");
				}
				if (dialog.findViewById(com.ixvoro.beauty.R.id.line4_up).getVisibility() == View.VISIBLE) {
					map.put("feedback_name4", "1");
				} else {
					map.put("feedback_name4", "0");
				}
				if (dialog.findViewById(com.ixvoro.beauty.R.id.line5_up).getVisibility() == View.VISIBLE) {
					map.put("feedback_name5", "1");
				} else {
					map.put("feedback_name5", "0");
				}
				OnEvent_2_19.onEventWithArgs(activity, "evaluate_dialog_submit_click", map);
				dialog.dismiss();
			}
		});
        dialog.show();
    }
    
    /**
     * One presenter instance is created when the class loads and shared by all calls.
     */
    static private SimpleGetCompageInfoPresenterImpl mSimpleGetCompageInfoPresenterImpl = new SimpleGetCompageInfoPresenterImpl();
    
    public static boolean getBeautyContestPostOpened(Context context)
    {
    	// The challenge flag is read only if the presenter reports the post as enabled; both must
    	// be true.
    	return mSimpleGetCompageInfoPresenterImpl.isBeautyContestPostEnable(context) && getChallengeOpend();
    }
    
    /**
     * 动态设置是否挑战页面可见。
     */
    private static boolean isChallengeOpen = true;
    /**
     * Held only in a static field that defaults to true and is never persisted, so a new process
     * starts with it open again.
     */
    public static void setChallengeOpen(boolean b)
    {
    	isChallengeOpen = b;
    }
    
    public static boolean getChallengeOpend()
    {
    	return isChallengeOpen;
    }

	/**
	 * A null inventory writes nothing. Otherwise the whole object is stored under one key, then a
	 * list of purchased SKUs under another.
	 */
	public static void saveInventory(Context context, Inventory inventory) {
		if (inventory != null) {
			SharedPreferencesUtil.putObject(context,"sp_key_google_inapp_obj",
					inventory);
			// 获取所有已经付费购买的商品sku, 以"/"分隔
			List<Purchase> purchaseList = inventory.getAllPurchases();
			// If the purchase list is null, the object is still saved but the SKU list key keeps
			// its earlier value.
			if (purchaseList != null) {
				StringBuffer purchaseSkuBuffer = new StringBuffer();
				
				for (Purchase p : purchaseList) {
					if (p != null && p.hasPurchased() && !TextUtils.isEmpty(p.getSku())) {
						// File.separator is "/" on Android, and every SKU gets one after it.
						// Example: purchased SKUs a and b give "a/b/", with a trailing separator;
						// skipped or empty entries add nothing.
						purchaseSkuBuffer.append(p.getSku()).append(File.separator);
					}
				}
				String value = purchaseSkuBuffer.toString();
				AppConfig.getInstance().setPreferenceValue("sp_key_inapp_purchaselist", value);
			}
		}
	}
	/**
	 * 获取所有已经付费购买的商品sku, 以"/"分隔
	 */
	public static String getInAppPurchasedList() {
		// Returns an empty string if saveInventory has never stored a list.
		return AppConfig.getInstance().getPreferenceValue("sp_key_inapp_purchaselist", "");
	}
	
	public static Inventory getInventory(Context context)
	{
		// Reads back the object stored by saveInventory under the same key.
		return SharedPreferencesUtil.getObject(context ,"sp_key_google_inapp_obj" ,Inventory.class);
	}

    /**
     * Builds the dialog but does not show it; the caller must call show() on the result. Neither
     * button dismisses the dialog by itself, so the listeners passed in handle closing it.
     */
    public static Dialog showCheckUpdateDialog(Context context, CheckUpdateInfo info, final View.OnClickListener confirmFun, final View.OnClickListener cancelFun) {
		final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
		dialog.setContentView(com.ixvoro.beauty.R.layout.dialog_layout_update);
        // Ripple backgrounds are used on Lollipop (API 21) and later; older versions fall back to
        // the selector drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.findViewById(R.id.alter_dialog_confirm).setBackgroundResource(R.drawable.ripple_bg);
            dialog.findViewById(R.id.alter_dialog_cancel).setBackgroundResource(R.drawable.ripple_bg);
        } else {
            dialog.findViewById(R.id.alter_dialog_confirm).setBackgroundResource(R.drawable.dialog_text_black_selector);
            dialog.findViewById(R.id.alter_dialog_cancel).setBackgroundResource(R.drawable.dialog_text_black_selector);
        }
		
        TextView desc = dialog.findViewById(R.id.tv_update_desc);
        desc.setText(info.getText());
       
        // The two label resources become part of the format string, each followed by " %s", with a
        // line break between them. Example: latest "2.1" and local "2.0" give "<latest label>
        // 2.1\n<local label> 2.0". The labels must not contain a bare % sign.
        String content = String.format(context.getResources().getString(R.string.dialog_update_lastestversion)+" %s\n"+context.getResources().getString(R.string.dialog_update_localversion)+" %s"
        		, info.getVersionName(), info.getCurrVersionName());
        ((TextView)dialog.findViewById(R.id.tv_version_compare)).setText(content);      
        TextView confirmTV = dialog.findViewById(R.id.alter_dialog_confirm);
        TextView cancelTV = dialog.findViewById(R.id.alter_dialog_cancel);
        
        confirmTV.setOnClickListener(confirmFun);
        cancelTV.setOnClickListener(cancelFun);

		return dialog;
    }
}
