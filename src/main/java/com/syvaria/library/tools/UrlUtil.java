/*
 * Appends query parameters to a URL string.
 */
package com.syvaria.library.tools;

public class UrlUtil {

    public static String jointUrlParams(String url, String[] params) {
        String result = url;

        // Null or empty params return url unchanged, even a null url.
        if (params == null || params.length == 0) {
            ;
        }
        else {
            StringBuilder joinedParams = new StringBuilder();
            for (String param : params) {
                if (joinedParams.length() != 0) {
                    joinedParams.append('&');
                }
                joinedParams.append(param);
            }
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            // '?' starts the query unless url already contains one, and params are appended as
            // given, without encoding. Example: "a/b?x=1" with ["y=2","z=3"] gives
            // "a/b?x=1&y=2&z=3".
            sb.append(url.contains("?") ? '&' : '?');
            sb.append(joinedParams.toString());
            result = sb.toString();
        }

        return result;
    }

}
