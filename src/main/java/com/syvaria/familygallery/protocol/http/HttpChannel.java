/*
 * Sends protocol Actions over HTTP and reports each outcome to an IChannelClient as a WrapData.
 * request gets request info for an Action from HttpChannelManager and sends a GET or POST with
 * extra headers. It files the returned handle under a per-channel id so cancel can find it, and
 * the response handler removes that entry on finish or cancel. A 200 reply stores its ETag,
 * Last-Modified and cookies, and the next request to that URL carries If-None-Match or
 * If-Modified-Since so the server can answer 304, reported as STATUS_NO_CHANGED. In sync mode the
 * client runs each request on the calling thread.
 */
package com.syvaria.familygallery.protocol.http;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.familygallery.foundation.ReversibleMap;
import com.syvaria.familygallery.protocol.Action;
import com.syvaria.familygallery.protocol.IChannelClient;
import com.syvaria.familygallery.protocol.StatusConsts;
import com.syvaria.familygallery.protocol.model.WrapData;
import com.syvaria.familygallery.protocol.utils.HttpChannelUtil;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.SystemUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.SyncHttpClient;

import java.io.ByteArrayInputStream;
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HttpContext;

/**
 * Http通道
 */
public class HttpChannel {
	
	private JLogger mLogger = JLogger.getLogger(this.getClass().getSimpleName());
	
	private Context mContext;
	
	private IChannelClient mClient;

	private AsyncHttpClient mHttpClient;
	private static PersistentCookieStore sCookieStore;
	private PersistentCookieStore mCookieStore;
	/**
	 * Maps channel request ids to live handles in both directions: cancel looks up by id,
	 * removeRequest by handle, and every access synchronizes on the map itself.
	 */
	private ReversibleMap<Long, RequestHandle> mChannelRequestMap;
	
	private boolean mSyncMode;
	
	private RequestCacheManager mCacheManager;
	
	public HttpChannel(Context context, IChannelClient client, int maxConnections, boolean syncMode) {
		this.mContext = context;
		this.mClient = client;
		this.mSyncMode = syncMode;
		
		// channel请求映射
		this.mChannelRequestMap = new ReversibleMap<Long, RequestHandle>();
		// 初始化持久化Cookie: one store for every channel, so the session that the login sets
		// reaches the uploader and downloader channels too
		synchronized (HttpChannel.class) {
			if (sCookieStore == null) {
				sCookieStore = new PersistentCookieStore(mContext);
			}
			mCookieStore = sCookieStore;
		}
		// 初始化HttpClient
		mHttpClient = mSyncMode ? new SyncHttpClient() : new AsyncHttpClient();
		// Uses the device's system CA store as the trust store; if any step throws, the error is
		// only printed and the client keeps its default socket factory.
		try {
			KeyStore trustStore = KeyStore.getInstance("AndroidCAStore");
			trustStore.load(null, null);
		
			SSLSocketFactory sf = new SSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		
			mHttpClient.setSSLSocketFactory(sf);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		mHttpClient.setMaxConnections(maxConnections);
		mHttpClient.setUserAgent(this.getUserAgent());
		mHttpClient.setCookieStore(mCookieStore);
		mHttpClient.setTimeout(30 * 1000);
		mHttpClient.setRedirectHandler(new DefaultRedirectHandler() {

			@Override
			public boolean isRedirectRequested(HttpResponse response,
					HttpContext context) {
				// 处理301、302重定向请求
				final int statusCode = response.getStatusLine().getStatusCode();
				// Only 301 and 302 are followed; other 3xx replies such as 303 or 307 are not
				// redirected.
				return (statusCode == 301 || statusCode == 302);
			}
			
		});
		// 设置http protocol params 参数
		mHttpClient.getHttpClient().getParams().setParameter(ClientPNames.MAX_REDIRECTS, 3);
		mHttpClient.getHttpClient().getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
		
		// HttpCache管理器
		this.mCacheManager = new RequestCacheManager(mContext);
	}
	
	public <T> long request(Action action) {
		// Request info comes from the HttpChannelManager singleton, and the private overload
		// returns -1 when nothing was sent.
		HttpChannelManager httpChannelManager = HttpChannelManager.getInstance(mContext);
		HttpRequestInfo reqInfo = httpChannelManager.createRequestInfo(action);
		return request(reqInfo);
	}
	
	public boolean cancel(long channelReqId) {
		synchronized (mChannelRequestMap) {
			// Removing the entry before cancelling means a second cancel with the same id returns
			// false, as do ids never stored or already finished.
			RequestHandle requestHandle = mChannelRequestMap.removeByKey(channelReqId);
			return requestHandle != null ? requestHandle.cancel(true) : false;
		}
	}
	
	public void clear() {
		// The store is the static one shared by every channel, so clearing it removes the cookies
		// of all channels, not just this one.
		mCookieStore.clear();
	}
	
	private <T> long request(HttpRequestInfo requestInfo) {
		long channelReqId = -1;
		// A null request info or an empty URL sends nothing and returns -1.
		if (requestInfo != null && !TextUtils.isEmpty(requestInfo.getUrl())) {
			Header[] headers = getExtraHeader(requestInfo);
			// 初始化ResponseHandler
			HttpResponseHandler httpReponseHandler = new HttpResponseHandler(requestInfo);
			httpReponseHandler.setUseSynchronousMode(mSyncMode);
			RequestHandle requestHandle = null; 
			// A request with no params object goes out as GET; any params object, even an empty
			// one, makes it a POST.
			if (requestInfo.getRequestParams() == null) {
				requestHandle = mHttpClient.get(mContext, requestInfo.getUrl(),
						headers, null, httpReponseHandler);
			} else {
				requestHandle = mHttpClient.post(mContext, requestInfo.getUrl(),
						headers, requestInfo.getRequestParams(), null, httpReponseHandler);
			}
			// The handler keeps the handle so onFinish and onCancel can remove this request from
			// the id map.
			httpReponseHandler.setRequestHandle(requestHandle);
			channelReqId = requestHandle == null ? -1 : addRequest(requestHandle);
		} 
		return channelReqId;
	}
	
	
	
	/**
	 * Headers are added in this order: the request's own, then the client's, then jj_mid from the
	 * device sign and jj_aid from the app id, then conditional headers from the cache. Repeated
	 * names are all sent; none replaces another.
	 */
	private Header[] getExtraHeader(HttpRequestInfo requestInfo) {
		Header[] headers = null;
		
		String url = requestInfo.getUrl();
		
		List<Header> extraHeaders = new ArrayList<Header>();
		if (requestInfo.getExtraHeads() != null) {
			Map<String, String> rHeader = requestInfo.getExtraHeads();
			if(rHeader != null) {
				for (String key : rHeader.keySet()) {
					Header header = new BasicHeader(key, rHeader.get(key));
					extraHeaders.add(header);
				}
			}
		}
		
		if (mClient != null) {
			Map<String, String> clientHeaders = mClient.getExtraHeader();
			if (clientHeaders != null) {
				for (Map.Entry<String, String> entry : clientHeaders.entrySet()) {
					Header header = new BasicHeader(entry.getKey(), entry.getValue());
					extraHeaders.add(header);
				}
			}
		}

		Header header = new BasicHeader("jj_mid", SystemUtil.getDeviceSign(mContext));
		extraHeaders.add(header);

        header = new BasicHeader("jj_aid", SystemUtil.getGeneralAppId(mContext));
        extraHeaders.add(header);

		// A stored ETag or Last-Modified for this exact URL makes the request conditional, so an
		// unchanged resource can answer 304.
		RequestCacheManager.RequestCache requestSave = mCacheManager.get(url);
		if (requestSave != null) {
			if(!TextUtils.isEmpty(requestSave.eTag)) {
				Header eTagHead = new BasicHeader("If-None-Match", requestSave.eTag);
				extraHeaders.add(eTagHead);
			}
			
			if (!TextUtils.isEmpty(requestSave.lastModify)) {
				Header lastHead = new BasicHeader("If-Modified-Since", requestSave.lastModify);
				extraHeaders.add(lastHead);
			}
			
		}
		headers = new Header[extraHeaders.size()];
		extraHeaders.toArray(headers);
		
		return headers;
	}
	
	private class HttpResponseHandler extends AsyncHttpResponseHandler  {
		
		private RequestHandle mRequestHandle;
		private HttpRequestInfo mReqInfo;
		
		public HttpResponseHandler(HttpRequestInfo httpReqInfo) {
			this.mReqInfo = httpReqInfo;
		}
		
		private void setRequestHandle(RequestHandle requestHandle) {
			this.mRequestHandle = requestHandle;
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// procCloudData still treats any status other than 200 as an error, so for example a
			// 204 reply becomes STATUS_SERVICE_UNAVAILABLE.
			WrapData wrapData = procCloudData(mReqInfo, statusCode, headers, responseBody);
			if (mClient != null) {
				mClient.onCompleted(wrapData);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			error.printStackTrace();
			mLogger.debug(String.format("onFailure url=%s, statusCode=%d", mReqInfo != null ? mReqInfo.getUrl() : "", statusCode), error);
			if (mClient != null) {
				// A socket timeout is checked first and gives STATUS_SERVICE_TIMEOUT whatever the
				// status code. Otherwise 304 gives STATUS_NO_CHANGED and 4xx gives
				// STATUS_BAD_REQUEST, except a 403 whose body is exactly "error headers", which
				// gives STATUS_NOT_LOGIN. 5xx and every other case stay
				// STATUS_SERVICE_UNAVAILABLE.
				int _error = StatusConsts.STATUS_SERVICE_UNAVAILABLE;
				if (error instanceof SocketTimeoutException) {
					_error = StatusConsts.STATUS_SERVICE_TIMEOUT;
				} else if (statusCode == 304) {
					_error = StatusConsts.STATUS_NO_CHANGED;
				} else if (statusCode >= 400 && statusCode < 500) {
					_error = StatusConsts.STATUS_BAD_REQUEST;
					if (statusCode == 403) {
						try {
							// A null body makes the String constructor throw; the catch then
							// leaves STATUS_BAD_REQUEST in place.
							String errorStr = new String(responseBody);
							if (errorStr.equals("error headers")) {
								_error = StatusConsts.STATUS_NOT_LOGIN;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (statusCode >= 500 && statusCode < 600) {
					_error = StatusConsts.STATUS_SERVICE_UNAVAILABLE;
				}
				// If the chosen constant is zero, STATUS_UNKNOWN_ERROR is reported in its place.
				_error = _error == 0 ? StatusConsts.STATUS_UNKNOWN_ERROR : _error;
				mClient.onCompleted(new WrapData(mReqInfo.srcAction, _error));
			}
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			if (mClient != null) {
				// Both counts are cast to int, so byte counts above Integer.MAX_VALUE wrap around.
				mClient.onProgress(mReqInfo.srcAction, (int) bytesWritten, (int) totalSize);
			}
		}
		
		@Override
		public void onFinish() {
			// Removal is by handle because the handler never learns its channel id.
			removeRequest(mRequestHandle);
		}

		@Override
		public void onCancel() {
			mLogger.debug(String.format("onCancel %s", mReqInfo != null ? mReqInfo.getUrl() : ""));
			removeRequest(mRequestHandle);
		}
	}
	
	
	
	private WrapData procCloudData(HttpRequestInfo reqInfo, int statusCode,
			Header[] headers, byte[] reponse) {
		WrapData wrapData = null;
		try {
			if (statusCode == 304) {
				wrapData = new WrapData(reqInfo.srcAction, StatusConsts.STATUS_NO_CHANGED);
			} else if (statusCode != 200) {
				int error;
				if (statusCode >= 400 && statusCode < 500) {
					error = StatusConsts.STATUS_BAD_REQUEST;
				} else {
					error = StatusConsts.STATUS_SERVICE_UNAVAILABLE;
				}
				wrapData = new WrapData(reqInfo.srcAction, error);
			} else {	
				// Only a 200 reply refreshes the conditional-request cache and the stored cookies.
				saveRequestCache(reqInfo.getUrl(), headers);
			
				ByteArrayInputStream reader = null;
				// A null body gives the WrapData a null stream rather than an empty one.
				if (reponse != null) {
					reader = new ByteArrayInputStream(reponse);
				}
				
				Map<String, List<String>> mapHeaders = parseHeaders(headers);
				wrapData = new WrapData(reqInfo.srcAction, 
						reqInfo.getUrl(),  
						StatusConsts.STATUS_OK, 
						reader, 
						mapHeaders);
			}
		} catch (Exception e) {
			// Any exception while building the result, including one from the cache or the cookie
			// store, is reported as STATUS_UNKNOWN_ERROR.
			e.printStackTrace();
			wrapData = new WrapData(reqInfo.srcAction, StatusConsts.STATUS_UNKNOWN_ERROR);
		}
		return wrapData;
	}
	
	
	private void saveRequestCache(String url, Header[] headers) {
		if(headers != null) {
			// Cookies are stored even when the reply has neither cache header.
			saveCookie(url, headers);

			boolean isSave = false;
			RequestCacheManager.RequestCache requestSave = new RequestCacheManager.RequestCache();
			requestSave.url = url;

			// Header names are matched case-sensitively, so a lowercase etag header is not stored.
			// An entry with only one of the two headers leaves the other field unset.
			for (Header header : headers) {
				if (header.getName().equals("ETag")) {
					requestSave.eTag = header.getValue();
					isSave = true;
				}

				if (header.getName().equals("Last-Modified")) {
					requestSave.lastModify = header.getValue();
					isSave = true;
				}
			}
			// With neither header present, save is not called and any older cache entry for the
			// URL stays as it was.
			if (isSave) {
				mCacheManager.save(requestSave);
			}
		}
	}
	
	private void saveCookie(String url, Header[] headers) {
		List<Cookie> cookies = HttpChannelUtil.getCookieInHeaders(headers);
		if(cookies != null) {
			for(Cookie cookie : cookies) {
				if(!(cookie == null)) {
					mCookieStore.addCookie(cookie);
				}
			}
		}
	}
	
	private Map<String, List<String>> parseHeaders(Header[] headers) {
		// Values of a repeated name are collected in arrival order; for example, two Set-Cookie
		// headers give one key with a two-item list. Keys are case-sensitive, and headers with an
		// empty name are dropped.
		Map<String, List<String>> mapHeaders = new HashMap<String, List<String>>();
		if (headers != null && headers.length > 0) {
			for (Header header : headers) {
				String name = header.getName();
				String value = header.getValue();
				if (!TextUtils.isEmpty(name)) {
					List<String> list = mapHeaders.get(name);
					if(list == null) {
						list = new ArrayList<String>();
					}
					list.add(value);
					mapHeaders.put(name, list);
				}
			}
		}
		return mapHeaders;
	}
	
	

	private String getUserAgent() {
        return "Apache-HttpClient/android/Syvaria";
    }
	
	
	private long addRequest(RequestHandle requestHandle) {
		long reqId = -1;
		synchronized (mChannelRequestMap) {
			// An id is issued only for a handle that is not cancelled. A handle that has already
			// finished, as when the call ran in sync mode, still gets an id but is not stored, so
			// cancelling that id returns false.
			if (requestHandle != null && !requestHandle.isCancelled()) {
				reqId = ++mRequestId;
				if (!requestHandle.isFinished()) {
					mChannelRequestMap.add(reqId, requestHandle);
				}
			}
		}
		return reqId;
	}
	
	private void removeRequest(RequestHandle requestHandle) {
		synchronized (mChannelRequestMap) {
			if (requestHandle != null) {
				mChannelRequestMap.removeByValue(requestHandle);
			}
		}
	}
	
	/**
	 * Read and incremented only under the lock on mChannelRequestMap; it starts at 0, so the first
	 * id issued is 1.
	 */
	private long mRequestId;
}
