/*
 * Holds a finished HTTP request for one Action: its URL with the version query, its body params
 * (null for non-POST actions) and the action's extra headers.
 */
package com.syvaria.familygallery.protocol.http;

import com.syvaria.familygallery.protocol.Action;
import com.syvaria.familygallery.protocol.RequestInfo;
import com.loopj.android.http.RequestParams;

import java.util.Map;

public class HttpRequestInfo extends RequestInfo
{
	private RequestParams mParams;
	private String mUrl;
	private Map<String, String> mExtraHead;
	
	public HttpRequestInfo(Action action, String url, RequestParams params, Map<String, String> extraHead)
	{
		super(action);
		mUrl = url;
		mParams = params;
		mExtraHead = extraHead;
	}
	
	public String getUrl()
	{
		return mUrl;
	}
	
	public RequestParams getRequestParams()
	{
		return mParams;
	}
	
	public Map<String, String> getExtraHeads()
	{
		return mExtraHead;
	}
}
