package com.ufotosoft.challenge.login;

import android.app.Activity;
import android.os.Bundle;

import com.ixvoro.login.LoginManager;
import com.ixvoro.point.Impl.PointRequest;
import com.ufotosoft.login.UserInfo;

/**
 * Stand-in for the sign-in screen (route "login"): at once signs the local user (the current one, else "local")
 * in at the points server ("point.url"), stores the user with its new token and returns RESULT_OK; it returns
 * RESULT_CANCELED when the server can't be reached.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo user = LoginManager.getIntance().getUserInfo(this);
        new PointRequest<UserInfo>(UserInfo.class, "/login", "uid", user == null ? "local" : user.uid) {
            @Override
            protected void onAnswer(int code, UserInfo signedIn) {
                if (signedIn != null) {
                    LoginManager.getIntance().setUserInfo(LoginActivity.this, signedIn);
                    setResult(RESULT_OK);
                }
                finish();
            }
        }.start();
    }
}
