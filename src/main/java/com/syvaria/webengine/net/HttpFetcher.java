/*
 * Performs HTTP GET requests with Apache HttpClient and turns a 200 response into an HttpContent
 * that holds the body bytes plus type, charset, ETag, Last-Modified and an expiry time. request
 * reports through an IHttpCallback, sending progress while the body is read and then completed or
 * error. syncRequest returns the status code instead and passes the decoded result to a
 * caller-supplied HttpContent. Both send Accept-Encoding gzip,deflate plus the caller's headers
 * and decode through readResponseContent, and each instance reuses one client built on a
 * thread-safe connection manager.
 */
package com.syvaria.webengine.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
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

public class HttpFetcher{
	private HttpClient httpClient;

 
	HttpFetcher(){
	    this.httpClient = createNewHttpClient();
	}

	public void request(HttpRes res, IHttpCallback callback) {
		try {
            Log.d("HttpFetcher", "request url="+res.resUrl);
            HttpGet request = new HttpGet(res.resUrl);
            
            // Asks for a compressed body. readResponseContent unwraps gzip and deflate.
            request.addHeader("Accept-Encoding", "gzip,deflate");
            // 添加Cookie或Referer等的http协议头
            if(res.headers!=null){
                for(Iterator<String> iter = res.headers.keySet().iterator(); iter.hasNext();){
                	String key = iter.next();
                	request.addHeader(key, res.headers.get(key));
                }
            }
            // Blocks the calling thread, bounded by the timeouts set in createNewHttpClient.
            HttpResponse response = this.httpClient.execute(request);
            Log.d("HttpFetcher", "url="+res.resUrl+" status = "+response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpContent content = decode(callback, response);
                this.onCompleted(callback, content);
            } else{
                // Any status other than 200, including 304, is reported as an error, and the
                // entity is consumed first so its connection can go back to the pool.
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                this.onError(callback,new Exception("the http response statuscode is not equal 200"));
            }
        } catch (Exception e) {
        	e.printStackTrace();
            this.onError(callback,e);
        } catch (Error e) {
        	e.printStackTrace();
        	this.onError(callback,new Exception());
        }
	}
	
	/**
	 * Returns the HTTP status, or -1 if anything threw, and fills content only on 200. decode gets
	 * a null callback here, so no progress is reported.
	 */
	public int syncRequest(HttpRes res, HttpContent content){
        try {
            HttpGet request = new HttpGet(res.resUrl);
            request.addHeader("Accept-Encoding", "gzip,deflate");
            // 添加Cookie或Referer等的http协议头
            if(res.headers!=null){
                for(Iterator<String> iter = res.headers.keySet().iterator(); iter.hasNext();){
                    String key = iter.next();
                    request.addHeader(key, res.headers.get(key));
                }
            }
            HttpResponse response = this.httpClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                content.clone(decode(null, response));
            } else if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            Log.d("HttpFetcher", "sync url="+res.resUrl+" status = "+response.getStatusLine().getStatusCode());
            return response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

	/**
	 * Connections time out after 5000 ms and socket reads after 20000 ms. If building the
	 * configured client throws, a DefaultHttpClient with default settings is returned instead.
	 */
	private HttpClient createNewHttpClient() {
        try {
            HttpParams params = new BasicHttpParams();

            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 5000);

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry schReg = new SchemeRegistry();
            // The http and https schemes are registered with this connection manager.
            schReg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));

            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                    params, schReg);

            // These calls overwrite the values set above on the same params object, which the
            // client below is built with, so the read timeout ends at 20000 ms, not 5000.
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 20000);

            return new DefaultHttpClient(conMgr, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }
	
	/**
	 * Throws when reading the body fails.
	 */
	private HttpContent decode(IHttpCallback callback,HttpResponse response) throws Exception {
		HttpContent content = null;
		try {
			String contenttype = this.getContentType(response);
			String lastModifyed = this.getLastModifyed(response);
			String etag = this.getETag(response);
			long expires = this.getExpires(response);
			content = new HttpContent();
			// Reading the body is the only step here that throws outward, because the header
			// helpers catch their own exceptions and return defaults.
			ByteArrayOutputStream stream = this.readResponseContent(callback,response);
			content.outStream = stream;
			Header contentTypeHeader = response.getFirstHeader("content-type");
			content.charset = this.getCharset(contentTypeHeader != null ? contentTypeHeader.getValue() : null);
			content.contentType = contenttype;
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
	 * Keeps the media type without parameters: "text/html; charset=utf-8" gives "text/html", and a
	 * missing header gives an empty result.
	 */
	private String getContentType(HttpResponse response) {
	    String type = "";
		try {
			Header contentTypeHeader = response.getFirstHeader("content-type");
			if (contentTypeHeader != null) {
				String value = contentTypeHeader.getValue();
	            int offset = value.indexOf(";");
	            if(offset>0){
	                type = value.substring(0, offset);
	            }
	            else{
	                type=value;
	            }
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return type;
	}
	
    /**
     * Cache-Control max-age takes priority over Expires. With "max-age=600" and a Date header that
     * parses to D, the result is D + 600000 ms. Text after the number, as in "max-age=600,
     * public", makes parseLong throw, and then the Expires header is used. A missing Date header
     * also falls through to Expires, and 0 is returned when neither header gives a time.
     */
    private long getExpires(HttpResponse response) {
        try {
            long expires = 0;
            // check Cache-Control max-age 
            if(response.getFirstHeader("Cache-Control")!=null){
                String cacheControl = response.getFirstHeader("Cache-Control").getValue();
                int offset = cacheControl.indexOf("max-age=");
                if(offset>=0){
                    String maxAge = cacheControl.substring("max-age=".length()+offset);
                    try{
                        long t = Long.parseLong(maxAge) * 1000;
                        Header dateHeader = response.getFirstHeader("Date");
                        if(dateHeader!=null){
                            try{
                                long date = Date.parse(dateHeader.getValue());
                                return date +t;
                            }catch(Exception de){}
                            // Reached only when the Date header fails to parse, in which case the
                            // current time is used as the base.
                            try{
                                Calendar c = Calendar.getInstance();
                               long  now = c.getTimeInMillis();
                               return now +t;
                            }catch(Exception de){}
                        }
                        
                    }catch(Exception ce){}
                    
                }
            }

		    Header expiresHeader = response.getFirstHeader("Expires");
		    if (expiresHeader != null) {
		        try{
		            // Date.parse yields milliseconds since the epoch, the same unit the max-age
		            // branch returns.
		            expires = Date.parse(expiresHeader.getValue());
		        }catch (Exception de) {
		            expires=0;
		        }
		    }
		    return expires;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

	private String getETag(HttpResponse response) {
		try {
			Header etagHeader = response.getFirstHeader("ETag");
			if (etagHeader != null) {
				return etagHeader.getValue();
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return "";
	}

	private String getLastModifyed(HttpResponse response) {
		try {
			Header lastModifiedHeader = response.getFirstHeader("Last-Modified");
			if (lastModifiedHeader != null) {
				return lastModifiedHeader.getValue();
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Everything after "charset=" is taken, so "text/html; charset=GBK" gives "GBK", which is then
	 * mapped to "gb2312". Any trailing parameter stays in the result. A null or parameterless type
	 * keeps the UTF-8 default.
	 */
	private String getCharset(String contenttype) {
		String chartset = "UTF-8";
		if (contenttype != null) {
			int offset = contenttype.indexOf("charset=");
			if (offset > 0) {
				offset += "charset=".toCharArray().length;
				chartset = contenttype.substring(offset);
			}
		}

		if (chartset.equals("GBK")) {
			chartset = "gb2312";
		}
		return chartset;
	}


	private ByteArrayOutputStream readResponseContent(IHttpCallback callback,HttpResponse response) throws Exception {
		InputStream in = null;
		try {
			in = response.getEntity().getContent();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Header contentEncoding = response.getFirstHeader("Content-Encoding");
			// gzip is checked first, so a header that names both encodings is unwrapped as gzip,
			// and the stored bytes are always decompressed.
			if (contentEncoding != null
					&& contentEncoding.getValue().toLowerCase()
							.indexOf("gzip") > -1) {
				in = new GZIPInputStream(in);
			} else if (contentEncoding != null
					&& contentEncoding.getValue().toLowerCase()
							.indexOf("deflate") > -1) {
				in = new InflaterInputStream(in);
			}
			
			// available() counts only the bytes readable without blocking, so total can be smaller
			// than the body or 0, and loaded may pass it.
			int total = in.available();
			this.onProgress(callback, total, 0);
			int loaded=0;
			// Reads 512 bytes at a time, and progress fires after each chunk on the thread that
			// called request.
			byte[] chunk = new byte[512];
			int length = -1;
			while ((length = in.read(chunk)) != -1) {
				loaded+=length;
				stream.write(chunk, 0, length);
				this.onProgress(callback, total, loaded);
			}
			in.close();
			return stream;
		} catch (Exception e) {
		    e.printStackTrace();
		    // Closes the stream before rethrowing, so decode and request still see the failure.
		    if (in != null) {
		        try {
		            in.close();
		        } catch (Exception ce) {
		        }
		    }
			throw e;
		}
	}

	/**
	 * These helpers skip a null callback, which is the case on the syncRequest path.
	 */
	private void onCompleted(IHttpCallback callback, HttpContent content) {
		if (callback != null) {
			callback.completed(content);
		}
	}

	private void onError(IHttpCallback callback, Exception e) {
		if (callback != null) {
			callback.error(e);
		}
	}

	private void onProgress(IHttpCallback callback, int total, int loaded) {
		if (callback != null) {
			callback.progress(total, loaded);
		}

	}

	public interface IHttpCallback {
		public void completed(HttpContent content);

		public void error(Exception e);

		public void progress(int total, int loaded);
	}
}
