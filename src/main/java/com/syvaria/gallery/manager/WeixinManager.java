/*
 * Shares gallery images to Weixin through its SDK, sending each one as an image message with a
 * small thumbnail. One lazily built instance chooses the app id from the build's version type and
 * creates the API handle with it, and registerApp and unregisterApp pass that id to and from the
 * SDK. The async methods hand the work to AppHelper's executor, where shareImage decodes the
 * thumbnail, wraps the file path and sends one request for the given scene.
 */
package com.syvaria.gallery.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.BuildInfo;
import com.syvaria.gallery.biz.utils.ImageUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class WeixinManager {
	
	/**
	 * Thumbnail edge in pixels offered to callers for the thumMaxSize argument.
	 */
	public static final int SHARE_THUM_MAX_SIZE = 150;
	
	private String mWeixinAppId;
	private IWXAPI mWeixinApi;
	
	private static WeixinManager msInstance;
	private static final byte[] msInstanceLock = new byte[0];
	public static WeixinManager getInstance() {
		synchronized (msInstanceLock) {
			if (msInstance == null) {
				msInstance = new WeixinManager();
			}
			return msInstance;
		}
	}
	
	private WeixinManager() {
		// HOME_BUILD_IN uses one app id, and every other version type uses the other.
		mWeixinAppId = BuildInfo.getVersionType() == BuildInfo.VersionType.HOME_BUILD_IN ? "YOUR_WEIXIN_APP_ID_A" : "YOUR_WEIXIN_APP_ID_B";
		// The final false turns off the SDK's signature check.
		mWeixinApi = WXAPIFactory.createWXAPI(AppHelper.getContext(), mWeixinAppId, false);
	}
	
	public void registerApp() {
		mWeixinApi.registerApp(mWeixinAppId);
	}
	
	public void unregisterApp() {
		mWeixinApi.unregisterApp();
	}
	
	/**
	 * A null or empty list returns at once; in the background task empty paths are skipped and the
	 * rest are sent one after another within that single task, each as its own request.
	 */
	public void shareImageAsync(final List<String> filePaths, final int thumMaxSize, final int scene) {
		if (filePaths == null || filePaths.isEmpty()) {
			return;
		}
		AppHelper.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				for (String filePath : filePaths) {
					if (TextUtils.isEmpty(filePath)) {
						continue;
					}
					// Each item is shared with the given thumbnail size and scene.
					shareImage(filePath, thumMaxSize, scene);
				}
			}
		});
	}
	
	/**
	 * Nothing is checked here; shareImage drops a null or empty path once it runs on the executor.
	 */
	public void shareImageAsync(final String filePath, final int thumMaxSize, final int scene) {
		AppHelper.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				shareImage(filePath, thumMaxSize, scene);
			}
		});
	}
	
	private void shareImage(String filePath, int thumMaxSize, int scene) {
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(filePath);
		
		// The thumbnail is decoded with thumMaxSize as both bounds and sent as bytes, while the
		// full image travels only as its file path.
		Bitmap thum = ImageUtils.decodeFile(filePath, thumMaxSize, thumMaxSize);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.thumbData = ImageUtils.bitmap2Bytes(thum);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("image");
		req.message = msg;
		req.scene = scene;
		mWeixinApi.sendReq(req);
	}
	
	private String buildTransaction(String type) {
		// Appends the current milliseconds to the type, e.g. "image" followed by the time, so
		// requests made in different milliseconds get distinct transaction ids; a null type yields
		// the bare time.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
	}
}
