/*
 * Fetches remote photos through one shared request processor and hands the bytes to a hook
 * supplied by the caller for storage. Each download call packs the URL, an optional size level and
 * the hook into a fetch-image action and submits it through the base class request pipeline, which
 * returns a request id. When a request completes, the response is first written to a temporary
 * file and passed to the hook. Only then are the registered sinks told the resulting state, on a
 * background task; progress updates reach sinks the same way.
 */
package com.syvaria.familygallery.foundation;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.protocol.Action;
import com.syvaria.familygallery.protocol.ActionType;
import com.syvaria.familygallery.protocol.StatusConsts;
import com.syvaria.familygallery.protocol.model.WrapData;
import com.syvaria.familygallery.utils.FileUtil;
import com.syvaria.familygallery.utils.Storage;

import java.util.Calendar;
import java.util.List;

public class PhotoDownloader extends BaseProtocolProcesser<IDownloadSink> {

	/**
	 * Supplies the destination for a downloaded photo. savePath feeds the temporary file name, and
	 * savePhoto receives the temporary file path and returns whether it stored the photo, which
	 * decides between the OK and unknown-error states.
	 */
	public static abstract class BaseDownloadHooker {
		public String savePath;
		public abstract boolean savePhoto(String tempPath);
	}

	private static volatile PhotoDownloader sInstance = null;
	private static final Object sInstanceLocker = new Object();
	public volatile static long _requestIdTorrent = 0;
	
	/**
	 * Pairs a pixel size limit with the level name sent to the server; the lookup depends on the
	 * table below being in ascending size order.
	 */
	private static class ImageLevel {
		public int size;
		public String level;
		public ImageLevel(int size, String level) {
			this.size = size;
			this.level = level;
		}
	}
	
	/**
	 * The last entry's size of Integer.MAX_VALUE catches every request larger than 1200 and maps
	 * it to the empty level.
	 */
	private static final ImageLevel[] IMAGE_LEVELS = new ImageLevel[] {
		new ImageLevel(160, "low"), new ImageLevel(240, "middle"), new ImageLevel(320, "high"), new ImageLevel(400, "xhigh"), new ImageLevel(720, "xlhigh"), new ImageLevel(1200, "xmhigh"), new ImageLevel(Integer.MAX_VALUE, "")
	};

	/**
	 * Serializes building and submitting fetch actions across callers of both download overloads.
	 */
	private Object mLocker = new Object();

	/**
	 * Double-checked lazy singleton; sInstance is volatile so a thread that skips the lock still
	 * sees a fully constructed instance.
	 */
	public static PhotoDownloader getInstance() {
		if (sInstance == null) {
			synchronized (sInstanceLocker) {
				if (sInstance == null) {
					sInstance = new PhotoDownloader();
				}
			}
		}

		return sInstance;
	}

	private PhotoDownloader() {
		super(AppEnv.app.getContext(), "Download", 2, false);
	}

	/**
	 * Adds a level param made of the "!" prefix and the smallest level that covers maxImageSize,
	 * so 300 sends "!high"; returns the request id from the base class.
	 */
	public long download(String photoUrl, int maxImageSize, BaseDownloadHooker downloadHooker, IDownloadSink downloadSink) {
		synchronized (mLocker) {
			Action action = new Action(ActionType.ACTION_FETCH_IMAGE);
			action.addParams("url", photoUrl);
			action.addParams("level", "!" + getImageLevelBySize(maxImageSize));
			action.addParams("downloadHooker", downloadHooker);

			return request(action, downloadSink);
		}
	}

	/**
	 * Same as the sized overload but sends no level param at all.
	 */
	public long download(String photoUrl, BaseDownloadHooker downloadHooker, IDownloadSink downloadSink) {
		synchronized (mLocker) {
			Action action = new Action(ActionType.ACTION_FETCH_IMAGE);
			action.addParams("url", photoUrl);
			action.addParams("downloadHooker", downloadHooker);

			return request(action, downloadSink);
		}
	}

	@Override
	protected void onFinishRequest(long requestId) {
		super.onFinishRequest(requestId);
	}

	@Override
	protected void onBeginRequest(long task, long requestId) {
		super.onBeginRequest(task, requestId);
	}
	
	@Override
	protected void onCancelRequest(long requestId) {
		super.onCancelRequest(requestId);
	}

	@Override
	protected <T> void onRequestCompleted(final WrapData wrapData, List<IDownloadSink> oldSinks) {
		super.onRequestCompleted(wrapData, oldSinks);

		// Saving runs before any sink is notified, so by the time onCompleted fires the hook has
		// already stored or rejected the file.
		final int state = save(wrapData);
		if (oldSinks != null && !oldSinks.isEmpty()) {
			// Sinks are called from a task queued by asyncRunTask, not from the thread that
			// delivered the response.
			asyncRunTask(new Runnable() {
				@Override
				public void run() {
					for (IDownloadSink downloadSink : oldSinks) {
						downloadSink.onCompleted(state);
					}
				}
			});
		}
	}
	
	@Override
	protected void onProgressRequest(Action action, List<IDownloadSink> oldSinks, final int progressValue, final int maxProgressValue) {
		super.onProgressRequest(action, oldSinks, progressValue, maxProgressValue);
		if (oldSinks != null && !oldSinks.isEmpty()) {
			asyncRunTask(new Runnable() {
				@Override
				public void run() {
					for (IDownloadSink downloadSink : oldSinks) {
						downloadSink.onProgress(progressValue, maxProgressValue);
					}
				}
			});
		}
	}

	/**
	 * Joins the storage path, "downloading/", the current millis, "_" and the hash of the save
	 * path, so downloads to different targets in the same millisecond get different names unless
	 * the hashes collide.
	 */
	private String getTempDownloadPath(String savePath) {
		return Storage.getStoragePath() + "downloading/" + Calendar.getInstance().getTimeInMillis() + "_" + savePath.hashCode();
	}

	// Maps the protocol status to a download state reported to the sinks
	private int save(WrapData wrapData) {
		// Starts as unknown error, so an OK response with no hook, and any status not matched
		// below, both report ERROR_UNKNOWN.
		int state = IDownloadSink.ERROR_UNKNOWN;
		if (wrapData.status == StatusConsts.STATUS_OK) {
			if (Storage.isMounted()) {
				BaseDownloadHooker hooker = (BaseDownloadHooker) wrapData.action.getParams().get("downloadHooker");
				if (hooker != null) {
					String savePath = hooker.savePath;
					String tempDownloadPath = getTempDownloadPath(savePath);
					// If writing the temp file fails, savePhoto is never called and the state
					// stays unknown error.
					boolean succeed = FileUtil.write(wrapData.data, tempDownloadPath, false);
					if (succeed) {
						succeed = hooker.savePhoto(tempDownloadPath);
					}
					state = (succeed ? IDownloadSink.ERROR_OK : IDownloadSink.ERROR_UNKNOWN);						
				}	
			} else {
				state = IDownloadSink.ERROR_SDCARD_UNMOUNT;
			}	
		} else if (wrapData.status == StatusConsts.STATUS_INTERNET_CONNECTION_FAILED) {
			state = IDownloadSink.ERROR_INTERNET_CONNECTION_FAILED;
		} else if (wrapData.status == StatusConsts.STATUS_SERVICE_UNAVAILABLE) {
			state = IDownloadSink.ERROR_SERVICE_UNAVAILABLE;
		} else if (wrapData.status == StatusConsts.STATUS_BAD_REQUEST) {
			state = IDownloadSink.ERROR_BAD_REQUEST;
		}

		return state;
	}

	/**
	 * Returns the first level whose size is at least maxImageSize, scanning in table order. For
	 * example, 160 gives "low", 161 gives "middle", zero or negative gives "low", and 5000 gives
	 * "".
	 */
	public static String getImageLevelBySize(int maxImageSize) {
		for (ImageLevel level : IMAGE_LEVELS) {
			if (level.size >= maxImageSize) {
				return level.level;
			}
		}

		return "";
	}
}
