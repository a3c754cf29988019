/*
 * Extracts recognized text from a recognition result JSON string. The words sit under a "cnt"
 * object when present, otherwise at the root. For each entry of its "ws" array, the "w" of the
 * first "cw" candidate is appended; entries with an empty "cw" are skipped. For example,
 * {"ws":[{"cw":[{"w":"ni"}]},{"cw":[{"w":"hao"}]}]} gives "nihao". Unparsable input gives an empty
 * string, and a JSON error part-way returns the words gathered so far.
 */
package com.syvaria.common.foundation.asr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResultsUtil {

    public static String getAsrResult(String result) {
        JSONTokener tokener = new JSONTokener(result);
        JSONObject root = null;
        try {
            root = new JSONObject(tokener);
        } catch (JSONException e) {
        }

        String str = "";
        if (root != null) {
            try {
                JSONObject cobj;
                try {
                    // Without a "cnt" object, the whole string is parsed again and used as the
                    // word container.
                    cobj = root.getJSONObject("cnt");
                } catch (Exception ex) {
                    tokener = new JSONTokener(result);
                    cobj = new JSONObject(tokener);
                }
                JSONArray ws = cobj.getJSONArray("ws");
                for (int i = 0; i < ws.length(); i++) {
                    JSONObject object = ws.getJSONObject(i);
                    JSONArray cw = object.getJSONArray("cw");
                    if (cw.length() > 0) {
                        JSONObject ccw = cw.getJSONObject(0);
                        String word = ccw.getString("w");
                        str += word;
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return str;
    }

}
