/*
 * Central web cache service. WebCachePolicy decides which URLs may be stored, WebCacheStorage
 * persists entries, and Downloader fetches them. prepare builds the singleton and starts a
 * "web-thread" HandlerThread; download posts its work there, while synchDownload blocks the
 * caller's thread. initCachePolicy loads the rules from a stored copy of the policy URL, or from a
 * bundled default when none is stored. It re-downloads the policy once the copy has expired and
 * swaps in the new rules on the main thread.
 */
package com.syvaria.webengine.cache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.syvaria.helper.HelperResConfig;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.webengine.net.Downloader;
import com.syvaria.webengine.net.HttpContent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WebCacheManager {
    private static volatile WebCacheManager sInstance = null;
    private static final Object sInstanceLocker = new Object();
    private WebCacheStorage mCacheStorage;
    private WebCachePolicy mCachePolicy;
    private Context mContext;
    private HandlerThread mWorkThread;
    private Handler mWorkHandler;

    /**
     * Same double-checked locking as the other singletons: only the first Context is kept.
     */
    public static void prepare(Context context) {
        if(sInstance == null) {
            synchronized(sInstanceLocker) {
                if(sInstance == null) {
                    sInstance = new WebCacheManager(context);
                }
            }
        }
    }

    public static WebCacheManager getInstance() {
        return sInstance;
    }

    /**
     * The Handler is bound to the worker thread's looper, so runnables posted by download run one
     * at a time, in post order.
     */
    private WebCacheManager(Context context) {
        mContext = context;
        mCachePolicy = new WebCachePolicy();
        mCacheStorage = new WebCacheStorage(mContext);
        mWorkThread = new HandlerThread("web-thread");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    public void initCachePolicy() {
        final String cachePolicyUrl = HelperResConfig.getCachePolicyUrl();

        // Goes through getInstance, so prepare must have run; the stored copy is read from disk
        // through WebCacheStorage.
        WebCache cache = WebCacheManager.getInstance().get(cachePolicyUrl);
        if(cache == null) {
            // Rules loaded here are appended to the current policy instead of replacing it.
            defineCache("asset://cache.policy");
        } else {
            defineCache(cache.data);
            try {
                cache.data.close();
            } catch (Exception e) {
            }
        }
        // With no stored copy, expires stays 0, which is always earlier than now, so a download
        // always starts.
        long expires = 0;
        String lastModifyed = null;
        String eTag = null;
        if(cache != null) {
            expires = cache.expires;
            lastModifyed = cache.lastModifyed;
            eTag = cache.eTag;
        }
        
        // A stored copy past its expiry is revalidated with its Last-Modified and ETag values. A
        // copy that has not expired causes no network request.
        if(expires < Calendar.getInstance().getTimeInMillis()) {
            Map<String, String> header = new HashMap<String, String>();
            if(!TextUtils.isEmpty(lastModifyed)) {
                header.put("If-Modified-Since", lastModifyed);
            }
            if(!TextUtils.isEmpty(eTag)) {
                header.put("If-None-Match", eTag);
            }

            // download writes the new body to storage before calling succeed, so the next start
            // reads the fresh policy from disk.
            WebCacheManager.getInstance().download(cachePolicyUrl, header, new Downloader.IDownloadCallback() {
                
                @Override
                public void succeed(final HttpContent content) {
                    SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            byte[] buf = content.outStream.toByteArray();
                            // A new WebCachePolicy replaces the old rules instead of appending to
                            // them. Rules added through defineCache(String, boolean) before this
                            // point are dropped.
                            mCachePolicy = new WebCachePolicy();
                            defineCache(new ByteArrayInputStream(buf));
                        }
                    });
                }
                
                @Override
                public void progress(int percent, int total) {
                }
                
                @Override
                public void failed(int error) {
                }
            });
        }
    }

    public void defineCache(String regularExpression, boolean enable) {
        mCachePolicy.defineCache(regularExpression, enable);
    }

    private void defineCache(String policyCfgPath) {
        mCachePolicy.defineCache(mContext, policyCfgPath);
    }

    private void defineCache(InputStream in) {
        try {
            // Both callers pass a ByteArrayInputStream, whose available() is the full remaining
            // length, so one read fills the buffer. The bytes are decoded with the platform
            // default charset.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            String cacheContent = new String(buffer);
            mCachePolicy.defineCacheByContent(mContext, cacheContent);
        } catch(Exception e) {
        }
    }

    public boolean canStorageCache(String url) {
        return mCachePolicy.canStorageCache(url);
    }

    public void set(WebCache cache) {
        mCacheStorage.set(cache);
    }

    public WebCache get(String url) {
        return mCacheStorage.get(url);
    }

    /**
     * Blocks the calling thread. Only HTTP 200 yields a result; any other code, such as a 304,
     * returns null and leaves the stored copy unchanged.
     */
    public WebCache synchDownload(String url, Map<String, String> header) {
        HttpContent content = new HttpContent();
        String reqUrl = addClientToUrl(url);
        int code = Downloader.getInstance().syncDownload(reqUrl, header, content);
        if(code == HttpURLConnection.HTTP_OK) {
            try {            
                WebCache cache = new WebCache(url);
                cache.encoding = content.charset;
                cache.mimeType = content.contentType;
                cache.lastModifyed = content.lastModifyed;
                cache.eTag = content.eTag;
                cache.expires = content.expires;
                cache.datetime = Calendar.getInstance().getTimeInMillis();

                // The body is buffered into a byte array so it can be written to storage and then
                // read again by the caller.
                byte[] buf = content.outStream.toByteArray();
                cache.data = new ByteArrayInputStream(buf);
                set(cache);
                // set reads from the stream while storing it; reset moves the ByteArrayInputStream
                // back to position 0 so the returned body is complete.
                cache.data.reset();

                return cache;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Runs on the worker thread. The response is stored before callback.succeed, and the callback
     * receives the raw HttpContent, not the WebCache.
     */
    public void download(final String url, final Map<String, String> header, final Downloader.IDownloadCallback callback) {
        mWorkHandler.post(new Runnable() {

            @Override
            public void run() {
                String reqUrl = url;
                reqUrl = addClientToUrl(reqUrl);
                Downloader.getInstance().download(reqUrl, header, new Downloader.IDownloadCallback() {

                    @Override
                    public void succeed(HttpContent content) {
                        WebCache cache = new WebCache(url);
                        cache.encoding = content.charset;
                        cache.mimeType = content.contentType;
                        cache.lastModifyed = content.lastModifyed;
                        cache.eTag = content.eTag;
                        cache.expires = content.expires;
                        cache.datetime = Calendar.getInstance().getTimeInMillis();

                        byte[] buf = content.outStream.toByteArray();
                        cache.data = new ByteArrayInputStream(buf);
                        WebCacheManager.this.set(cache);

                        if(callback != null) {
                            callback.succeed(content);
                        }
                    }

                    @Override
                    public void progress(int total, int loaded) {
                        if(callback != null) {
                            callback.progress(total, loaded);
                        }
                    }

                    @Override
                    public void failed(int code) {
                        if(callback != null) {
                            callback.failed(code);
                        }
                    }
                });

            }
        });
    }

    /**
     * Returns the URL unchanged, so the request URL and the cache key are the same.
     */
    private String addClientToUrl(String url) {
        return url;
    }

}
