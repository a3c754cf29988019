/*
 * Performs one HTTP request on a background thread and hands the outcome to an IHttpRespSink.
 * Callers set the method, headers, body and an optional Handler on an instance, then call request.
 * doExecute builds a DefaultHttpClient with fixed timeouts and routes it through the preferred APN
 * proxy on non-Wi-Fi networks. It picks the request class whose METHOD_NAME equals the method
 * string and merges caller headers with defaults. A successful call yields an HttpRespFd that owns
 * the client, so whoever receives it must close it.
 */
package com.syvaria.library.tools.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;

import com.syvaria.library.tools.ReflectUtil;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequester {
	/**
	 * Connect timeout of 20000 ms and read timeout of 60000 ms, applied to every client that
	 * doExecute builds.
	 */
	private static final int TIMEOUT_CONNECTION = 20000;
	private static final int TIMEOUT_SOCKET = 60000;
	
	/**
	 * Each default is added only when the request has no header of the same name, so a caller's
	 * Accept replaces the one here. The array is built once at class load, so Accept-Language
	 * reflects the default locale at that moment.
	 */
	private static final Header[] BASIC_HEADERS = {
		new BasicHeader("User-Agent", "Apache-HttpClient/android"),
		new BasicHeader("Accept", "*/*"),
		new BasicHeader("Connection", "close"),
		new BasicHeader("Accept-Encoding", "gzip, deflate"),
		new BasicHeader("Accept-Charset", "utf8, gbk"),
		new BasicHeader("Accept-Language", getDefaultAcceptLanguage())
	};
	
	/**
	 * doExecute compares the method string with each class's METHOD_NAME, case-sensitively, so
	 * "get" matches none of them and the request fails.
	 */
	private static final Class<?>[] METHOD_CLASSES = {
		HttpGet.class,
		HttpPost.class,
		HttpHead.class,
		HttpPut.class,
		HttpDelete.class,
		HttpOptions.class,
		HttpTrace.class
	};
		
	private final Context context;
	
	private String url = null;
	private String method = "GET";
	private List<Header> headers = null;
	private HttpEntity entity = null;
	/**
	 * When set, sink callbacks are posted to this Handler's thread; when null they run on the
	 * worker thread.
	 */
	private Handler sinkHandler = null;
	
	public HttpRequester(Context context, String url) {
		this.context = context;
		this.url = url;
		
		this.headers = new ArrayList<Header>();
	}
	
	public void setMethod(String method) {
		this.method = method;
	}
	
	public void addHeader(String name, String value) {
		headers.add(new BasicHeader(name, value));
	}
	
	public void addHeader(Header header) {
		headers.add(header);
	}
	
	public void removeAllHeaders() {
		headers.clear();
	}
	
	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}
	
	public void setSinkHandler(Handler sinkHandler) {
		this.sinkHandler = sinkHandler;
	}
	
	/**
	 * Returns at once; the worker thread then calls exactly one of onHttpResp or onHttpError. If
	 * doExecute returns null without throwing, onHttpError receives a null exception.
	 */
	public void request(final IHttpRespSink sink) {
		new Thread("HttpMultipartPoster.execute") {
			@Override
			public void run() {
				HttpRespFd respFd = null;
				Exception err = null;
				
				try {
					respFd = doExecute();
				} catch (Exception e) {
					err = e;
				} catch (Error e) {
					err = new Exception(e
							.fillInStackTrace());
				}
				
				if (sink != null) {
					final HttpRespFd x_respFd = respFd;
					final Exception x_err = err;
					
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							if (x_respFd != null) {
								sink.onHttpResp(x_respFd);
							} else {
								sink.onHttpError(x_err);
							}
						}
					};
					
					if (sinkHandler != null) {
						sinkHandler.post(runnable);
					} else {
						runnable.run();
					}
				} else if (respFd != null) {
					// With no sink nobody takes ownership of the response, so it is closed here to
					// shut down its client.
					respFd.close();
				}
				
			}
		}.start();
	}
	
	/**
	 * Any exception shuts the client down before being rethrown; on success the client stays alive
	 * inside the returned HttpRespFd.
	 */
	private HttpRespFd doExecute() throws Exception {
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_CONNECTION);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_SOCKET);
		
		HttpClient client = new DefaultHttpClient(httpParams);
		try {
			InetSocketAddress tunnelProxy = getTunnelProxy();
			// getAddress is null when the proxy host name could not be resolved, and then no proxy
			// is set.
			if (tunnelProxy != null && tunnelProxy.getAddress() != null) {
				String proxyHost = tunnelProxy.getAddress().getHostAddress();
				int proxyPort = tunnelProxy.getPort();
				HttpHost proxy = new HttpHost(proxyHost, proxyPort);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		
			HttpRequestBase request = null;
			for (Class<?> methodClass : METHOD_CLASSES) {
				String methodName = (String) ReflectUtil.getFieldValueEasy(methodClass, "METHOD_NAME");
				if (methodName.equals(method)) {
					request = (HttpRequestBase) methodClass.newInstance();
					break;
				}
			}
			if (request == null) {
				throw new IllegalStateException(String.format("invalid http method: %s", method));
			}
		
			request.setURI(URI.create(url));
			// Caller headers go in first so that the containsHeader checks below skip the matching
			// defaults.
			for (Header header : headers) {
				request.addHeader(header);
			}
		
			for (Header basicHeader : BASIC_HEADERS) {
				if (!request.containsHeader(basicHeader.getName())) {
					request.addHeader(basicHeader);
				}
			}
		
			// Only entity-enclosing requests (POST and PUT here) can carry a body; for GET and the
			// other methods the entity is dropped.
			if (entity != null && request instanceof HttpEntityEnclosingRequestBase) {
				((HttpEntityEnclosingRequestBase)request).setEntity(entity);
			}
		
			HttpResponse resp = client.execute(request);
			if (resp == null) {
				client.getConnectionManager().shutdown();
				return null;
			}
		
			return new HttpRespFd(client, resp);
		} catch (Exception e) {
			client.getConnectionManager().shutdown();
			throw e;
		}
	}
	
	// Uses the proxy of the preferred APN when the active network is not Wi-Fi.
	private InetSocketAddress getTunnelProxy() {
		ConnectivityManager _connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = _connectivity.getActiveNetworkInfo();
		if (info != null
				&& info.getType() != ConnectivityManager.TYPE_WIFI) {

			String proxyHost = null;
			String proxyPort = null;
			
			// The do-while(false) lets a non-empty proxy host break out past return null. Every
			// other path, including a null cursor, an empty cursor or a blank host, returns null.
			do {
				Uri preferapnUri = Uri.parse("content://telephony/carriers/preferapn");
				Cursor cur = context.getContentResolver().query(preferapnUri,null,null,null,null);
				try {
					if (cur != null && cur.moveToNext()) {
						proxyHost = cur.getString(cur.getColumnIndex("proxy"));
						proxyPort = cur.getString(cur.getColumnIndex("port"));
						if (proxyHost != null && proxyHost.length() > 0) {
							break;
						}
					}
				} finally {
					if (cur != null) {
						cur.close();
					}
				}
				
				return null;
			} while (false);
			
			
			// Falls back to 80 when the port is missing, unparsable or outside 0..65535. For
			// example, "8080" gives 8080, while "70000" or null gives 80.
			int port_i = 80;
			try {
				port_i = Integer.parseInt(proxyPort);
				if (port_i < 0 || port_i > 65535) {
					port_i = 80;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// This constructor tries to resolve the host name. An unresolved address is still
				// returned, and doExecute rejects it through its getAddress check.
				InetSocketAddress proxy = new InetSocketAddress(
						proxyHost, port_i);
				return proxy;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}
	
	/**
	 * Builds the language plus an optional region, then appends English as a fallback. A zh_CN
	 * default gives "zh-CN, en", en_US gives "en-US, en", plain en gives "en", and an empty result
	 * gives "en".
	 */
	private static String getDefaultAcceptLanguage() {
		Locale locale = Locale.getDefault();
		if (locale == null) {
			return "en";
		}
		
		String language = locale.getLanguage();
		String region = locale.getCountry();
		
		StringBuilder sb = new StringBuilder();
		if (language != null) {
			sb.append(language);
		}
		if (region != null && region.length() > 0) {
			sb.append("-").append(region);
		}
		
		String langs = sb.toString();
		if (langs.length() == 0) {
			return "en";
		}
		
		if (!langs.equals("en")) {
			langs += ", en";
		}
		
		return langs;
	}
}
