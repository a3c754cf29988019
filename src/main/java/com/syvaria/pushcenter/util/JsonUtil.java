/*
 * Parses a push message JSON string into PushMsgInfo with fastjson, returning null instead of
 * throwing for empty input or any parse exception.
 */
package com.syvaria.pushcenter.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.syvaria.pushcenter.model.PushMsgInfo;

public class JsonUtil {
    public static PushMsgInfo parsePushMsg(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        
        //设置忽略不匹配
        int features = Feature.config(JSON.DEFAULT_PARSER_FEATURE, Feature.IgnoreNotMatch, true);
        PushMsgInfo pushMsg = null;
        try {
            pushMsg = JSON.parseObject(json, PushMsgInfo.class, features);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (pushMsg == null) {
            return null;
        }
        return pushMsg;
    }
}
