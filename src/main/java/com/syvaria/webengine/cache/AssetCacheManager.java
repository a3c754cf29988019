/*
 * Serves web resources from local files as WebCache entries. A lookup first tries a fixed system
 * directory and then the app assets under the configured root. Both map a URL to "<encoded
 * authority><path>" below a "www/" folder and refuse any path with a ".." segment. prepare must
 * run before getInstance returns an object, and setAssetRootPath must be called before asset
 * lookups.
 */
package com.syvaria.webengine.cache;

import android.content.Context;
import android.net.Uri;

import com.syvaria.webengine.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class AssetCacheManager {
    private static final String SYSTEM_ASSET_PATH = "/system/etc/syvaria/";
    private static final Object sInstanceLocker = new Object();
    private static volatile AssetCacheManager sInstance = null;
    private Context mContext;
    private String mRootPath;
    
    /**
     * suffixs and mimeTypes are parallel arrays: the index of the first suffix found in the URL
     * picks the MIME type at the same index.
     */
    private final String[] suffixs={".html", ".jpg", ".gif", ".png",".css",".js"};
    private final String[] mimeTypes={"text/html", "image/jpeg", "image/gif", "image/png","text/css","application/x-javascript"};
    
    /**
     * Double-checked locking on the volatile field creates at most one instance; later calls keep
     * the first Context.
     */
    public static void prepare(Context context) {
        if(sInstance == null) {
            synchronized(sInstanceLocker) {
                if(sInstance == null) {
                    sInstance = new AssetCacheManager(context);
                }
            }
        }
    }
    
    public static AssetCacheManager getInstance() {
        return sInstance;
    }
    
    private AssetCacheManager(Context context) {
        mContext = context;
    }
    
    public void setAssetRootPath(String rootPath) {
        mRootPath = rootPath;
    }
    
    public WebCache getAssetCache(String url) {
        try {
            WebCache syscache = getSystemAssetCache(url);
            if(syscache != null) return syscache;
            Uri tempUri = Uri.parse(url);
            String pathHost = tempUri.getAuthority();
            // Colons become underscores, so an authority "host:8080" maps to folder "host_8080".
            // The system lookup skips this step, so there Uri.encode turns ':' into "%3A".
            pathHost = pathHost.replace(":", "_") ;
            String path = tempUri.getPath();
            String relativePath = Uri.encode(pathHost) + path;
            // The path part is appended without encoding, so it is checked for ".." segments to
            // keep the lookup inside the www folder.
            if(hasParentSegment(relativePath)) return null;
            String filePath = mRootPath + "/www/" + relativePath;
            // AssetManager.open throws when the file is missing; the catch below turns that into
            // null.
            InputStream is = mContext.getAssets().open(filePath);
            if(is == null) return null;
            
            WebCache cache = new WebCache(url);
            cache.data = is;
            cache.encoding = "UTF-8";
            cache.mimeType = getMimeType(url);
            // Asset entries carry no validators and zero expiry.
            cache.lastModifyed = "";
            cache.eTag = "";
            
            return cache;
        } catch(Exception e) {
            return null;
        }
    }
    
    
    private WebCache getSystemAssetCache(String url) {
    	try {
    		Uri tempUri = Uri.parse(url);
            String pathHost = tempUri.getAuthority();
            String path = tempUri.getPath();
            String relativePath = Uri.encode(pathHost) + path;
            if(hasParentSegment(relativePath)) return null;
            String filePath = SYSTEM_ASSET_PATH + "www/" + relativePath;          
    		byte[] buffer = FileUtil.read(filePath);
    		if(buffer == null) return null;
    		ByteArrayInputStream is = new ByteArrayInputStream(buffer);
            WebCache cache = new WebCache(url);
            cache.data = is;
            cache.encoding = "UTF-8";
            cache.mimeType = getMimeType(url);
            cache.lastModifyed = "";
            cache.eTag = "";
            return cache;
        } catch(Exception e) {
            return null;
        }
    	
    }
    
    private static boolean hasParentSegment(String path) {
        if(path == null) return false;
        // The split is on both '/' and '\', so "a\..\b" is rejected too.
        for(String segment : path.split("[/\\\\]")) {
            if(segment.equals("..")) return true;
        }
        return false;
    }
    
    private String getMimeType(String url){
    	for(int i=0;i<suffixs.length;i++){
    		// Matching uses contains, not a suffix test, and follows array order. For example,
    		// "/p.html?f=x.js" gives "text/html" because ".html" is checked before ".js".
    		if(url.contains(suffixs[i])){
    			return mimeTypes[i];
    		}
    	}
    	return "text/html";
    }
    
}
