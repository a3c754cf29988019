/*
 * Saves each cached response as two files in the app's files directory: the raw body, and a
 * ".desc" JSON file holding its metadata. Both paths come from the hash codes of the host and the
 * full URL. get needs both files and every metadata key, and returns null if anything fails. get
 * and set lock the same object, so one instance never reads a half-written pair.
 */
package com.syvaria.v3.webengine.cache;

import android.content.Context;
import android.net.Uri;

import com.syvaria.v3.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class WebCacheStorage {

	WebCacheStorage(Context context) {
		mContext = context;
	}

	public WebCache get(String url) {
		synchronized (mCacheLocker) {
			WebCache cache = new WebCache(url);
			try {
				// get mimetype and encoding;
				String descCachePath = getDescCachePath(url);
				if (!FileUtil.isExist(descCachePath)) {
					return null;
				}
				String descDataInfo = FileUtil
						.readToString(descCachePath);
				JSONObject descJson = new JSONObject(descDataInfo);

				// getString and getLong throw when a key is missing, so an incomplete description
				// file makes the entry unreadable.
				cache.encoding = descJson.getString("encode");
				cache.mimeType = descJson.getString("mimetype");
				cache.lastModifyed = descJson.getString("last_modifyed");
				cache.eTag = descJson.getString("etag");
				cache.expires = descJson.getLong("expires");
				cache.datetime = descJson.getLong("datatime");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			String dataCachePath = getCachePath(url);
			if (!FileUtil.isExist(dataCachePath)) {
				return null;
			}
			// The whole body is read into memory.
			byte[] readBuffer = FileUtil.read(dataCachePath);
			if (readBuffer == null) {
				return null;
			}
			InputStream ins = new ByteArrayInputStream(readBuffer);
			cache.data = ins;
			return cache;
		}
	}

	public void set(WebCache cache) {
		synchronized (mCacheLocker) {
			// A null cache or body writes nothing.
			if (cache == null || cache.data == null)
				return;
			try {
				String url = cache.url;
				String dataCachePath = getCachePath(url);
				// The body is written before the description. If the description write fails on a
				// new entry, get finds no ".desc" file and returns null.
				FileUtil.write(cache.data, dataCachePath, false);
				String descCachePath = getDescCachePath(url);
				JSONObject descJson = new JSONObject();
				descJson.put("mimetype", cache.mimeType);
				descJson.put("encode", cache.encoding);
				descJson.put("last_modifyed", cache.lastModifyed);
				descJson.put("etag", cache.eTag);
				descJson.put("expires", cache.expires);
				descJson.put("datatime", cache.datetime);
				FileUtil.write(descJson.toString(),
						descCachePath, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getCachePath(String url) {
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		// The directory name is host.hashCode() and the file name is url.hashCode(). Either can be
		// negative, giving names such as "-123". A URL with no host throws here.
		return getStoragePath() + "/" + host.hashCode() + "/" + url.hashCode();
	}

	private String getDescCachePath(String url) {
		String cachePath = getCachePath(url);
		return cachePath + ".desc";
	}

	private String getStoragePath() {
		String rootPath = mContext.getFilesDir().getAbsolutePath();
		return rootPath;
	}

	private Context mContext = null;
	private Object mCacheLocker = new Object();
}
