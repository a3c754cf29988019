/*
 * Rebuilds a Message from the current cursor row by fixed column position. Along the way it
 * decodes an icon file path into a Bitmap and stored ordinals into enums. JSON objects become
 * string maps, and intent URI strings become Intents. Each helper returns null or a default on
 * empty or bad input rather than throwing.
 */
package com.syvaria.message.center.util;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.syvaria.message.model.Message;
import com.syvaria.message.model.MessageCenterModel;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtil {
    /**
     * Columns are read by index 0 to 28, so the queries must return the table's full column set in
     * this order. Adding or reordering a column shifts every field after it. Flags are true only
     * for the stored value 1.
     */
    public static Message convertToMessage(Cursor cursor) {
        Message msg = new Message();
        msg._id = cursor.getInt(0);
        msg.sub_type = cursor.getString(1);
        msg.pkgName = cursor.getString(2);
        msg.title = cursor.getString(3);
        msg.desc = cursor.getString(4);
        msg.icon = convertBitmap(cursor.getString(5));
        msg.titleBgType = convertBgType(cursor.getInt(6));
        msg.body = cursor.getString(7);
        msg.ttsContent= cursor.getString(8);
        msg.dialogBtnType = convertShowType(cursor.getInt(9));
        msg.knowBtnTxt = cursor.getString(10);
        msg.closeBtnTxt = cursor.getString(11);
        msg.replyBtnTxt = cursor.getString(12);
        msg.goBtnTxt = cursor.getString(13);
        msg.goBtnIntent = deserializationIntent(cursor.getString(14));
        msg.goBtnExtraMap = convertJson(cursor.getString(15));
        msg.replyIntent = deserializationIntent(cursor.getString(16));
        msg.replyExtraMap = convertJson(cursor.getString(17));
        msg.delayTime = cursor.getLong(18);
        msg.isRead = cursor.getInt(19) == 1;
        msg.isShowInList = cursor.getInt(20) == 1;
        msg.isShowDialogIfAppAliving = cursor.getInt(21) == 1;
        msg.date = cursor.getLong(22);
        msg.uuid = cursor.getString(23);
        msg.data1 = cursor.getString(24);
        msg.data2 = cursor.getString(25);
        msg.data3 = cursor.getString(26);
        msg.data4 = cursor.getString(27);
        msg.data5 = cursor.getString(28);
        return msg;
    }
    
    /**
     * Every value is turned into a string by optString. Empty or malformed JSON yields null, never
     * a partial map.
     */
    private static Map<String, String> convertJson(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject o = new JSONObject(string);
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = o.optString(key);
                map.put(key, value);
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for an empty path or a missing file. Otherwise the decode result is passed
     * through, which may also be null.
     */
    private static Bitmap convertBitmap(String bitmapPath) {
        if (TextUtils.isEmpty(bitmapPath)) {
            return null;
        }
        File bitmap = new File(bitmapPath);
        if (!bitmap.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(bitmapPath);
    }
    
    /**
     * The stored int is an enum ordinal, so reordering SHOWTYPE changes how saved rows read.
     * Unknown values fall back to TYPE_KNOWN_ONLY.
     */
    private static MessageCenterModel.SHOWTYPE convertShowType(int type){
        MessageCenterModel.SHOWTYPE retType = MessageCenterModel.SHOWTYPE.TYPE_KNOWN_ONLY;
        if (MessageCenterModel.SHOWTYPE.TYPE_KNOWN_ONLY.ordinal() == type) {
            retType = MessageCenterModel.SHOWTYPE.TYPE_KNOWN_ONLY;
        } else if (MessageCenterModel.SHOWTYPE.TYPE_CLOSE_REPLY.ordinal() == type) {
            retType = MessageCenterModel.SHOWTYPE.TYPE_CLOSE_REPLY;
        }
        return retType;
    }
    
    /**
     * Matches stored ordinals the same way, falling back to DEFAULT.
     */
    private static MessageCenterModel.TITLE_BG_TYPE convertBgType(int type) {
        MessageCenterModel.TITLE_BG_TYPE retType = MessageCenterModel.TITLE_BG_TYPE.DEFAULT;
        if (MessageCenterModel.TITLE_BG_TYPE.DEFAULT.ordinal() == type) {
            retType = MessageCenterModel.TITLE_BG_TYPE.DEFAULT;
        } else if (MessageCenterModel.TITLE_BG_TYPE.GREEN.ordinal() == type) {
            retType = MessageCenterModel.TITLE_BG_TYPE.GREEN;
        } else if (MessageCenterModel.TITLE_BG_TYPE.BLUE.ordinal() == type) {
            retType = MessageCenterModel.TITLE_BG_TYPE.BLUE;
        }
        return retType;
    }
    
    /**
     * Expects the string form from Intent.toUri. A syntax error is logged and yields null.
     */
    public static Intent deserializationIntent(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }
        Intent intent = null;
        try {
            intent = Intent.parseUri(jsonData, 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return intent;
    }
}
