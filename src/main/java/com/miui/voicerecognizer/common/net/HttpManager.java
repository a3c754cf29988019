/*
 * Sends HTTP requests and returns the response bodies as strings, returning null instead of
 * throwing on failure. The three POST methods each build a fresh client for every attempt, with
 * short timeouts. They retry only when an exception is thrown, then check the body for gzip before
 * decoding it. The GET methods use a default client, and HttpGet shares the static cookie store
 * across calls. executeHttpRequest instead goes through one pooled client, built lazily and held
 * in a static field. JSON escaping and a MIME lookup by file extension are standalone helpers.
 */
package com.miui.voicerecognizer.common.net;

import android.util.Log;

import com.miui.voicerecognizer.common.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpManager {

	/**
	 * Pool limits and timeouts for the shared client built in getClient. The timeouts are in
	 * milliseconds, so each is 20 seconds.
	 */
	private static final int MAX_TOTAL_CONNECTION = 100;
	private static final int CONNECTION_PER_ROUTE = 50; 
	private static final int CONNECT_TIMEOUT = 20000;
	private static final int SOCKET_TIMEOUT = 20000;
	/**
	 * Parallel arrays: encodeJSON replaces each string in JSONConvertFrom with the entry at the
	 * same index in JSONConverTo, so both must keep the same length and order.
	 */
	public static String[] JSONConvertFrom = {"\\", "\n", "\r", "\b", "\t", "'", "\""};
	public static String[] JSONConverTo = {"\\\\", "\\n", "\\r", "\\b", "\\t", "\\'", "\\\""};
	/**
	 * Shared by every call to HttpGet: its cookies are sent with each request, and cookies set by
	 * responses are stored back into it.
	 */
	public static BasicCookieStore cookies = new BasicCookieStore();
	
	public static int errCode = 0;

	/**
	 * Created once by getClient and reused only by executeHttpRequest.
	 */
	private static HttpClient client = null;

	/**
	 * Used by the three POST methods: up to retryTimes attempts, each with 3 second connect and
	 * socket timeouts.
	 */
	private static int retryTimes = 3;
	private static int timeoutConnection = 3000;
	private static int timeoutSocket = 3000;
	
	/**
	 * Backslash is replaced first so that the backslashes added by later replacements are not
	 * doubled again. For example, a quote becomes backslash-quote; if backslashes were replaced
	 * last, the result would be two backslashes and a quote.
	 */
	public static String encodeJSON(String string) {
		for(int i=0; i<JSONConvertFrom.length; ++i)
			string = string.replace(JSONConvertFrom[i], JSONConverTo[i]);
		return string;
	}


	/**
	 * Builds the pooled client lazily on the first call. The method is synchronized so that
	 * concurrent first calls create only one client. Only the http scheme on port 80 is
	 * registered.
	 */
	private static synchronized HttpClient getClient() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			initParams(params);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			ClientConnectionManager manager = new ThreadSafeClientConnManager(
					params, registry);
			client = new DefaultHttpClient(manager, params);
		}
		return client;
	}

	/**
	 * Caps the pool at 100 connections, 50 per route, and sets 20 second connect, read and
	 * pool-wait timeouts. The pool-wait timeout limits how long a request waits for a free pooled
	 * connection.
	 */
	private static void initParams(HttpParams params) {
		// set ConnectionManager
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(
				CONNECTION_PER_ROUTE));

		ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTION);

		// set ConnectionParams
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);

		// set ClientConnectionManager
		ConnManagerParams.setTimeout(params, CONNECT_TIMEOUT);
	}

	/**
	 * Posts data as a UTF-8 text/plain body. Returns the body of a 200 response decoded as text,
	 * or null otherwise.
	 */
	public static String HttpPost(String url, String data) {
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpPost httpRequest = new HttpPost(url);
		int executeCount = 0;
		HttpResponse response = null;
		int statusCode = 0;
		
		httpRequest.addHeader("Accept-Encoding", "gzip");

		// Only a thrown exception leads to another attempt; any HTTP response, even an error
		// status, ends the loop. If all three attempts throw, statusCode stays 0 and the method
		// returns null.
		while (executeCount < retryTimes) {
			try {
				// The entity is set again on every attempt, and then a new client is built with
				// the same timeout params.
				httpRequest.setEntity(new StringEntity(data, "UTF-8"));
				httpRequest.setHeader("Content-Type",
						"text/plain; charset=utf-8");
				DefaultHttpClient httpClient = new DefaultHttpClient(
						httpParameters);
				
				response = httpClient.execute(httpRequest);
				
				statusCode = response.getStatusLine().getStatusCode();
				
				if (HttpStatus.SC_OK == statusCode) {
					Log.v("Http request OK", "");
					break;
				} else {
					Log.v("Http request error", String.format("%d",statusCode));
					break;
				}
				
			} catch (ConnectTimeoutException cte) {
				// Request Timeout, retry
				Log.v("Http request retry", "Connect error");
			} catch (InterruptedIOException ie) {
				// Socket Timeout, retry
				Log.v("Http request retry", "Socket error");
			} catch (Exception e) {
				// Unknow error
				e.printStackTrace();
			}
			executeCount++;
		}
		
		if(HttpStatus.SC_OK == statusCode) {
			try {
				InputStream inputStream = response.getEntity().getContent();
				BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192);
				// Gzip was requested but the client does not decompress it, so the first two bytes
				// are checked for the gzip magic number. mark(2) lets reset() rewind those bytes
				// before the whole stream is read.
				bufferedInputStream.mark(2);
				byte[] head = new byte[2];
				int len = bufferedInputStream.read(head);
				bufferedInputStream.reset();
				// A len of -1 means the body was empty, and it is then read as plain text.
				if(len != -1 && head[0] == (byte) 0x1f && head[1] == (byte) 0x8b) {
					return Util.inputStreamToString(new GZIPInputStream(bufferedInputStream));
				} else {
					return Util.inputStreamToString(bufferedInputStream);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}
	
	
	/**
	 * Same flow as the String overload, but the pairs are sent as a UTF-8 URL-encoded form body
	 * whose entity supplies its own content type.
	 */
	public static String HttpPost(String url, List<BasicNameValuePair> param) {
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpPost httpRequest = new HttpPost(url);
		int executeCount = 0;
		HttpResponse response = null;
		int statusCode = 0;
		
		httpRequest.addHeader("Accept-Encoding", "gzip");

		while (executeCount < retryTimes) {
			try {
				// The list is encoded on each attempt, so an encoding failure is caught by the
				// generic handler and leads to another attempt, like a network error.
				httpRequest.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
				response = httpClient.execute(httpRequest);
				
				statusCode = response.getStatusLine().getStatusCode();
				
				if (HttpStatus.SC_OK == statusCode) {
					Log.v("Http request OK", "");
					break;
				} else {
					Log.v("Http request error", String.format("%d",statusCode));
					break;
				}
			} catch (ConnectTimeoutException cte) {
				// Request Timeout, retry
				Log.v("Http request retry", "Connect error");
			} catch (InterruptedIOException ie) {
				// Socket Timeout, retry
				Log.v("Http request retry", "Socket error");
			} catch (Exception e) {
				// Unknow error
				e.printStackTrace();
			}
			executeCount++;
		}
		if (HttpStatus.SC_OK == statusCode) {
			try {
				InputStream inputStream = response.getEntity().getContent();
				BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192);
				bufferedInputStream.mark(2);
				byte[] head = new byte[2];
				int len = bufferedInputStream.read(head);
				bufferedInputStream.reset();
				if(len != -1 && head[0] == (byte) 0x1f && head[1] == (byte) 0x8b) {
					return Util.inputStreamToString(new GZIPInputStream(bufferedInputStream));
				} else {
					return Util.inputStreamToString(bufferedInputStream);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}
	
	
	/**
	 * Same retry and gzip handling as HttpPost(String, String), except that no Content-Type header
	 * is set explicitly. A failure while reading the body falls through to the final null.
	 */
	public static String getXml(String url, String data) {
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpPost httpRequest = new HttpPost(url);
		int executeCount = 0;
		HttpResponse response = null;
		int statusCode = 0;
		
		httpRequest.addHeader("Accept-Encoding", "gzip");

		while (executeCount < retryTimes) {
			try {
				httpRequest.setEntity(new StringEntity(data, "UTF-8"));
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
				response = httpClient.execute(httpRequest);
				
				statusCode = response.getStatusLine().getStatusCode();
				
				if (HttpStatus.SC_OK == statusCode) {
					Log.v("Http request OK", "");
					break;
				} else {
					Log.v("Http request error", String.format("%d",statusCode));
					break;
				}
				
			} catch (ConnectTimeoutException cte) {
				// Request Timeout, retry
				Log.v("Http request retry", "Connect error");
			} catch (InterruptedIOException ie) {
				// Socket Timeout, retry
				Log.v("Http request retry", "Socket error");
			} catch (Exception e) {
				// Unknow error
				e.printStackTrace();
			}
			executeCount++;
		}
		
		if(HttpStatus.SC_OK == statusCode) {
			try {
				InputStream inputStream = response.getEntity().getContent();
				BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192);
				bufferedInputStream.mark(2);
				byte[] head = new byte[2];
				int len = bufferedInputStream.read(head);
				bufferedInputStream.reset();
				if(len != -1 && head[0] == (byte) 0x1f && head[1] == (byte) 0x8b) {
					return Util.inputStreamToString(new GZIPInputStream(bufferedInputStream));
				} else {
					return Util.inputStreamToString(bufferedInputStream);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	/**
	 * Sends a GET with a fresh default client, with no timeouts set here. Returns the body only
	 * for status 200, and null for any other status or exception.
	 */
	public static String HttpGet(String url) {
		HttpGet request = new HttpGet(url);
		List<Cookie> cookieList = cookies.getCookies();
		if (!cookieList.isEmpty()) {
			// Stored cookies are formatted into Cookie headers using browser-compatible rules. The
			// client is also given the same store, so Set-Cookie replies update it for later
			// calls.
			List<Header> cookieHeader = new BrowserCompatSpec(). formatCookies(cookieList);
			for (int i = 0; i < cookieHeader.size(); i++) {
				request.addHeader(cookieHeader.get(i));
			}
		}
		
		HttpClient mHttpClient = new DefaultHttpClient();
		((DefaultHttpClient) mHttpClient).setCookieStore(cookies);
		try {
			HttpResponse response = mHttpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity() );
				return result;
			}
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		return null;
	}
	
	
	/**
	 * Same as HttpGet, but nothing is sent from or saved to the shared cookie store.
	 */
	public static String HttpGetWithoutCookies(String url) {
		HttpGet request = new HttpGet(url);
		HttpClient mHttpClient = new DefaultHttpClient();
		try {
			HttpResponse response = mHttpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity() );
				return result;
			}
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		return null;
	}
	
	
	/**
	 * Runs a prepared request on the shared pooled client. Returns the body for status 200, and
	 * null for other statuses or for I/O failures; runtime exceptions and OutOfMemoryError
	 * propagate to the caller.
	 */
	public static String executeHttpRequest(HttpUriRequest request) throws OutOfMemoryError {
		HttpClient client = HttpManager.getClient();
		
		request.addHeader("Connection", "close");
		
		ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

			@Override
			public String handleResponse(HttpResponse response)
					throws ClientProtocolException, IOException {
				// The body is read before the status is checked. consumeContent then releases the
				// pooled connection, including on error statuses.
				String result = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity());
				int code = response.getStatusLine().getStatusCode();
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
				if (code != HttpStatus.SC_OK) {
					// A non-200 status is turned into a SocketException, so the catch below maps
					// it to null like a network error.
					throw new SocketException("error code " + code);
				}
				return result;
			}
		};
		
		try {
			return client.execute(request, responseHandler);
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Takes the text after the last dot of the whole path and compares it case-sensitively. For
	 * example, "a/photo.jpg" gives image/jpeg, while "photo.JPG", "a." or a name with no dot gives
	 * content/unknown.
	 */
	public static String getMimeType(File file) {
		String filename = file.getPath();
		
		String type = null;
		
		int dotPos = filename.lastIndexOf('.');
		if(dotPos >= 0) {
			// A trailing dot leaves no extension, so type stays null.
			if(dotPos + 1 < filename.length()) {
				type = filename.substring(dotPos + 1);
			}
		}
		
		if(type != null) {
			if(type.compareTo("jpg") == 0)
				return "image/jpeg";
			if(type.compareTo("png") == 0)
				return "image/png";
			if(type.compareTo("bmp") == 0)
				return "image/bmp";
		}
		
		return "content/unknown";
	}
	
}
