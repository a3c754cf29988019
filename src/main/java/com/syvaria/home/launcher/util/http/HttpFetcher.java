/*
 * Sends blocking HTTP GET requests and reports progress, the fully buffered body and any failure
 * through an IHttpCallback. request builds the GET with the caller's headers and runs it on the
 * shared client. On status 200 it hands the response to decode, which reads the body through
 * readResponseContent (unwrapping gzip) and takes the charset and content type from the
 * Content-Type header. Any other status or any exception becomes an error callback, and every
 * callback runs on the thread that called request.
 */
package com.syvaria.home.launcher.util.http;

import android.annotation.SuppressLint;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

@SuppressLint("DefaultLocale")
public class HttpFetcher {

    /**
     * One client per fetcher, built at construction and reused by every request.
     */
    private HttpClient         httpClient = this.createNewHttpClient();

    /**
     * Progress calls arrive while the body is read, and the outcome follows through completed or
     * error. A null callback is accepted and receives nothing.
     */
    public interface IHttpCallback {
        /**
         * content.contentType is null when the response has no content-type header.
         */
        void completed(HttpContent content);

        void error(Exception e);

        void progress(int total, int current);
    }

    public void request(HttpReq req, IHttpCallback callback) {
        try {

            HttpGet method = new HttpGet(req.resUrl);
            if (req.headers != null) {
                for (String header : req.headers.keySet()) {
                    method.addHeader(header, req.headers.get(header));
                }
            }

            HttpResponse resp = httpClient.execute(method);

            // Only 200 counts as success; any other code, such as 204 or 404, ends in error.
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // completed runs inside this try, so an exception thrown from it is caught below
                // and also reported through error.
                onCompleted(callback, decode(callback, resp));
            } else {
                if (resp.getEntity() != null) {
                    // The unread body is consumed so that the connection goes back to the manager
                    // before the error is reported.
                    resp.getEntity().consumeContent();
                }
                onError(callback, new Exception("the http response statuscode is not equal 200"));
            }

        } catch (Exception e) {
            onError(callback, e);
        }
    }

    private HttpClient createNewHttpClient() {
        try {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
            HttpConnectionParams.setSoTimeout(params, 10 * 1000);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            SchemeRegistry registry = new SchemeRegistry();
            Scheme httpScheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
            registry.register(httpScheme);

            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
            // These calls change the same params object that is passed to the manager and the
            // client, so they replace the 10 s values set above: the client connects within 5 s
            // and waits up to 20 s for data.
            HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
            HttpConnectionParams.setSoTimeout(params, 20 * 1000);
            return new DefaultHttpClient(manager, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    private HttpContent decode(IHttpCallback callback, HttpResponse resp) throws Exception {
        HttpContent content = null;
        try {
            Header contentType = resp.getFirstHeader("content-type");
            String value = contentType != null ? contentType.getValue() : null;

            content = new HttpContent();
            content.outStream = readResponseContent(callback, resp);
            content.charset = getCharset(value);
            content.contentType = value;

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return content;
    }

    private String getCharset(String contentType) {
        String charset = null;
        if (contentType != null) {
            int index = contentType.indexOf("charset=");
            // The text "charset=" must follow some other text. For example, "text/html;
            // charset=utf-8" yields "utf-8", because everything after the equals sign is taken. A
            // missing parameter or header falls back to UTF-8.
            if (index > 0) {
                charset = contentType.substring(index + "charset=".length());
            } else {
                charset =  HTTP.UTF_8;
            }
        } else {
            charset =  HTTP.UTF_8;
        }

        // Only the exact uppercase "GBK" is renamed; "gbk" passes through unchanged.
        if (charset.equals("GBK")) {
            charset = "gb2312";

        }

        return charset;
    }

     private ByteArrayOutputStream readResponseContent(IHttpCallback
    callback,HttpResponse resp) throws Exception {
     InputStream inStream = null;
     try {
    
     // -1 when the answer has no Content-Length (chunked); progress then reports -1 as the total.
     int content_Length = (int) resp.getEntity().getContentLength();
     inStream = resp.getEntity().getContent();

     ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    
     Header contentEncoding = resp.getFirstHeader("Content-Encoding");
     // The value is uppercased before the search, so "gzip" and "x-gzip" both get the stream
     // wrapped, and the buffered bytes are then the decompressed body.
     if(contentEncoding != null && contentEncoding.getValue().toUpperCase().indexOf("GZIP") > -1){
         inStream = new GZIPInputStream(inStream);  
     }
    
     onProgress(callback, content_Length,0);
    
     byte[] data = new byte[512];
     int len = 0;
     int curLen = 0;
     // Each chunk is appended and then reported. For a 1200-byte body read in full 512-byte
     // chunks, the callback sees 0, 512, 1024 and 1200 against a total of 1200.
     while ((len = inStream.read(data)) != -1) {
         curLen += len;
         outStream.write(data, 0, len);
         onProgress(callback, content_Length,curLen);
     }
    
     inStream.close();
     return outStream;
    
     } catch (Exception e) {
     e.printStackTrace();
     // The stream is also closed on failure, and any error from closing is dropped so that the
     // original exception is the one rethrown.
     if (inStream != null) {
         try {
             inStream.close();
         } catch (Exception ce) {
         }
     }
     throw e;
     }
    }

    private void onCompleted(IHttpCallback callback, HttpContent content) {
        if (null != callback) {
            callback.completed(content);
        }
    }

    private void onError(IHttpCallback callback, Exception ex) {
        if (null != callback) {
            callback.error(ex);
        }
    }

    private void onProgress(IHttpCallback callback, int contentLen, int readedLen) {
        if (null != callback) {
            callback.progress(contentLen, readedLen);
        }
    }

}
