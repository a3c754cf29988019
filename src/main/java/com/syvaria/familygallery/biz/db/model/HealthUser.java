/*
 * User key holder; toKey gives "42,abc" for id 42 with etag abc, or "42" without an etag.
 */
package com.syvaria.familygallery.biz.db.model;

import android.text.TextUtils;

public class HealthUser {
	public long userId;
	public String healthEtag;
	
	public String toKey() {
		return String.valueOf(userId) + (TextUtils.isEmpty(healthEtag)?"":"," + healthEtag);
	}
}
