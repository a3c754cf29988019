/*
 * Turns a push JSON string into a BusinessMessage and returns null on empty input or on any JSON
 * error. The id always comes from the outer object; if a content field exists, every other field
 * is read from the JSON held inside that string.
 */
package com.syvaria.message.business.util;

import android.text.TextUtils;

import com.syvaria.message.business.BusinessMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public static BusinessMessage parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        BusinessMessage msg = new BusinessMessage();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt throws when mid is missing or not numeric, so such input gives null rather
            // than a message with id 0.
            msg.msgId = jsonObject.getInt("mid");

            if (jsonObject.has("content")) {
                String content = jsonObject.getString("content");
                jsonObject = new JSONObject(content);
            }

            // optString and optBoolean give an empty string or false for absent keys, so a missing
            // field never aborts the parse.
            msg.body = jsonObject.optString("body");
            msg.desc = jsonObject.optString("desc");
            msg.popContent = jsonObject.optString("pop");
            msg.show = jsonObject.optBoolean("show");
            msg.action = jsonObject.optString("action");
            msg.platform = jsonObject.optString("platform");
            msg.cancelText = jsonObject.optString("cancel_text");
            msg.okText = jsonObject.optString("ok_text");
            msg.titleBg = jsonObject.optString("title_bg");
            msg.title = jsonObject.optString("title");
            msg.html = jsonObject.optString("html");
        } catch (JSONException e) {
            e.printStackTrace();
            msg = null;
        }

        return msg;
    }

}
