/*
 * Gets the store record for one package and version, answering from the local StoreBiz database
 * when it holds a full record and otherwise from the server. getInstance lazily builds a single
 * instance that reads the fetch URL from resources. A server reply that StoreApp can convert is
 * written to the database before the callback gets it, so a later fetch for the same version can
 * be answered locally. Failures reach the callback as one of the negative status codes.
 */
package com.syvaria.store.foundation;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.library.tools.net.HttpRespFd;
import com.syvaria.library.tools.net.HttpUtil;
import com.syvaria.store.R;
import com.syvaria.store.biz.StoreBiz;
import com.syvaria.store.biz.model.StoreApp;
import com.syvaria.store.foundation.util.AppUtil;
import com.syvaria.v3.AppEnv;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLEncoder;

import org.apache.http.Header;

public class StoreAppInfoFetcher
{
	private String mStoreAppFetchUrl;
	private Context mContext;
	
	private static volatile StoreAppInfoFetcher sInstance;
    private static final Object sInstanceLocker = new Object();


	public static StoreAppInfoFetcher getInstance()
	{
		if(sInstance==null){
			synchronized (sInstanceLocker) {
				if(sInstance==null){
					sInstance = new StoreAppInfoFetcher();
				}
			}
		}
		return sInstance;
	}
	
	private StoreAppInfoFetcher()
	{
		mContext = AppEnv.application.getContext();
		mStoreAppFetchUrl = mContext.getString(R.string.store_app_fetch_url);
	}


	/**
	 * succeed may run at once on the caller's thread when the database answers, or later from the
	 * HTTP handler.
	 */
	public interface IFetchCallback
	{
		public void succeed(StoreApp app);
		
		public void failed(int status);
	}

	// status
	private static final int ERROR_UNKNOWN = -1001;
	/**
	 * ERROR_NETWORK is for a failed request; ERROR_REMOTE for a non-200 status or a body that
	 * cannot be converted.
	 */
	private static final int ERROR_NETWORK = -1002;
	private static final int ERROR_REMOTE = -1003;

	/**
	 * Returns true once answered from the database or once the request is sent; with a null
	 * callback it does nothing and returns false, and if no URL can be built it reports
	 * ERROR_UNKNOWN and returns false.
	 */
	public boolean fetch(String packageName, int versionCode, IFetchCallback callback)
	{
		if(callback == null)
		{
			return false;
		}

		StoreApp appFromDb = get(packageName, versionCode);
		if(appFromDb != null)
		{
			callback.succeed(appFromDb);
			return true;
		}
		
		String url = jointUrl(packageName, versionCode);
		if(TextUtils.isEmpty(url))
		{
			callback.failed(ERROR_UNKNOWN);
			return false;
		}
		
		AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxConnections(5);
		client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                procAppInfoResp(statusCode, responseBody, callback);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                callback.failed(ERROR_NETWORK);
            }
        });
		
		return true;
	}

	/**
	 * Adds pn, vc and v=1 after "?" or "&", then cvc and md5 when known; a base without "?" gives
	 * base?pn=...&vc=12&v=1. Any exception, such as a null package name, gives null.
	 */
	private String jointUrl(String packageName, int versionCode)
	{
		try {
			StringBuilder link = new StringBuilder(mStoreAppFetchUrl);
			if(mStoreAppFetchUrl.contains("?")) {
				link.append("&");
			} else {
				link.append("?");
			}
			link.append("pn=").
			append(URLEncoder.encode(packageName, "UTF-8")).
			append("&vc=").
			append(versionCode).
			append("&v=").
			append(1);
			
			int cVersionCode = AppUtil.getClientAppVersionCode(mContext, packageName);
			if (cVersionCode > 0) {
			    link.append("&cvc=").append(cVersionCode);
			}
			String md5 = AppUtil.getApkMd5(packageName);
			if (!TextUtils.isEmpty(md5)) {
			    link.append("&md5=").append(md5);
			}
			return link.toString();
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Only a 200 with a convertible body succeeds.
	 */
	private void procAppInfoResp(int statusCode, byte[] resp, IFetchCallback callback)
	{
	    switch (statusCode) {
        case 200:

            String appFetchJson = new String(resp);
            StoreApp app = StoreApp.convertToStoreApp(appFetchJson);

            if (app != null) {
                StoreBiz.getInstance().insertStoreApp(app);
                callback.succeed(app);
            } else {
                callback.failed(ERROR_REMOTE);
            }
            break;
        default:
            callback.failed(ERROR_REMOTE);
            break;
        }
	}

	/**
	 * A null response counts as a network failure, any status other than 200 as a remote one.
	 */
	private void procAppInfoResp(HttpRespFd httpRespFd, IFetchCallback callback)
	{
		if(httpRespFd == null)
		{
			callback.failed(ERROR_NETWORK);
			return ;
		}
		
		if(HttpUtil.getHttpRespStatusCode(httpRespFd) != 200)
		{
			callback.failed(ERROR_REMOTE);
			return ;
		}
		
		String appFetchJson = HttpUtil.getHttpRespContent(httpRespFd, null);
		StoreApp app = StoreApp.convertToStoreApp(appFetchJson);

		if(app == null)
		{
			callback.failed(ERROR_REMOTE);
			return ;
		}
		else
		{
			StoreBiz.getInstance().insertStoreApp(app);
			callback.succeed(app);
		}
	}

	/**
	 * Null unless the record is full rather than a summary and its trimmed download URL has no
	 * space, carriage return or newline, so such records send fetch to the server.
	 */
	public StoreApp get(String packageName, int versionCode)
	{
		StoreApp app = StoreBiz.getInstance().queryStoreApp(packageName, versionCode);
		
		if(app == null ||
		   app.isSummary() ||
		   app.appDownloadUrl.trim().contains(" ") ||
		   app.appDownloadUrl.trim().contains("\r") ||
		   app.appDownloadUrl.trim().contains("\n"))
		{
			return null;
		}
		return app;
	}
}
