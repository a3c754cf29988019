/*
 * Bundles a request URL with its header map; the constructor stores both references as given.
 */
package com.syvaria.home.launcher.util.http;

import java.util.Map;

public class HttpReq {

    public HttpReq(String url, Map<String, String> headers) {
        this.resUrl = url;
        this.headers = headers;
    }

    public String resUrl = null;
    public Map<String, String> headers;

}
