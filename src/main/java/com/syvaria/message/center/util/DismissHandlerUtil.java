/*
 * Chooses a dismiss handler by exact match on the message's package name, then hands it the click
 * type and message. Messages from any other package are ignored.
 */
package com.syvaria.message.center.util;

import android.content.Context;

import com.syvaria.message.dismisshandler.CLICKTYPE;
import com.syvaria.message.dismisshandler.DismissHandler;
import com.syvaria.message.dismisshandler.SmsDismissHandler;
import com.syvaria.message.dismisshandler.WeChatDismissHandler;
import com.syvaria.message.model.Message;

public class DismissHandlerUtil {

    public static void dismiss(Context content, CLICKTYPE clickType, Message msg) {
        DismissHandler handler = null;
        if ("com.tencent.mm".equals(msg.pkgName)) {
            handler = new WeChatDismissHandler(content);
        } else if ("com.syvaria.smsdialog".equals(msg.pkgName)) {
            handler = new SmsDismissHandler(content);
        }

        if (handler != null) {
            handler.dismiss(clickType, msg);
        }
    }
}
