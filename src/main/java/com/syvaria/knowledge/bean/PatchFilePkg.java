/*
 * Describes a downloadable package by revision number and url, round-tripped through JSON whose
 * "url" key is held in ARTICLE_URI; fromJson and toJson return null when parsing or building
 * fails.
 */
package com.syvaria.knowledge.bean;

import org.json.JSONObject;

public class PatchFilePkg {
	public static final String ZIP_PKG_LIST = "article_zip_list";

	private static final String ARTICLE_REVISION = "revision";
	private static final String ARTICLE_URI = "url";

	public int revision;
	public String url;

	/**
	 * 生成对象
	 * 
	 * @param data
	 * @return
	 */
	public static PatchFilePkg fromJson(String data) {
		if (data == null || data.length() == 0) {
			return null;
		}
		try {
			JSONObject jsResult = new JSONObject(data);
			return fromJsonObject(jsResult);
		} catch (Exception e) {
			// 无法构建
			e.printStackTrace();
		}
		return null;
	}

	public static PatchFilePkg fromJsonObject(JSONObject jsResult) {

		if (jsResult == null) {
			return null;
		}
		PatchFilePkg ret = new PatchFilePkg();
		ret.url = jsResult.optString(ARTICLE_URI);
		// A missing or non-numeric revision reads as 0 and a missing url as "".
		ret.revision = jsResult.optInt(ARTICLE_REVISION);
		return ret;
	}

	/**
	 * 转换成可序列化的格式
	 * 
	 * @return
	 */
	public String toJson() {
		JSONObject jo = toJsonObject();
		if (jo == null) {
			return null;
		} else {
			return jo.toString();
		}
	}

	public JSONObject toJsonObject() {
		try {
			JSONObject jsObj = new JSONObject();
			jsObj.put(ARTICLE_URI, url);
			jsObj.put(ARTICLE_REVISION, revision);

			return jsObj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String toString() {
		// Readable form for logging, e.g. "[revision = 3, url = x]".
		return "[revision = " + revision + ", url = " + url + "]";
	}

}
