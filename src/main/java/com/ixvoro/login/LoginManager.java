package com.ixvoro.login;

import android.content.Context;

import com.ixvoro.util.SharedPreferencesUtil;
import com.ufotosoft.login.UserInfo;

/**
 * The signed-in user, kept in preferences. The "login" route signs a user in.
 */
public class LoginManager {
    private static final String KEY_USER = "sp_key_login_user";
    private static LoginManager sInstance;

    public static synchronized LoginManager getIntance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /** @return the signed-in user, or null */
    public UserInfo getUserInfo(Context context) {
        return SharedPreferencesUtil.getObject(context, KEY_USER, UserInfo.class);
    }

    public void setUserInfo(Context context, UserInfo user) {
        SharedPreferencesUtil.putObject(context, KEY_USER, user);
    }
}
