/*
 * Builds asset-relative directory paths: getAssetWebRoot appends "www/" to getAssetRoot's
 * "knowledge/", giving "knowledge/www/", and both values end in a slash so file names can be
 * appended directly.
 */
package com.syvaria.knowledge.utils;

public class AppUtil {
    private static final String KNOWLEDGE_PATH = "knowledge/";

    /**
     * 获取assets包中www存放的根目录
     * 
     * @return String
     */
    public static String getAssetWebRoot() {
        return getAssetRoot() + "www/";
    }

    /**
     * 获取资产目录
     * 
     * @return String
     */
    public static String getAssetRoot() {
        return KNOWLEDGE_PATH;
    }
}
