package com.ixvoro.beautycontest.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.ixvoro.beauty.route.Router;

/**
 * Whether photos can be posted to the beauty contest.
 */
public class SimpleGetCompageInfoPresenterImpl {

    /** only when the contest's home page (route "bcthomepage") is part of this app */
    public boolean isBeautyContestPostEnable(Context context) {
        Intent intent = Router.getInstance().build("bcthomepage").getIntent(context);
        return intent != null && context.getPackageManager().resolveActivity(intent, 0) != null;
    }
}
