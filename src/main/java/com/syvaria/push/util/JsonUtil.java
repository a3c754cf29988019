/*
 * Builds the JSON strings the push client sends and parses the server's replies. The create*
 * builders use org.json and feed HttpUtil's form parameters and the type/seq_no messages of
 * createSubJson and createHeartBeatJson. Most builders swallow JSONException and return whatever
 * was put so far. createBindJson and createUnbindJson return null instead, which HttpUtil turns
 * into an error code. The convert* parsers return null on empty or unparseable input; Version is
 * read with org.json and the protocol models with fastjson.
 */
package com.syvaria.push.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.library.tools.SystemUtil;
import com.syvaria.model.ProtHeartbeatModel;
import com.syvaria.model.ProtPushBaseModel;
import com.syvaria.model.ProtPushInitModel;
import com.syvaria.model.Version;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能：Json工具类
 * 
 */
public class JsonUtil {

    /**
     * The packageName list becomes the subscription list and must be non-null, since the loop
     * would throw. Device details are read from Build and SystemUtil at call time.
     */
    public static String createBindJson(Context context, String openId, String clientId, List<String> packageName) {
        JSONObject bindObject = new JSONObject();

        try {
            bindObject.put("openId", openId);
            bindObject.put("clientId", clientId);
            bindObject.put("platform", "getui");
            bindObject.put("package", getPackageName(context));
            bindObject.put("oem_type", OemManager.getInstance().getOemKey());

            bindObject.put("_osBrand", Build.BRAND);
            bindObject.put("_osModel", Build.MODEL);
            bindObject.put("_osDisplay", Build.DISPLAY);
            bindObject.put("_osVersion", Build.VERSION.RELEASE);
            bindObject.put("jj_mid", SystemUtil.getDeviceSign(context));
            bindObject.put("jj_aid", SystemUtil.getGeneralAppId(context));

            JSONArray array = new JSONArray();

            for (String pagerName : packageName) {
                array.put(pagerName);
            }

            // subscribe is stored as the array's text, not as a nested array: a list of a and b
            // gives the string value [\"a\",\"b\"].
            bindObject.put("subscribe", array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // Returning null rather than a partial object makes asyncBindPushService skip the
            // request and report 1004.
            return null;
        }

        return bindObject.toString();
    }

    public static String createUnbindJson(Context context, String openId, String clientId) {
        JSONObject bindObject = new JSONObject();

        try {
            bindObject.put("openId", openId);
            bindObject.put("clientId", clientId);
        } catch (JSONException e) {
            e.printStackTrace();
            // A null result makes asyncUnbindPushService report 1010 without sending.
            return null;
        }

        return bindObject.toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static Version convertToVersion(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jsonRootObject = null;
        try {
            jsonRootObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonRootObject != null) {
            Version version = new Version();

            // A missing status yields -1, which stays distinct from a server-sent 0; a missing
            // version or domain stays null. Unparseable JSON returns null, like empty input.
            version.status = jsonRootObject.optInt("status", -1);
            version.version = jsonRootObject.optString("version", null);
            version.domain = jsonRootObject.optString("domain", null);

            return version;
        }

        return null;
    }

    public static String createPushVersionJson(Context context) {
        JSONObject versionObject = new JSONObject();

        try {
            String appPackageName = getPackageName(context);
            
            versionObject.put("app", appPackageName);
            // Keys are app, version and net; version falls back to 0 when the package is not
            // found.
            versionObject.put("version", getVersionCode(context, appPackageName));
            versionObject.put("net", getNetworkState(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return versionObject.toString();
    }

    public static String createConfirmJson(String msgType, long msgId) {
        JSONObject confirmObject = new JSONObject();

        try {
            confirmObject.put("type", "confirm");
            confirmObject.put("mtype", msgType);
            confirmObject.put("mid", msgId);
            // The timestamp is the device clock in milliseconds when this JSON is built.
            confirmObject.put("timestamp", System.currentTimeMillis());

            // 根据当前使用的推送方式取对应的clientId
            String curPushVersion = SharepreferenceHelper.getCurPushVersion();
            // A current push version of getui reads getui_client_id and syvaria reads
            // syvaria_client_id. Any other value leaves clientId null, and org.json's put with a
            // null value removes the key, so the field is omitted.
            String clientId = null;
            if ("getui".equals(curPushVersion)) {
                clientId = SharepreferenceHelper.getClientId("getui_client_id");
            } else if ("syvaria".equals(curPushVersion)) {
                clientId = SharepreferenceHelper.getClientId("syvaria_client_id");
            }
            confirmObject.put("clientId", clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return confirmObject.toString();
    }

    public static int getVersionCode(Context context, String appPackageName) {
        try {
            return context.getPackageManager().getPackageInfo(appPackageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 0 also stands for a package that could not be found.
        return 0;
    }

    public static String getNetworkState(Context context) {
        try {
            ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Wi-Fi is checked before mobile, and CONNECTING counts as connected. Any exception,
            // such as a null NetworkInfo for a type the device lacks, falls through to unKnown.
            android.net.NetworkInfo.State wifiState = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                return "wifi";
            }
            wifiState = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                return "non_wifi";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "unKnown";
    }

    public static String convertToJsonArray(List<?> subList) {
        JSONArray array = new JSONArray();
        
        for (Object item : subList) {
            // Items are put as they are, so strings become JSON strings and numbers stay numbers;
            // a null list throws.
            array.put(item);
        }
        
        return array.toString();
    }
    
    public static String createSubJson(String type, String seqNo, String content) {
        JSONObject subObject = new JSONObject();

        try {
            subObject.put("type", type);
            subObject.put("content", content);
            subObject.put("seq_no", seqNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return subObject.toString();
    }

    /**
     * As in createSubJson, a null argument is dropped by org.json's put, so its key is absent
     * rather than null.
     */
    public static String createHeartBeatJson(String type, String clientId, String seqNo) {
        JSONObject hearbeatObject = new JSONObject();

        try {
            hearbeatObject.put("type", type);
            hearbeatObject.put("client_id", clientId);
            hearbeatObject.put("seq_no", seqNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hearbeatObject.toString();
    }

    public static ProtHeartbeatModel convertToHeartBeatModel(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ProtHeartbeatModel heartbeatModel = null;

        // Adds IgnoreNotMatch to fastjson's default features, so fields without a matching model
        // property are skipped instead of failing the parse.
        int defaultConfig = Feature.config(JSON.DEFAULT_PARSER_FEATURE, Feature.IgnoreNotMatch, true);

        try {
            heartbeatModel = JSON.parseObject(json, ProtHeartbeatModel.class, defaultConfig);

        } catch (Exception e) {
            // Any parse failure is logged and turns into a null return.
            e.printStackTrace();
        }

        if (heartbeatModel == null) {
            return null;
        }
        
        return heartbeatModel;
    }

    public static ProtPushBaseModel convertToPushBaseModel(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ProtPushBaseModel baseModel = null;

        // Same parsing rules as convertToHeartBeatModel, aimed at the base push model.
        int defaultConfig = Feature.config(JSON.DEFAULT_PARSER_FEATURE, Feature.IgnoreNotMatch, true);

        try {
            baseModel = JSON.parseObject(json, ProtPushBaseModel.class, defaultConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (baseModel == null) {
            return null;
        }
        
        return baseModel;
    }

    public static ProtPushInitModel convertToPushInitModel(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ProtPushInitModel initModel = null;

        // Same parsing rules again, aimed at the init model.
        int defaultConfig = Feature.config(JSON.DEFAULT_PARSER_FEATURE, Feature.IgnoreNotMatch, true);

        try {
            initModel = JSON.parseObject(json, ProtPushInitModel.class, defaultConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (initModel == null) {
            return null;
        }

        return initModel;
    }

    public static String createUnsubscribeJson(String client_id, String unsubscribeList) {
        JSONObject json = new JSONObject();

        try {
            json.put("clientId", client_id);
            // HttpUtil passes the text from convertToJsonArray here; it is stored as a string, so
            // it is escaped once more in the output.
            json.put("unsubscribe", unsubscribeList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
