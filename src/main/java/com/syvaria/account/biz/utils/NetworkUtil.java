/*
 * Performs blocking HTTP GET and form POST requests and reports the outcome in a ResponseInfo
 * instead of throwing. It also reports the device's active network and joins Set-Cookie header
 * values. Each request builds a fresh client through getNewHttpClient, executes, copies status
 * line, headers and body into the result, then shuts that client's connection manager down in
 * finally. httpPost only encodes form parameters and hands off to httpPostBasic, which follows the
 * same steps as httpGet. The static params and ccm fields hold the settings and connection manager
 * of the most recently built client.
 */
package com.syvaria.account.biz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.Consts;
import com.syvaria.account.biz.https.SSLSocketFactoryForOne;
import com.syvaria.account.biz.vo.MyPersistentCookieStore;
import com.syvaria.library.log.JLogger;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class NetworkUtil {
	private final static JLogger logger = JLogger.getLogger(NetworkUtil.class
			.getSimpleName());
	
	/**
	 * Filled by httpGet and httpPostBasic: sl, headers and entityBytes stay null unless execute
	 * returned, and requestStatus carries the Consts.RequestStatus outcome.
	 */
	public static class ResponseInfo {
		public StatusLine sl;
		public Header[] headers;
		public byte[] entityBytes;
		public int requestStatus;
	}

	/**
	 * Header name that getCookies matches when collecting cookie values from response headers.
	 */
	public final static String SET_COOKIE = "Set-Cookie";

	/**
	 * Reassigned with fresh settings each time getNewHttpClient runs.
	 */
	private static HttpParams params;
	/** 超时时间 */
	private static final int TIMEOUT = 30000;
	/** 连接池中的最大连接数 */
	public final static int MAX_TOTAL_CONNECTIONS = 100;
	/** 每个路由最大连接数 */
	public final static int MAX_ROUTE_CONNECTIONS = 50;

	/**
	 * Connection manager of the most recently built client; each request shuts down its own
	 * client's manager in finally.
	 */
	private static ThreadSafeClientConnManager ccm;

	public static ResponseInfo httpGet(String url, List<NameValuePair> headers) {
		ResponseInfo ret = new ResponseInfo();
		// UNKNOWN is only the starting value; every path below replaces it with PARAM_ERROR, OK or
		// an error code.
		ret.requestStatus = Consts.RequestStatus.UNKNOWN;
		if (null == url || url.length() == 0) {
			logger.debug("httpGet, url is null");
			ret.requestStatus = Consts.RequestStatus.PARAM_ERROR;
			return ret;
		}

		HttpClient httpClient = getNewHttpClient();
		HttpGet httpGet = new HttpGet(url);

		if (headers != null) {
			for (NameValuePair header : headers) {
				// setHeader replaces an earlier header of the same name, so a name repeated in
				// headers keeps only its last value.
				httpGet.setHeader(header.getName(), header.getValue());
			}
		}

		try {
			HttpResponse resp = httpClient.execute(httpGet);
			// OK means a response arrived, not that the server succeeded; the HTTP code comes from
			// getStatusCode(ret.sl).
			ret.requestStatus = Consts.RequestStatus.OK;
			ret.sl = resp.getStatusLine();
			ret.headers = resp.getAllHeaders();
			ret.entityBytes = EntityUtils.toByteArray(resp.getEntity());
		} catch (SSLPeerUnverifiedException ex) {
			ex.printStackTrace();
			ret.requestStatus = Consts.RequestStatus.SSL_CA_ERROR;
		} catch (SSLException ex) {
			ex.printStackTrace();
			ret.requestStatus = Consts.RequestStatus.SSL_ERROR;
		} catch (SocketTimeoutException ex) {
			ex.printStackTrace();
			ret.requestStatus = Consts.RequestStatus.TIME_OUT;
		} catch (Exception e) {
			logger.debug("httpGet exception, e = " + e.getMessage() + ", url=" + url);
			e.printStackTrace();
			ret.requestStatus = Consts.RequestStatus.FAILED;
		}finally{
			try{
				// Each client is used for one request, so its connections are released here; a
				// shutdown error is only logged and never replaces the request status.
				httpClient.getConnectionManager().shutdown();
			}catch(Exception ex){
				logger.debug("httpGet shutdown error, ex=" + ex.getMessage() + ", url=" + url);					
			}
		}
		return ret;
	}

	public static ResponseInfo httpPost(String url, List<NameValuePair> headers, List<NameValuePair> postParams) {

		// Stays null if the form entity cannot be built, so unlike httpGet this method can return
		// null instead of a ResponseInfo.
		ResponseInfo ret = null;
		try {
			UrlEncodedFormEntity entity = null;
			if (postParams != null) {
				// Null postParams sends a POST with no body; otherwise the pairs are
				// form-urlencoded as UTF-8, e.g. a=1 and b="x y" become a=1&b=x+y.
				entity = new UrlEncodedFormEntity(postParams, "UTF-8");
			}

			ret = httpPostBasic(url, headers, entity);

		} catch (Exception e) {
			logger.debug("httpPost exception, e = " + e.getMessage());
			e.printStackTrace();
		}
		return ret;
	}

	private static ResponseInfo httpPostBasic(String url, List<NameValuePair> headers, HttpEntity entity) {
		ResponseInfo ret = new ResponseInfo();
		ret.requestStatus = Consts.RequestStatus.UNKNOWN;
		if (null == url || url.length() == 0) {
			logger.debug("httpPost, url is null");
			ret.requestStatus = Consts.RequestStatus.PARAM_ERROR;
			return ret;
		}

		HttpClient httpClient = getNewHttpClient();
		HttpPost httpPost = new HttpPost(url);

		if (headers != null) {
			for (NameValuePair header : headers) {
				httpPost.setHeader(header.getName(), header.getValue());
			}
		}

		try {
			// The entity must be attached before execute; a null entity leaves the request
			// bodiless.
			if (null != entity)
				httpPost.setEntity(entity);
			HttpResponse resp = httpClient.execute(httpPost);
			ret.requestStatus = Consts.RequestStatus.OK;
			ret.sl = resp.getStatusLine();
			ret.headers = resp.getAllHeaders();
			ret.entityBytes = EntityUtils.toByteArray(resp.getEntity());
		} catch (SSLPeerUnverifiedException ex) {
			ex.printStackTrace();
			ret.requestStatus = Consts.RequestStatus.SSL_CA_ERROR;
		} catch (SSLException ex) {
			ex.printStackTrace();
			ret.requestStatus = Consts.RequestStatus.SSL_ERROR;
		} catch (SocketTimeoutException ex) {
			ex.printStackTrace();
			ret.requestStatus = Consts.RequestStatus.TIME_OUT;
		} catch (Exception e) {
			logger.debug("httpPost exception, e = " + e.getMessage());
			e.printStackTrace();
			ret.requestStatus = Consts.RequestStatus.FAILED;
		} finally {
			try{
				httpClient.getConnectionManager().shutdown();
			}catch(Exception ex){
				logger.debug("httpPost shutdown error, ex=" + ex.getMessage()+ ", url=" + url);					
			}
		}

		return ret;
	}

	/**
	 * Builds a new client per call with a thread-safe pool of at most 100 connections (50 per
	 * route), 30-second connect and read timeouts, an 8 KB socket buffer, HTTP/1.1 and UTF-8
	 * charsets.
	 */
	private static HttpClient getNewHttpClient() {
		DefaultHttpClient ret = null;
		try {

			params = new BasicHttpParams();

			// 设置httpClient最大连接数
			ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTIONS);
			// 设置httpClient最大路由连接数
			ConnPerRouteBean connPerRoute = new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS);
			ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

			// Determines the timeout until a connection is established. A value
			// of
			// zero means the timeout is not used.
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
			// Defines the socket timeout (SO_TIMEOUT), which is the timeout for
			// waiting
			// for data or, put differently, a maximum period inactivity between
			// two
			// consecutive data packets).
			HttpConnectionParams.setSoTimeout(params, TIMEOUT);
			// Sets the size of the internal buffer used to buffer data read
			// from
			// the underlying socket.
			HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);
			HttpClientParams.setRedirecting(params, true);

			// Set the protocol version and charsets and register standard protocols.
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setHttpElementCharset(params, "UTF-8");
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// for https
			schReg.register(new Scheme("https", SSLSocketFactoryForOne.createSocketFactory(), 443));
			ccm = new ThreadSafeClientConnManager(params, schReg);
			ret = new DefaultHttpClient(ccm, params);
			// Cookies are read from and saved to the store returned by
			// MyPersistentCookieStore.getInstance().
			ret.setCookieStore(MyPersistentCookieStore.getInstance());
			return ret;
		} catch (Exception e) {
			logger.debug("getNewHttpClient error:" + e.toString());
			// If any setup step throws, a plain DefaultHttpClient is returned without these
			// timeouts, the custom https scheme or that cookie store.
			ret = new DefaultHttpClient();
		}
		
		return ret;
	}

	public static int getStatusCode(StatusLine sl) {
		// -1 marks a missing status line, as when the request failed before any response arrived.
		return sl == null ? -1 : sl.getStatusCode();
	}

	/**
	 * 得到当前网络设备
	 * 
	 * @return 当前活动网络信息，没有网络时为null
	 */
	public static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) AppHelper.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 得到当前网络设备
	 * 
	 * @return -1:没有网络，另外则为见ConnectivityManager定义
	 */
	public static int getActiveNetworkType(Context context) {
		// -1 means no active network; otherwise the result is a ConnectivityManager TYPE_* value
		// from the app context's connectivity service.
		int ret = -1;
		NetworkInfo activeNetInfo = getActiveNetworkInfo();
		if (activeNetInfo != null) {
			ret = activeNetInfo.getType();
		}
		return ret;
	}

	public static String getActiveNetworkName(Context context) {
		// The literal string "null" is returned with no active network; a network without a
		// subtype gives its type name alone, e.g. "WIFI", while one with a subtype gives e.g.
		// "MOBILE-LTE".
		String ret = "null";
		NetworkInfo activeNetInfo = getActiveNetworkInfo();
		if (activeNetInfo != null) {
			if (TextUtils.isEmpty(activeNetInfo.getSubtypeName())) {
				ret = activeNetInfo.getTypeName();
			} else {
				ret = String.format("%s-%s", activeNetInfo.getTypeName(),
						activeNetInfo.getSubtypeName());
			}
		}
		return ret;
	}

	/**
	 * 当前访问是否通过wifi
	 * 
	 * @param context
	 * @return 若为wifi则为true
	 */
	public static boolean isWifi(Context context) {
		return getActiveNetworkType(context) == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 网络是否已连接
	 * 
	 * @return true ：已连接，false：未连接
	 */
	public static boolean isConnected() {
		// No active network counts as disconnected.
		NetworkInfo ni = getActiveNetworkInfo();
		// Just because there is an active network doesn't mean it
		// can access the internet. There are cases where WAP is required.
		// before sending anything to the network, isAvailable() should
		// be called to determine if traffic can be sent
		return ni == null ? false : ni.isConnected();
	}

	/**
	 * 获取http请求头中的所有cookie
	 * 
	 * @param headers
	 *            http请求头
	 * @return 所有cookie成员使用";"间隔，最后也是用";"结尾
	 */
	public static String getCookies(Header[] headers) {
		List<Header> cookies = new ArrayList<Header>();
		if (headers != null) {
			for (Header h : headers) {
				if (StringUtil.equals(h.getName(), SET_COOKIE)) {
					cookies.add(h);
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Header header : cookies) {
			if (header != null) {
				// Each value passes through StringUtil.trim with ";" and gets one ";" appended, so
				// the result ends in ";" whenever a cookie was found and is empty otherwise.
				String value = StringUtil.trim(header.getValue(), ";");
				sb.append(value + ";");
			}
		}
		return sb.toString();
	}
}
