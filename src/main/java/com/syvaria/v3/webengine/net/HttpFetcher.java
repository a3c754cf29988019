/*
 * Performs HTTP GET requests through one shared Apache HttpClient. A 200 response becomes an
 * HttpContent holding the fully buffered, decompressed body plus content type, charset,
 * Last-Modified, ETag and an absolute expiry time. request reports through an IHttpCallback:
 * progress while reading, then completed or error. syncRequest instead returns the status code and
 * hands the content to a caller-supplied HttpContent. Both execute the GET, then either call
 * decode, which collects header metadata and reads the body via readResponseContent, or drain the
 * entity of a non-200 response.
 */
package com.syvaria.v3.webengine.net;

import android.util.Log;

import com.syvaria.library.tools.SystemUtil;
import com.syvaria.v3.AppEnv;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpFetcher {
	
	/**
	 * Built once by the constructor and shared by both request methods.
	 */
	private HttpClient httpClient = null ;
	
	public interface IHttpCallback{
		void completed(HttpContent content);
		void error(Exception e);
		void progress(int maxValue, int current);
	}
	
	HttpFetcher() {
		httpClient = createNewHttpClient();
	}
	
	/**
	 * Headers are added in this order: Accept-Encoding, then jj_mid and jj_aid from SystemUtil,
	 * then the caller's map. addHeader appends, so a caller header with the same name is sent
	 * alongside, not instead. Blocks the calling thread until the body is read, and reports every
	 * outcome through the callback instead of throwing.
	 */
	public void request(HttpRes res, IHttpCallback callback) {
		try {
			Log.d("HttpFetcher", "request url=" + res.resUrl );
			HttpGet httpGet = new HttpGet(res.resUrl);
			httpGet.addHeader("Accept-Encoding","gzip,deflate");
			
			httpGet.addHeader("jj_mid",SystemUtil.getDeviceSign(AppEnv.application.getContext()));
			httpGet.addHeader("jj_aid",SystemUtil.getGeneralAppId(AppEnv.application.getContext()));
			
			Map<String, String> headers = res.headers;
			if(headers!=null){
				Iterator it = headers.keySet().iterator();
				while(it.hasNext()){
					String name = (String)it.next();
					String value = headers.get(name);
					httpGet.addHeader(name,value);
				}
			}
			
			HttpResponse response  = httpClient.execute(httpGet);
			
			Log.d("HttpFetcher", "url=" + res.resUrl + " status = " + response.getStatusLine().getStatusCode() );
			
			// Only exactly 200 is decoded; every other code, including 304, goes to error.
			if ( response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ) { 
				 HttpContent content = decode(callback, response);
				 onCompleted(callback, content);
			} else {
				if (response.getEntity() != null) {
					// Draining the entity returns the connection to the manager so it can be
					// reused.
					response.getEntity().consumeContent();
				}
				Exception e = new Exception("the http response statuscode is not equal 200");
				onError(callback, e);
			}
		} catch (Exception e) {
			// This catch also sees exceptions from decode and from the callback's completed, so a
			// completed that throws is followed by error.
			e.printStackTrace();
			onError(callback, e);
		}catch (Error e) {
			e.printStackTrace();
			// The Error itself is not passed on; the callback gets a new Exception with no message
			// or cause.
			Exception ex = new Exception();
			onError(callback, ex);
		} 
	}
	
	/**
	 * Same GET as request, but without the jj_mid and jj_aid headers and with no progress
	 * reporting. A 200 body is decoded and passed to c.clone; otherwise c is left as given.
	 * Returns the status code, or -1 if anything throws an Exception; Errors propagate.
	 */
	public int syncRequest(HttpRes req, HttpContent c) {
		try {
			final HttpGet httpGet = new HttpGet(req.resUrl);
			httpGet.addHeader("Accept-Encoding","gzip,deflate");
			
			Map<String, String> headers = req.headers;
			if(headers!=null){
				Iterator it = headers.keySet().iterator();
				while(it.hasNext()){
					String name = (String)it.next();
					String value = headers.get(name);
					httpGet.addHeader(name,value);
				}
			}

			HttpResponse response  = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				c.clone(decode(null, response));
			} else if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
			Log.d("HttpFetcher", "sync url=" + req.resUrl + " status = " + response.getStatusLine().getStatusCode() );
			return response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}
	
	/**
	 * The timeouts are set twice on one params object and the later calls win, so the client gets
	 * 5 s to connect and 20 s per socket read. If setup throws, a plain DefaultHttpClient without
	 * these settings is returned.
	 */
	private HttpClient createNewHttpClient(){
		try {
			HttpParams params = new BasicHttpParams(); 
			HttpConnectionParams.setConnectionTimeout(params, 5*1000);  //设置连接超时和 Socket 超时 
			HttpConnectionParams.setSoTimeout(params, 5*1000); 

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1); 
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
	        SchemeRegistry schReg = new SchemeRegistry(); 
	        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80)); //使用线程安全的连接管理来创建 HttpClient 
	        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
	        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg); 
	        
	        HttpConnectionParams.setConnectionTimeout(params, 5*1000);
			HttpConnectionParams.setSoTimeout(params, 20*1000); 

			return new DefaultHttpClient(conMgr, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}
	
	/**
	 * Metadata comes from the headers before the body is read. A null callback, as syncRequest
	 * passes, silences progress. Failures are printed and rethrown for the callers to report.
	 */
	private HttpContent decode(IHttpCallback callback, HttpResponse response) throws Exception {
		HttpContent content = null;
		try {
			String contentType = getContentType(response);
			String lastModifyed = getLastModifyed(response);
			String etag = getETag(response);
			long expires = getExpires(response);
			content = new HttpContent();
			content.outStream = readResponseContent(callback, response);
			Header typeHeader = response.getFirstHeader("content-type");
			content.charset = getCharset(typeHeader != null ? typeHeader.getValue() : null);
			content.contentType = contentType;
			content.lastModifyed = lastModifyed;
			content.eTag = etag;
			content.expires = expires;
			
		} catch (Exception e) {
			e.printStackTrace();			
			throw e;
		}
		
		return content; 
	}
	
	/**
	 * Strips parameters, e.g. "text/html; charset=utf-8" gives "text/html". A value starting with
	 * ";" is kept whole, and a missing header gives "".
	 */
	private String getContentType(HttpResponse response) {
		try {
			Header header = response.getFirstHeader("content-type");
			if ( header != null ) {
				String headerValue = header.getValue();
				int index = headerValue.indexOf(";");
				if (index > 0)
					return headerValue.substring(0, index);
				return headerValue;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Returns epoch milliseconds, preferring Cache-Control max-age over Expires, or 0 when neither
	 * yields a value. All text after "max-age=" must parse as a long, so "max-age=60" works while
	 * "max-age=60, public" fails and falls through to Expires.
	 */
	private long getExpires(HttpResponse response) {
		try {
			// max-age 优先
			Header header;
			if(response.getFirstHeader("Cache-Control")!=null){
				String header_str = response.getFirstHeader("Cache-Control").getValue();
				String beginstr = "max-age=";
				int maxagepos = header_str.indexOf(beginstr);
				if(maxagepos>=0){
					int leftpos = maxagepos+beginstr.length();
					String str_value = header_str.substring(leftpos);
					try{
					long time = Long.parseLong(str_value) * 1000;
					header = response.getFirstHeader("Date");
					// With a parsable Date T, max-age=60 gives T + 60000. An unparsable Date uses
					// the device clock instead, and a missing Date skips to Expires.
					if(header!= null){
						try{
							long serv_time = Date.parse(header.getValue());
							return time + serv_time;
						}catch(Exception e){
							
						}
						long l = Calendar.getInstance().getTimeInMillis();
						return time+l;
					}
					}catch(Exception e){
						
					}
				}
			}
			
			header = response.getFirstHeader("Expires");
			if(header==null) return 0;
			try{
				return Date.parse(header.getValue());
			}catch(Exception e){
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0l;
	}
	
	private String getETag(HttpResponse response) {
		try {
			Header header = response.getFirstHeader("ETag");
			if ( header != null ) {
				return header.getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	private String getLastModifyed(HttpResponse response) {
		try {
			Header header = response.getFirstHeader("Last-Modified");
			if ( header != null ) {
				return header.getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Takes the rest of the string after "charset=", e.g. "text/html; charset=GBK" gives "GBK",
	 * which is then mapped to "gb2312"; that match is case-sensitive. A null value, no charset, or
	 * "charset=" at index 0 keep UTF-8.
	 */
	private String getCharset(String str) {
		String charset = "UTF-8";
		
		if(str!=null){
			int pos = str.indexOf("charset=");
			if(pos>0){
				charset = str.substring(pos+8);
			}
		}
		if ( charset.equals("GBK") ) {
			charset = "gb2312";
		}
		return charset;
	}
	
	/**
	 * Buffers the whole body in memory and unwraps gzip or deflate when Content-Encoding mentions
	 * it. Rethrows what reading throws, after closing the stream.
	 */
	private ByteArrayOutputStream readResponseContent(IHttpCallback callback, HttpResponse response) throws Exception {
		InputStream inputStream = null;
		try {
			inputStream = response.getEntity().getContent();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int length = -1;
			int readLength = 0;
			Header encodeHeader = response.getFirstHeader("Content-Encoding");
			if ( encodeHeader != null ) {
				// Checked in lowercase with gzip first, so a value naming both uses gzip.
				if (encodeHeader.getValue().toLowerCase().indexOf("gzip") > -1 ) {
					inputStream = new GZIPInputStream(inputStream);
				} else if (encodeHeader.getValue().toLowerCase().indexOf("deflate") > -1 ) {
					inputStream = new InflaterInputStream(inputStream);
				}
			}
			
			// available() only counts bytes readable without blocking, so maxValue is a one-time
			// estimate that current can exceed. Progress fires with 0 first, then after every read
			// of up to 512 bytes.
			int maxLength = inputStream.available();
			onProgress(callback, maxLength, readLength);
			
			byte[] buffer = new byte[512];
			while (( length = inputStream.read(buffer)) != -1) {
				readLength += length;  
				out.write(buffer, 0, length);
				onProgress(callback, maxLength, readLength);
			}
			inputStream.close();
			
			return out;
		} catch (Exception e) {
			e.printStackTrace();
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ce) {
				}
			}
			throw e;
		}
	}
	
	private void onCompleted(IHttpCallback callback, HttpContent content) {
		if ( callback != null ) {
			callback.completed(content);
		}
	}
	
	private void onError(IHttpCallback callback, Exception e) {
		if ( callback != null ) {
			callback.error(e);
		}
	}
	
	private void onProgress(IHttpCallback callback, int maxValue, int current) {
		if ( callback != null ) {
			callback.progress(maxValue, current);
		}
	}
	
}
