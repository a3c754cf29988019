/*
 * Appends query parameters to a URL as given: "/list" with {"a=1","b=2"} gives "/list?a=1&b=2",
 * and "/list?p=0" gives "/list?p=0&a=1&b=2". Null or empty params return the URL unchanged.
 */
package com.syvaria.common.util;

public class UrlUtil {
    public static String jointUrlParams(String url, String[] params) {
        if (null != params && params.length != 0) {
            StringBuilder sp = new StringBuilder();
            for (String param : params) {
                if (sp.length() != 0) {
                    sp.append('&');
                }
                sp.append(param);
            }
            // To check whether is the first param or not.
            String preFix = "";
            if (url.contains("?")) {
                preFix = "&";
            } else {
                preFix = "?";
            }
            url = url + preFix + sp;
            return url;
        }
        return url;

    }
}
