package com.syvaria.message.center.db;

import android.net.Uri;
import android.text.TextUtils;

import com.syvaria.message.center.BuildInfo;

public class ProviderModel {
    public static final int MESSAGE = 0;
    public static final int MESSAGE_ID = 1;
    public static final int MESSAGE_UNREAD_COUNT = 2;
    public static final int MESSAGE_DELETE_ALL = 3;
    public static final int MESSAGE_LATEST = 4;
    private static String MESSAGE_AUTHORIY = "";
    
    public static String getMessageAuthoriy() {
        if (TextUtils.isEmpty(MESSAGE_AUTHORIY)) {
            if (TextUtils.isEmpty(BuildInfo.APP_PACKAGE_NAME) || BuildInfo.APP_PACKAGE_NAME.equals("com.syvaria.message.center")) {
                MESSAGE_AUTHORIY = "com.syvaria.message.center.authoriy";
            } else {
                MESSAGE_AUTHORIY = "com.syvaria.message.center.authoriy." + BuildInfo.APP_PACKAGE_NAME;
            }
        }

        return MESSAGE_AUTHORIY;
    }

    public static final class Message {
        public static final Uri MESSAGE_URI = Uri.parse("content://" + ProviderModel.getMessageAuthoriy() + "/message");
        public static final Uri MESSAGE_UNREAD_COUNT_URI = Uri.parse("content://" + ProviderModel.getMessageAuthoriy() + "/message/count");
        public static final Uri MESSAGE_DELETE_ALL_URI = Uri.parse("content://" + ProviderModel.getMessageAuthoriy() + "/message/delAll");
        public static final Uri MESSAGE_LATEST_URI = Uri.parse("content://" + ProviderModel.getMessageAuthoriy() + "/message/latest");
    }
}
