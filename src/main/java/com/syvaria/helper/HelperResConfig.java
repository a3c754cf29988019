/*
 * Keeps help-page settings in static state: start URLs and cache policy URLs per language,
 * resource defaults and a platform type. init must run before the getters. It parses a bundled
 * asset, then an optional system file, then reads resources. Both getters build a key from the
 * default locale, fall back to the "*" entry, and then fall back to the resource value.
 */
package com.syvaria.helper;

import android.content.Context;
import android.content.res.Resources;

import com.syvaria.common.platform.PlatformType;
import com.syvaria.family.R;
import com.syvaria.webengine.utils.FileUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelperResConfig {

    private static final String EXTRA_CONFIG_PATH = "/system/etc/syvaria/helper_config";

    private static final String HELPER_CONFIG_NAME = "helper_config";


    /**
     * Keyed by each entry's language string as written; a later entry with the same key replaces
     * an earlier one.
     */
    private static Map<String, WebSite> mWebsites = new HashMap<String, WebSite>();

    private static String sDefaultWebSite;
    private static String sCachePolicyUrl;
    private static PlatformType sOemType;

    public static void init(Context context) {
        // The asset is parsed first so that entries from EXTRA_CONFIG_PATH, parsed second, win on
        // matching keys.
        loadAssetConfig(context);
        loadExtraConfig();

        final Resources res = context.getResources();
        sDefaultWebSite = res.getString(R.string.helper_default_website);
        sCachePolicyUrl = res.getString(R.string.helper_cache_policy_url);
        // Runs after both parses, so any oem value they stored is replaced here.
        sOemType = PlatformType.valueOf(res.getInteger(R.integer.helper_default_oem));
    }

    /**
     * Returns true even for malformed JSON, since parse catches its own errors; it returns false
     * only if the asset can't be opened or read.
     */
    private static boolean loadAssetConfig(Context context) {
        try {
            InputStream instream = context.getAssets().open(HELPER_CONFIG_NAME);
            String json = FileUtil.readToString(instream);
            parse(json);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private static boolean loadExtraConfig() {
        try {
            if (!FileUtil.isExist(EXTRA_CONFIG_PATH)) {
                return false;
            }
            String json = FileUtil.readToString(EXTRA_CONFIG_PATH);
            parse(json);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Expects an integer "oem" and a "list" of objects with "language", "website" and "policyurl".
     * A missing "oem" stops parsing before the list is read; a bad item keeps the earlier items
     * and skips the rest.
     */
    private static void parse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            PlatformType platformType = PlatformType.valueOf(jo.getInt(
                    "oem"));
            sOemType = platformType;

            JSONArray jsonArray = jo.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String language = obj.getString("language");
                String ws = obj.getString("website");
                String p = obj.getString("policyurl");

                WebSite webSite = new WebSite(ws, p);
                mWebsites.put(language, webSite);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDefaultWebSite() {
        String key = "";

        // Country is checked before language: zh_TW gives "tw", zh_CN gives "cn" and en_US gives
        // "en".
        if (Locale.getDefault().getCountry().toLowerCase().equals("tw")) {
            key = "tw";
        } else if (Locale.getDefault().getCountry().toLowerCase().equals("cn")) {
            key = "cn";
        } else {
            key = Locale.getDefault().getLanguage().toLowerCase();
        }

        WebSite ws = mWebsites.get(key);
        if (ws == null) {
            ws = mWebsites.get("*");
        }

        if (ws == null) {
            return sDefaultWebSite;
        }

        return ws.mDefaultWebSite;
    }

    /**
     * Uses the same key choice and fallback as getDefaultWebSite, but returns the policy URL
     * instead.
     */
    public static String getCachePolicyUrl() {
        String key = "";

        if (Locale.getDefault().getCountry().toLowerCase().equals("tw")) {
            key = "tw";
        } else if (Locale.getDefault().getCountry().toLowerCase().equals("cn")) {
            key = "cn";
        } else {
            key = Locale.getDefault().getLanguage().toLowerCase();
        }

        WebSite ws = mWebsites.get(key);
        if (ws == null) {
            ws = mWebsites.get("*");
        }

        if (ws == null) {
            return sCachePolicyUrl;
        }

        return ws.mCachePolicyUrl;
    }

    public static PlatformType getOemType() {
        return sOemType;
    }


    /**
     * A value pair set only in the constructor.
     */
    private static class WebSite {
        private String mDefaultWebSite;
        private String mCachePolicyUrl;

        private WebSite(String site, String policyUrl) {
            mDefaultWebSite = site;
            mCachePolicyUrl = policyUrl;
        }
    }
}
