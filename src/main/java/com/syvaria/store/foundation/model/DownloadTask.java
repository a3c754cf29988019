/*
 * Holds one download's state, serialized by toJson for the JavaScript bridge; downloadedSize goes
 * out under the key downloadSize, and toJson returns null if building the JSON fails.
 */
package com.syvaria.store.foundation.model;

import org.json.JSONObject;

public class DownloadTask {
	
	public String downloadUrl;
	public int status;
	public int reason;
	public int totalSize;
	public int downloadedSize;
	
	public String toJson() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("downloadUrl", downloadUrl);
			obj.put("status", status);
			obj.put("reason", reason);
			obj.put("totalSize", totalSize);
			obj.put("downloadSize", downloadedSize);
			return obj.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
