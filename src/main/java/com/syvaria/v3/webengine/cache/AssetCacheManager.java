/*
 * Resolves a URL to a local copy of its content. It looks first for a file under a fixed system
 * directory and then in the app's assets, and wraps the bytes in a WebCache whose MIME type is
 * guessed from the URL. Both lookups build a file path from the URL's authority and path and
 * refuse paths that contain a ".." segment. Any missing file or exception gives null, so callers
 * treat null as "no local copy".
 */
package com.syvaria.v3.webengine.cache;

import android.content.Context;
import android.net.Uri;

import com.syvaria.v3.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class AssetCacheManager {
    private static final String SYSTEM_ASSET_PATH = "/system/etc/syvaria/";
	
	private static final Object sInstanceLocker = new Object();
	private static AssetCacheManager sInstance = null;
	public AssetCacheManager(Context context, String assetRoot) {
		mContext = context;
		mAssetRoot = assetRoot;
	}
	
	public WebCache getAssetCache(String urlStr) {
		try {
		    WebCache systemWebCache = getSystemAssetCache(urlStr);
		    if(systemWebCache != null) {
				return systemWebCache;
			}
			Uri uri = Uri.parse(urlStr);
			String host = uri.getAuthority();
			String path = uri.getPath();
			// Refusing ".." keeps the joined path inside the asset root.
			if (hasParentSegment(path)) {
				return null;
			}
			path = mAssetRoot + Uri.encode(host) + path;
			// A missing asset makes open throw, which the catch below turns into null.
			InputStream ins = mContext.getAssets().open(path);
			if(ins != null) {
			    WebCache webCache = new WebCache(urlStr);
			    webCache.data = ins;
			    webCache.encoding = "UTF-8";
				webCache.mimeType = AssetCacheManager.getMimeType(urlStr);
				webCache.lastModifyed = "";
				webCache.eTag = "";
				return webCache;
			}	
		} catch (Exception e) {
            return null;			
		}	
		return null;
	}	
	
    private WebCache getSystemAssetCache(final String urlStr) {
        try {
            Uri uri = Uri.parse(urlStr);
            String host = uri.getAuthority();
            // A ':' in the authority (a port) is swapped for '@' before encoding, so system files
            // are found under that form of the host. A URL with no authority throws here and
            // yields null.
            host = host.replace(":", "@");
            String path = uri.getPath();
            if (hasParentSegment(path)) {
                return null;
            }
            path = SYSTEM_ASSET_PATH + "www/" + Uri.encode(host) + path;
            byte[] data = FileUtil.read(path);
            if (data == null) {
                return null;
            }
            InputStream ins = new ByteArrayInputStream(data);
            WebCache webCache = new WebCache(urlStr);
            webCache.data = ins;
            webCache.encoding = "UTF-8";
            webCache.mimeType = AssetCacheManager.getMimeType(urlStr);
            webCache.lastModifyed = "";
            webCache.eTag = "";
            return webCache;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Splitting on "/" compares whole segments: "a/../b" is refused but "a..b/c" is not.
     */
    private static boolean hasParentSegment(String path) {
        if (path == null) {
            return false;
        }
        for (String segment : path.split("/")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Matching is a substring test anywhere in the URL, and the first suffix in array order wins.
	 * For "x.js?v=.png", ".png" comes before ".js", so the result is "image/png". "data.json" also
	 * contains ".js". URLs with no listed suffix fall back to "text/html".
	 */
	public static String getMimeType(String urlStr) {
		for(int i = 0; i < suffixs.length; i++) {
			if(urlStr.contains(suffixs[i])) {
				return mimeTypes[i];
			}
		}
		return "text/html";
	}

	/**
	 * Index i here pairs with index i of mimeTypes, so both arrays must be edited together.
	 */
	private static final String[] suffixs = {
		".html",
		".jpg",
		".gif",
		".png",
		".css",
		".js",
	};
	
	private static final String[] mimeTypes = {
		"text/html",
		"image/jpeg",
		"image/gif",
		"image/png",
		"text/css",
		"application/x-javascript",
	};
	private Context mContext = null;
	private String mAssetRoot = "";
}
