package com.ufotosoft.share.module.tools;

import android.content.Context;

/**
 * Stands in for the share library's WeChat tool: sends the app's store link to WeChat with a plain
 * ACTION_SEND intent.
 */
public class WeChatTool {
    private final Context mContext;

    private WeChatTool(Context context) {
        mContext = context.getApplicationContext();
    }

    /** a tool bound to the given context's application (it keeps no other state) */
    public static WeChatTool getInstance(Context context) {
        return new WeChatTool(context);
    }

    /** @return true when WeChat was started */
    public boolean shareOurAppLink() {
        return FacebookTool.sendAppLink(mContext, "com.tencent.mm");
    }
}
