package com.ixvoro.point;

import android.content.Context;

import com.ixvoro.point.presenter.PointResourceInfo;
import com.ixvoro.point.presenter.PointUserInfo;
import com.ixvoro.util.SharedPreferencesUtil;
import com.ufotosoft.login.UserInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Saved points data: the last card list from the server and each user's point record.
 */
public class PointManager {
    private static final String KEY_CARDS = "sp_key_point_cards";
    private static PointManager sInstance;

    public static synchronized PointManager getInstance() {
        if (sInstance == null) {
            sInstance = new PointManager();
        }
        return sInstance;
    }

    /** a null user (not signed in) has a record of its own; @return null when none is saved */
    public PointUserInfo getPointUserInfo(Context context, UserInfo user) {
        return SharedPreferencesUtil.getObject(context, userKey(user), PointUserInfo.class);
    }

    public void savePointUserInfo(Context context, PointUserInfo info, UserInfo user) {
        SharedPreferencesUtil.putObject(context, userKey(user), info);
    }

    /** @return the cached cards, or null */
    public List<PointResourceInfo> getSavedPointList(Context context) {
        PointResourceInfo[] cards = SharedPreferencesUtil.getObject(context, KEY_CARDS, PointResourceInfo[].class);
        return cards == null ? null : Arrays.asList(cards);
    }

    public void savePointList(Context context, List<PointResourceInfo> list) {
        SharedPreferencesUtil.putObject(context, KEY_CARDS, list);
    }

    private static String userKey(UserInfo user) {
        return "sp_key_point_user_" + (user == null ? "" : user.uid);
    }
}
