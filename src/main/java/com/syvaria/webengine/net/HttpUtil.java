/*
 * Returns true only for status 200, 304, 302 or 301, so the -1 that syncRequest returns on failure
 * is not OK.
 */
package com.syvaria.webengine.net;

import org.apache.http.HttpStatus;

public class HttpUtil {

    public static boolean checkResponseStatusOk(int responseCode) {
        return responseCode == HttpStatus.SC_OK
                || responseCode == HttpStatus.SC_NOT_MODIFIED
                || responseCode == HttpStatus.SC_MOVED_TEMPORARILY
                || responseCode == HttpStatus.SC_MOVED_PERMANENTLY;
    }
    
}
