/*
 * Splits URLs into scheme, host, path and file name using plain string searches for "://" and "/",
 * and resolves a relative URL against a base URL. Each extractor builds on the one before it, and
 * makeAbsoluteUrl combines them.
 */
package com.syvaria.lam.util;

public class LamUrlUtil {
    
    public static String extractUrlScheme(String url) {
        int idxOfColon = url.indexOf("://");
        if (idxOfColon == -1) {
            return null;
        }
        else {
            return url.substring(0, idxOfColon + 3);
        }
    }

    public static String extractUrlSchemeHost(String url) {
        String schemeStr = extractUrlScheme(url);
        
        // 从scheme之后开始找host结尾的'/'
        int subIdxBegin = schemeStr == null ? 0 : schemeStr.length();
        int idxOfSlash = url.indexOf('/', subIdxBegin);
        if (idxOfSlash == -1) {
            return url;
        }
        else {
            return url.substring(0, idxOfSlash);
        }
    }

    public static String extractUrlPath(String url) {
        String host = extractUrlSchemeHost(url);
        if (host == null) {
            return url;
        }
        else {
            return url.substring(host.length());
        }
    }

    public static String extractUrlHostPath(String url) {
        String schemeStr = extractUrlScheme(url);
        if (schemeStr == null) {
            return url;
        }
        else {
            return url.substring(schemeStr.length());
        }
    }

    public static String extractUrlFileName(String url) {
        String path = extractUrlPath(url);
        
        int idxOfLastSlash = url.lastIndexOf('/');
        if (idxOfLastSlash == -1) {
            return url;
        }
        else if (path.isEmpty()) {
            return path;
        }
        else {
            return url.substring(idxOfLastSlash + 1);
        }
    }

    public static String makeAbsoluteUrl(String url, String baseUrl) {
        // A URL that already contains a scheme is returned as is.
        if (0 <= url.indexOf("://")) {
            return url;
        }
        
        if (url.startsWith("/")) {
            String host = extractUrlSchemeHost(baseUrl);
            return host + url;
        }
        else {
            String fileName = extractUrlFileName(baseUrl);
            String baseDir = null;
            if (fileName != null) {
                baseDir = baseUrl.substring(0, baseUrl.length() - fileName.length());
            }
            else {
                baseDir = baseUrl;
            }
            if (!baseDir.endsWith("/") && extractUrlScheme(baseUrl) != null) {
                baseDir = baseDir + "/";
            }
            return baseDir + url;
        }
    }
    
}
