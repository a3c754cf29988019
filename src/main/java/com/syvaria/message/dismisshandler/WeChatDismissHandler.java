/*
 * Asks, by broadcast, for the extra notifications of the message's package to be removed, whatever
 * button was pressed.
 */
package com.syvaria.message.dismisshandler;

import android.content.Context;
import android.content.Intent;

import com.syvaria.message.model.Message;

/**
 * 微信通知的Handler
 */
public class WeChatDismissHandler implements DismissHandler {

    private Context mContext;
    private static final String ACTION_APP_REMOVE_EXTRA_APP_NOTIFICATION = "com.syvaria.ACTION_APP_REMOVE_EXTRA_APP_NOTIFICATION";
    private static final String EXTRA_APP_PACKAGE_NAME = "extra_app_package_name";

    public WeChatDismissHandler(Context context) {
        mContext = context;
    }

    @Override
    public void dismiss(CLICKTYPE btnType, Message msg) {
        // 关掉 聊天 消息
        // 发送一条广播，请求移除该应用的Extra消息
        Intent intent = new Intent(ACTION_APP_REMOVE_EXTRA_APP_NOTIFICATION);
        intent.putExtra(EXTRA_APP_PACKAGE_NAME, msg.pkgName);
        mContext.sendBroadcast(intent);
    }

}
