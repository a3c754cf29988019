/*
 * Uploads local photos to a gallery through a server exchange of several steps. upload checks the
 * image and resizes it into a temporary file, with a cap set by network type and screen size. It
 * then starts a chain: an existence check by MD5, then either associating the already stored photo
 * with the gallery, or a file upload followed by that association. Each step's callback starts the
 * next request, so only the first id reaches the caller. The final outcome reaches the caller's
 * sink on the main thread.
 */
package com.syvaria.familygallery.foundation;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.biz.WatcherManager;
import com.syvaria.familygallery.protocol.Action;
import com.syvaria.familygallery.protocol.ActionType;
import com.syvaria.familygallery.protocol.BaseActionProcesser;
import com.syvaria.familygallery.protocol.StatusConsts;
import com.syvaria.familygallery.protocol.gallery.GalleryProtocol;
import com.syvaria.familygallery.protocol.model.ProtPhotoExistedModel;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.familygallery.protocol.model.ProtUploadModel;
import com.syvaria.familygallery.protocol.model.WrapData;
import com.syvaria.familygallery.utils.FileUtil;
import com.syvaria.familygallery.utils.ImageUtil;
import com.syvaria.familygallery.utils.Storage;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PhotoUploader extends BaseProtocolProcesser<IProtUploadCallback<?>> {

	/**
	 * Multiplier on the longest screen side that gives mMaxWidthSize.
	 */
	private static final float SRC_IMAGE_SCALE = 1.3f;
	/**
	 * Size cap passed to ImageUtil.saveImage when not on Wi-Fi; the next constant is used on
	 * Wi-Fi.
	 */
	private static final int SRC_MAX_IMAGE_SIZE = 720;
	private static final int SRC_WIFI_MAX_IMAGE_SIZE = 960;
	private static volatile PhotoUploader sInstance = null;

	private static final JLogger logger = JLogger.getLogger("PhotoUploader");
	
	private static final Object sInstanceLocker = new Object();
	/**
	 * Held in onRequestCompleted so completion handling for different requests does not interleave
	 * while tasks are scheduled.
	 */
	private Object mLocker = new Object();

	private int mMaxWidthSize;
	
	public static PhotoUploader getInstance() {
		if (sInstance == null) {
			synchronized (sInstanceLocker) {
				if (sInstance == null) {
					sInstance = new PhotoUploader();
				}
			}
		}

		return sInstance;
	}

	private PhotoUploader() {
		super(AppEnv.app.getContext(), "Uploader", 2, true);
		
		// Computed once at construction. A 1080x1920 screen gives 1920 * 1.3 = 2496, so the
		// network caps decide there; a 480x320 screen gives 624, which lowers the mobile cap of
		// 720 to 624.
		int widthPixels = AppEnv.app.getContext().getResources().getDisplayMetrics().widthPixels;
        int heightPixels = AppEnv.app.getContext().getResources().getDisplayMetrics().heightPixels;
        int maxDisplaySide = Math.max(widthPixels, heightPixels);
        int maxWidthSize = (int)(maxDisplaySide * SRC_IMAGE_SCALE);
        mMaxWidthSize = maxWidthSize;
	}

	/**
	 * Returns the id of the first request in the chain, or -1 when the image is invalid or cannot
	 * be resized; in those cases the sink is told ERROR_ILLEGAL_IMAGE or ERROR_SAVE_FAILED on the
	 * main thread.
	 */
	public long upload(final long galleryId, final String srcPhotoPath, final IUploadSink uploadSink) {
		if (checkImageValid(srcPhotoPath)) {
			final String tempUploadPath = getTempUploadKey();
			int maxSize = (NetworkCenter.getInstance(AppEnv.app.getContext()).getNetType() == NetType.WIFI ? SRC_WIFI_MAX_IMAGE_SIZE : SRC_MAX_IMAGE_SIZE);
			maxSize = Math.min(maxSize, mMaxWidthSize);
			// The resized copy at the temporary path, not the source, is what later gets hashed
			// and uploaded.
			boolean succeed = ImageUtil.saveImage(srcPhotoPath, tempUploadPath, maxSize);
			if (succeed) {
				return asyncUpload(galleryId, tempUploadPath, uploadSink);
			} else {
				fireUploadSink(IUploadSink.ERROR_SAVE_FAILED, uploadSink);
			}
		} else {
			fireUploadSink(IUploadSink.ERROR_ILLEGAL_IMAGE, uploadSink);
		}
		
		return -1;
	}

	/**
	 * Wraps the chain's final outcome: only an OK status carrying a ProtUploadModel counts as
	 * success, and every other outcome deletes the temporary file and reports ERROR_UNKNOWN.
	 */
	private long asyncUpload(long galleryId, final String localPath, final IUploadSink sink) {
		return asyncUploadPhoto(galleryId, localPath, new IProtUploadCallback<ProtResultModel>() {
			@Override
			public void succeed(ProtResultModel data) {
				if (data.status == StatusConsts.STATUS_OK && data instanceof ProtUploadModel) {
					ProtUploadModel uModel = (ProtUploadModel) data;
					// The uploaded copy is moved to the path ImageCacheMgr gives for the server's
					// photo URL instead of being deleted; watchers are then told of the upload
					// before the sink hears ERROR_OK.
					String savePath = ImageCacheMgr.getInstance().getImagePath(uModel.photoUrl, false);
					FileUtil.move(localPath, savePath);
					WatcherManager.getInstance().fireDataChanged(WatcherManager.WatchType.UPLOAD_SUCCEED);
					fireUploadSink(IUploadSink.ERROR_OK, sink);
				} else {
					FileUtil.delete(localPath);
					fireUploadSink(IUploadSink.ERROR_UNKNOWN, sink);
				}
			}

			@Override
			public void failed(int errCode) {
				FileUtil.delete(localPath);
				fireUploadSink(IUploadSink.ERROR_UNKNOWN, sink);
			}

			@Override
			public void progress(int bytesWritten, int totalSize) {
				// Progress goes straight to the sink on whatever thread delivers it, unlike
				// completion, which is posted to the main thread.
				if (sink != null) {
					sink.onProgress(bytesWritten, totalSize);
				}
			}
		});
	}

	/**
	 * 异步上传图片
	 * @param galleryId 上传的目标相册id
	 * @param photoPath 上传的图片路径
	 */
	public long asyncUploadPhoto(long galleryId, final String photoPath, final IProtUploadCallback<ProtResultModel> callback) {
		// The returned id belongs to the existence check only; the upload and association requests
		// started from later callbacks get ids that are not returned.
		return asyncCheckPhotoExist(photoPath, new IProtUploadCallback<ProtPhotoExistedModel>() {
			@Override
			public void succeed(ProtPhotoExistedModel data) {
				asyncUploadPhoto(galleryId, data, photoPath, callback);
			}
			
			@Override
			public void failed(int errCode) {
				if (callback != null) {
					callback.failed(errCode);
				}
			}
			
			@Override
			public void progress(int bytesWritten, int totalSize) {
			}
		});
	}

	/**
	 * 上传图片前确认图片是否已存在
	 * @param photoPath 图片路径,以其md5查询
	 */
	private long asyncCheckPhotoExist(String photoPath, final IProtUploadCallback<ProtPhotoExistedModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_PHOTO_CHECK_EXIST);
		// The file's MD5 is the only parameter, computed on the caller's thread before the request
		// is queued.
		action.addParams("md5", FileUtil.getMd5ByFile(new File(photoPath)));
		return request(action, new IProtUploadCallback<ProtPhotoExistedModel>() {
			@Override
			public void succeed(ProtPhotoExistedModel data) {
				if (callback != null) {
					callback.succeed(data);
				}
			}

			@Override
			public void failed(int errCode) {
				if (callback != null) {
					callback.failed(errCode);
				}
			}

			@Override
			public void progress(int bytesWritten, int totalSize) {
			}
		});
	}

	/**
	 * 上传图片 photoExistModel若包含的是目标图片已存在服务器的信息则把该图片和目标相册关联上，否则上传图片
	 */
	private long asyncUploadPhoto(final long galleryId, final ProtPhotoExistedModel photoExistModel, String photoPath, final IProtUploadCallback<ProtResultModel> callback) {
		long requestId = -1;
		// A non-zero exist runs only the association step, with its progress forwarded; zero runs
		// the full upload, whose success then triggers association.
		if (photoExistModel.exist != 0) {
			requestId = asyncUploadPhoto2(photoExistModel.requestUrl, galleryId, photoPath, true, callback);
		} else {
			requestId = asyncUploadPhoto1(photoExistModel.requestUrl, photoExistModel.reqParams, galleryId, photoPath, callback);
		}

		return requestId;
	}

	/**
	 * 上传图片,若成功会将该图片与目标相册关联上
	 */
	private long asyncUploadPhoto1(final String requestUrl, final String requestParams, final long galleryId, final String photoPath, final IProtUploadCallback<ProtResultModel> callback) {
		Action action = new Action(ActionType.ACTION_GALLERY_PHOTO_UPLOAD);
		action.addParams("requrl", requestUrl);
		action.addParams("file", new File(photoPath));
		// Parses reqParams as "k=v&k=v" and adds each pair as its own action param with the value
		// URI-encoded, so "a=1&b=x y" adds a=1 and b=x%20y. Pieces with no "=" or starting with
		// "=" are skipped, and any later "=" stays in the value.
		if (!TextUtils.isEmpty(requestParams)) {
			String[] strParamsArr = requestParams.split("&");
			if (strParamsArr != null) {
				for (String strParam : strParamsArr) {
					int eqIndex = strParam.indexOf("=");
					if (eqIndex > 0) {
						String key = strParam.substring(0, eqIndex);
						String value = strParam.substring(eqIndex + 1);
						action.addParams(key, Uri.encode(value));
					}
				}
			}
		}
		
		return request(action, new IProtUploadCallback<ProtPhotoExistedModel>() {
			private long totalSize = 0;
			private long bytesWritten = 0;
			@Override
			public void succeed(ProtPhotoExistedModel data) {
				// A successful upload chains into association using the request URL from this
				// response, with progress off because upload progress was already reported.
				asyncUploadPhoto2(data.requestUrl, galleryId, photoPath, false, callback);
			}

			@Override
			public void failed(int errCode) {
				logger.debug(String.format("upload failed! [errCode=%d,totalSize=%d,bytesWritten=%d]", errCode, totalSize, bytesWritten));
				if (callback != null) {
					callback.failed(errCode);
				}
			}

			@Override
			public void progress(int bytesWritten, int totalSize) {
				this.totalSize = totalSize;
				this.bytesWritten = bytesWritten;
				if (callback != null) {
					callback.progress(bytesWritten, totalSize);
				}
			}
		});
	}

	/**
	 * 上传图片并将该图片与目标相册关联上
	 */
	@SuppressLint("DefaultLocale") 
	private long asyncUploadPhoto2(String requestUrl, long galleryId, final String photoPath, boolean needProgress, final IProtUploadCallback<ProtResultModel> callback) {
		// File size in whole kilobytes, truncated: 150000 bytes gives 146.
		int size = (int)(FileUtil.getFileSize(photoPath) / 1024);
		// For gallery 42 this yields {"galleryid":42, "size":"146"}, which is URI-encoded into the
		// "{#param}" placeholder; a URL without the placeholder is sent unchanged.
		String param = String.format(Locale.US, "{\"galleryid\":%s, \"size\":\"%d\"}", galleryId, size);
		String url = requestUrl.replace("{#param}", Uri.encode(param));
		Action action = new Action(ActionType.ACTION_GALLERY_PHOTO_UPLOAD_2);
		action.addParams("requrl", url);
		return request(action, new IProtUploadCallback<ProtUploadModel>() {
			@Override
			public void succeed(ProtUploadModel data) {
				if (callback != null) {
					callback.succeed(data);
				}
			}
			@Override
			public void failed(int errCode) {
				if (callback != null) {
					callback.failed(errCode);
				}
			}
			@Override
			public void progress(int bytesWritten, int totalSize) {
				// Only the association-only path forwards progress, so a full upload does not
				// report a second progress sequence after its file transfer.
				if (needProgress) {
					if (callback != null) {
						callback.progress(bytesWritten, totalSize);
					}
				}
			}
		});
	}
	
	private void fireUploadSink(final int state, final IUploadSink sink) {
		AppEnv.app.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (sink != null) {
					sink.onCompleted(state);
				}
			}
		});
	}
	
	@SuppressWarnings("unused")
	private void fireUploadProgressSink(final int progressValue, final int maxProgressValue, final IUploadSink sink) {
		AppEnv.app.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (sink != null) {
					sink.onProgress(progressValue, maxProgressValue);
				}
			}
		});
	}
	
	@Override
	protected void onProgressRequest(Action action, List<IProtUploadCallback<?>> oldSinks, int progressValue, int maxProgressValue) {
		super.onProgressRequest(action, oldSinks, progressValue, maxProgressValue);
		if (oldSinks != null && !oldSinks.isEmpty()) {
			for (IProtUploadCallback<?> sink : oldSinks) {
				sink.progress(progressValue, maxProgressValue);
			}
		}
	}
	
	@Override
	protected <T> void onRequestCompleted(final WrapData wrapData, final List<IProtUploadCallback<?>> callbacks) {
		super.onRequestCompleted(wrapData, callbacks);
		synchronized (mLocker) {
			if (wrapData != null) {
				// Success is decided by status alone; GalleryProtocol parses the body again for
				// each callback, using the action type.
				final boolean succeed = wrapData.status == StatusConsts.STATUS_OK;
				final BaseActionProcesser processer = GalleryProtocol.getInstance();
				if (processer != null && callbacks != null) {
					asyncRunTask(new Runnable() {
						@Override
						public void run() {
							for (IProtUploadCallback<?> callback : callbacks) {
								// The casts rely on parseResult returning, for each action type,
								// the model type that action's callback was declared with;
								// generics are erased, so a mismatch would surface as a
								// ClassCastException inside the callback.
								IProtUploadCallback<T> _callback = (IProtUploadCallback<T>) callback;
								if (succeed) {
									T result = (T) processer.parseResult(wrapData.action.getActionType(), wrapData.data);
									if (result == null) {
										// result could not be parsed
										_callback.failed(StatusConsts.STATUS_RESPONSE_EMPTY);
									} else {
										_callback.succeed(result);
									}
								} else {
									ProtResultModel resultModel = new ProtResultModel();
									resultModel.status = wrapData.status;
									// Non-OK responses pass the raw protocol status to failed, so
									// at this level callers see StatusConsts values rather than
									// IUploadSink codes.
									_callback.failed(wrapData.status);
								}
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * An image counts as valid only if its size can be read and both dimensions are non-zero.
	 */
	private boolean checkImageValid(String imagePath) {
		Pair<Integer, Integer> size = ImageUtil.getBitmapSize(imagePath);
		return (size != null && size.first != 0 && size.second != 0);
	}

	/**
	 * Names the temporary upload file by the current time in milliseconds, under the storage
	 * path's "upload/" folder.
	 */
	private String getTempUploadKey() {
		return Storage.getStoragePath() + "upload/" + Calendar.getInstance().getTimeInMillis() + ".obj";
	}
}
