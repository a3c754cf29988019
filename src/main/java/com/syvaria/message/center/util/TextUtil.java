/*
 * Cleans notification text for display and appends a fixed style sheet to HTML content.
 */
package com.syvaria.message.center.util;

import android.text.TextUtils;

public class TextUtil {

    /**
     * Drops everything up to and including the first "条]" marker, which is two characters, hence
     * +2. It then drops a leading "title: " prefix. For example, title "A" and "[3条]A: hi" give
     * "A: hi" and then "hi".
     */
    public static String getOptimizedMsg(String title, String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        String cMsg = null;
        if (message.contains("条]")) {
            cMsg = message.substring(message.indexOf("条]") + 2, message.length());
        } else {
            cMsg = message;
        }
        title = title + ": ";
        if (!TextUtils.isEmpty(cMsg) && cMsg.startsWith(title)) {
            cMsg = cMsg.substring(title.length());
        }
        return cMsg;
    }

    /**
     * The style block is appended after the content. It sets the body look, makes images full
     * width and pads the element with id content.
     */
    public static String handleHtmlText(String htmlText) {
        return htmlText + "<style>body {font-size:29px; background-color: #e3e6e8; height:100%; margin:0px; padding:0px;overflow-x: hidden;}"
                + "img {display:block; width:100%;}"
                + "#content {padding-top: 20px; padding-bottom: 20px; padding-left: 20px; padding-right: 10px; background-color: #F7F9FA;word-break:break-all}</style>";
    }
}
