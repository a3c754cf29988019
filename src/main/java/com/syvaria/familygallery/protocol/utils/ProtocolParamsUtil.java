/*
 * Builds JSON strings for request parameters from lists with fastjson arrays, plus one org.json
 * object for member invitations. Each list converter returns null for a null list; the UserInfo
 * and HealthUser variants encode each item's toKey() value instead of the object itself.
 */
package com.syvaria.familygallery.protocol.utils;

import com.alibaba.fastjson.JSONArray;
import com.syvaria.familygallery.biz.db.model.HealthUser;
import com.syvaria.familygallery.biz.db.model.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolParamsUtil {
    
    public static <T> String convertToJsonArray(final List<T> objArray) {
    	String json = null;
        if (objArray != null) {
            JSONArray array = new JSONArray();
            for (T obj : objArray) {
                // Items are added as they are; fastjson chooses their encoding when toString runs.
                array.add(obj);
            }
            json = array.toString();
        }
        return json;
    }
    
    public static String convertUserInfoToJsonArray(final List<UserInfo> userList) {
        String json = null;
        if (userList != null) {
            JSONArray array = new JSONArray();
            for (UserInfo obj : userList) {
                array.add(obj.toKey());
            }
            json = array.toString();
        }
        return json;
    }
    
    public static String convertHealthUserToJsonArray(final List<HealthUser> userList) {
        String json = null;
        if (userList != null) {
            JSONArray array = new JSONArray();
            for (HealthUser obj : userList) {
                array.add(obj.toKey());
            }
            json = array.toString();
        }
        return json;
    }
    
    public static String createInviteMemberJson(final long galleryId, final List<Long> idList) {
    	String json = null;
        // A null or empty id list gives null rather than an object with no members.
        if (idList != null && !idList.isEmpty()) {
            JSONObject map = new JSONObject();
            try {
                map.put("galleryid", galleryId);
                // memberids gets the already rendered array string, so it is encoded as a JSON
                // string, e.g. "memberids":"[1,2]" rather than [1,2].
                map.put("memberids", convertToJsonArray(idList));
            } catch (JSONException e) {
                // If a put fails, the object built so far is still serialized and returned.
                e.printStackTrace();
            }
            json = map.toString();
        }
        return json;
    }
}
