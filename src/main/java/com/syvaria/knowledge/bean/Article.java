/*
 * Represents one article as a Serializable record with public fields, and converts it to and from
 * JSON through the private key constants, so the fromJson/fromJsonObject pair and the
 * toJson/toJsonObject pair must use the same key names. fromJson parses text and hands the object
 * to fromJsonObject. toJson serializes with the stored paths, while toJsonObject(true) rewrites
 * path and img_uri under the local "repos/" directory and may swap in a default image chosen by
 * category. equals and hashCode both key on uri and path.
 */
package com.syvaria.knowledge.bean;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class Article implements Serializable{
	
	/**
	 * Fixed serialization id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 68736323840L;
	
	public static final String RECOMMEND_ARTICLE_LIST = "recommend_article_list";
	// 标示删除文章列表
	public static final String DEL_ARTICLE_LIST = "del_article_list";
	// 标示收藏文章列表
	public static final String FAVORITE_ARTICLE_LIST = "favorite_article_list";
	
	public static final String NEW_ARTICLE_LIST = "new_article_list";
	
	private static final String ARTICLE_URI = "uri";
	private static final String ARTICLE_PATH = "path";
	private static final String ARTICLE_IMG_URI = "img_uri";
	private static final String ARTICLE_TITLE = "title";
	private static final String ARTICLE_ISREAD = "isRead";
	private static final String ARTICLE_ISOVER = "isOver";
	private static final String ARTICLE_DATE = "date";
	private static final String ARTICLE_CATEGORY = "category";
	
	private static final long DEFAULT_DATE = -1;
	
	public String uri;
	public String path;
	public String title;
	public String img_uri;
	/**
	 * 文章是否已读
	 */
	public boolean isRead = false;
	public boolean isOver = false;
	public long date = DEFAULT_DATE;
	
	/**
	 * 类别信息
	 */
	public String category;
	
	/**
	 * 生成对象
	 * @param data
	 * @return
	 */
	public static Article fromJson(String data){
		// Null or empty input returns null without parsing; malformed JSON also ends in null
		// through the catch below.
		if(data == null || data.length() == 0){
			return null;
		}
		try {
			JSONObject jsResult = new JSONObject(data);
			return fromJsonObject(jsResult);
		} catch (Exception e) {
			//无法构建
			e.printStackTrace();
		}
		return null;
	}
	
    public static Article fromJsonObject(JSONObject jsResult) {

        if (jsResult == null) {
            return null;
        }
        Article ret = new Article();
        ret.uri = jsResult.optString(ARTICLE_URI);
        // optLong, optString and optBoolean fall back to 0, "" and false for absent keys, so a
        // record without "date" gets 0 here, not DEFAULT_DATE.
        ret.date = jsResult.optLong(ARTICLE_DATE);
        ret.path = jsResult.optString(ARTICLE_PATH);
        ret.title = jsResult.optString(ARTICLE_TITLE);
        ret.img_uri = jsResult.optString(ARTICLE_IMG_URI);
        ret.isRead = jsResult.optBoolean(ARTICLE_ISREAD);
        ret.isOver = jsResult.optBoolean(ARTICLE_ISOVER);
        ret.category = jsResult.optString(ARTICLE_CATEGORY);
        return ret;
    }
	
	/**
	 * 转换成可序列化的格式
	 * @return
	 */
	public String toJson(){
		// Always passes isLocal false, so the text keeps path and img_uri exactly as stored.
		JSONObject jo = toJsonObject(false);
		if(jo == null){
			return null;
		}else{
			return jo.toString();
		}
	}
	
	/**
     * 转换成json格式
     * 
     * @param isLocal
     * true path,jpg均为本地路径
     * false 网络路径
     * @return
     */
    public JSONObject toJsonObject(boolean isLocal) {
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put(ARTICLE_URI, uri);
            jsObj.put(ARTICLE_DATE, date);
            
            // With isLocal, the stored relative path is appended to Constant.DIR_FILE + "repos/";
            // e.g. path "a/b.html" becomes DIR_FILE + "repos/a/b.html".
            String localFilePath = path;
            if (isLocal == true) {
                localFilePath = Constant.DIR_FILE + "repos/" + path;
            }
            
            // An empty value is written as null, and JSONObject.put with a null value removes the
            // key, so the output then has no "path" entry at all.
            if (TextUtils.isEmpty(localFilePath)) {
                jsObj.put(ARTICLE_PATH, null);
            } else {
                jsObj.put(ARTICLE_PATH, localFilePath);
            }
            jsObj.put(ARTICLE_TITLE, title);
            String localImgPath = img_uri;
            if (isLocal == true) {
                localImgPath = Constant.DIR_FILE + "repos/" + img_uri;
                File imgFile = new File(localImgPath);
                // When the local image file is missing, four category strings each select a
                // bundled default background under repos/; any other category keeps the missing
                // path.
                if (!imgFile.exists()) {
                	if("养生知识".equals(category))
                		localImgPath = Constant.DIR_FILE + "repos/reommend_article_yangsheng_default_bg.jpg";
                	else if("运动知识".equals(category))
                		localImgPath = Constant.DIR_FILE + "repos/reommend_article_yundong_default_bg.jpg";
                	else if("高血压知识".equals(category))
                		localImgPath = Constant.DIR_FILE + "repos/reommend_article_gaoxueya_default_bg.jpg";
                	else if("药品知识".equals(category))
                		localImgPath = Constant.DIR_FILE + "repos/reommend_article_yundong_default_bg.jpg";
                }
            }
            
            if (TextUtils.isEmpty(localImgPath)) {
            	jsObj.put(ARTICLE_IMG_URI, null);
            } else {
            	jsObj.put(ARTICLE_IMG_URI, localImgPath);
            }

            jsObj.put(ARTICLE_ISREAD, isRead);
            jsObj.put(ARTICLE_ISOVER, isOver);
            jsObj.put(ARTICLE_CATEGORY, category);
            
            return jsObj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 17;
		// Precondition: uri must parse as a decimal int, or NumberFormatException leaves hashCode,
		// and path must be non-null.
		result = prime * result + Integer.parseInt(uri);
		result = prime * result + path.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Article))
			return false;
		Article other = (Article) obj;
    	// Equal only when both uri and path match, the same two fields hashCode mixes; requires
    	// non-null uri and path on this instance.
    	return uri.equals(other.uri) && path.equals(other.path);
	}

}
