/*
 * Persists cache entries in the app's files directory as two files per URL: the body, and a
 * ".desc" JSON file holding MIME type, encoding, validators, expiry and store time. get needs both
 * files and rebuilds a WebCache with its body held in memory. set writes the body first and the
 * description second. One lock serialises all reads and writes.
 */
package com.syvaria.webengine.cache;

import android.content.Context;
import android.net.Uri;

import com.syvaria.webengine.utils.FileUtil;

import java.io.ByteArrayInputStream;

import org.json.JSONObject;

public class WebCacheStorage {
    private Context mContext;
    private Object mCacheLocker = new Object();

    WebCacheStorage(Context context) {
        mContext = context;
    }

    public WebCache get(String url) {
        synchronized(mCacheLocker) {
            WebCache cache = new WebCache(url);
            try {
                String path = getDescCachePath(url);
                if(!FileUtil.isExist(path)) {
                    return null;
                }
                String desc = FileUtil.readToString(path);
                JSONObject obj = new JSONObject(desc);

                // These keys must match the ones written in set, including "datatime".
                // JSONObject.put with a null value removes the key, so an entry stored with a null
                // field makes getString throw here, and get returns null.
                cache.encoding = obj.getString("encode");
                cache.mimeType = obj.getString("mimetype");
                cache.lastModifyed = obj.getString("last_modifyed");
                cache.eTag = obj.getString("etag");
                cache.expires = obj.getLong("expires");
                cache.datetime = obj.getLong("datatime");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // Reached only after the description was read, so both files must exist for a hit.
            String path = getCachePath(url);
            if(!FileUtil.isExist(path)) {
                return null;
            }
           
            byte[] buf = FileUtil.read(path);
            if(buf == null) {
                return null;
            }
            cache.data = new ByteArrayInputStream(buf);
            
            return cache;
        }
    }

    public void set(WebCache cache) {
        synchronized(mCacheLocker) {
            // A null entry or an entry without a body writes nothing.
            if(cache == null || cache.data == null) return;

            try {
                String url = cache.url;
                String cachePath = getCachePath(url);
                // If writing the body throws, the description is never written, and get reports a
                // miss for that URL.
                FileUtil.write(cache.data, cachePath, false);

                String descCachePath = getDescCachePath(url);
                JSONObject obj = new JSONObject();
                obj.put("mimetype", cache.mimeType);
                obj.put("encode", cache.encoding);
                obj.put("last_modifyed", cache.lastModifyed);
                obj.put("etag", cache.eTag);
                obj.put("expires", cache.expires);
                obj.put("datatime", cache.datetime);
                FileUtil.write(obj.toString(), descCachePath, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private String getCachePath(String url) {
        String domain = Uri.parse(url).getHost();

        // The layout is "<filesDir>/<hashCode of host>/<hashCode of URL>". A URL with no host
        // throws here; both get and set call this inside their try blocks, so such URLs are
        // neither stored nor found.
        String dir = getStoragePath() + "/" + domain.hashCode() + "/" + url.hashCode();
        return dir;
    }
    
    private String getDescCachePath(String url) {
        // The description sits next to the body, at the same path plus ".desc".
        String path = getCachePath(url) + ".desc";
        return path;
    }
    
    private String getStoragePath() {
        return mContext.getFilesDir().getAbsolutePath();
    }
}
