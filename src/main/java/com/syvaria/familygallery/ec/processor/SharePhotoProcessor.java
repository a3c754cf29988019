package com.syvaria.familygallery.ec.processor;

import android.app.Activity;
import android.text.TextUtils;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.engine.SingleThreadUpload;
import com.syvaria.familygallery.ec.model.UploadResult;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.familygallery.ec.utils.ToastUtil;
import com.syvaria.familygallery.ec.widget.FamilyAlbumLoadDialog;
import com.syvaria.familygallery.foundation.IUploadSink;
import com.syvaria.familygallery.foundation.PhotoUploader;

/**
 * Uploads the photos that another app (the gallery) shares into an album: one photo by its path,
 * or a list given as JSON {"paths": [...]}.
 */
public class SharePhotoProcessor {

	/**
	 * status 0 uploaded, 1 no album, 2 no path, 3 upload failed.
	 */
	public interface SharePhotoCallbcak {
		void onResult(int status);
	}

	private final Activity mActivity;
	private FamilyAlbumLoadDialog mDialog;
	private SingleThreadUpload mUpload;

	public SharePhotoProcessor(Activity act) {
		mActivity = act;
	}

	public void sharePhoto(final AlbumVO album, final String path, final SharePhotoCallbcak callback) {
		if (album == null) {
			callback.onResult(1);
			return;
		}
		if (TextUtils.isEmpty(path)) {
			callback.onResult(2);
			return;
		}
		showDialog();
		AppEnv.app.runOnThreadPool(new Runnable() {
			@Override
			public void run() {
				PhotoUploader.getInstance().upload(album.getGalleryId(), path, new IUploadSink() {
					@Override
					public void onCompleted(final int errorCode) {
						AppEnv.app.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								dismissDialog();
								if (errorCode != IUploadSink.ERROR_OK) {
									ToastUtil.showTimeShort(String.format(
											mActivity.getString(R.string.upload_failure_retry_hint_info), 1));
								}
								callback.onResult(errorCode == IUploadSink.ERROR_OK ? 0 : 3);
							}
						});
					}

					@Override
					public void onProgress(int offset, int total) {
					}
				});
			}
		});
	}

	/**
	 * Uploads the photos one after another while a dialog shows; the album's timeline refreshes on
	 * each photo uploaded.
	 */
	public void sharePhotoList(AlbumVO album, String pathJson, Activity act) {
		if (mUpload == null) {
			mUpload = new SingleThreadUpload();
		}
		mUpload.uploadPhoto(album, pathJson, new SingleThreadUpload.UploadCallback() {
			private int mSucceedCount;

			@Override
			public void onResult(UploadResult result) {
				switch (result.getStatus()) {
				case UploadResult.UPLOAD_COMPLETE:
					if (result.getPhoto() != null && result.getPhoto().getStatus() == IUploadSink.ERROR_OK) {
						mSucceedCount++;
					}
					break;
				case UploadResult.TASK_BEGIN:
					showDialog();
					break;
				case UploadResult.ALBUMINFO_IS_NULL:
					AlertUtil.showErrorInfo(R.string.album_info_is_null);
					break;
				case UploadResult.TASK_COMPLETE:
					dismissDialog();
					ToastUtil.showTimeShort(String.format(
							mActivity.getString(R.string.upload_complete_hint_info), mSucceedCount));
					break;
				default:
					break;
				}
			}
		});
	}

	private void showDialog() {
		if (mDialog == null) {
			mDialog = new FamilyAlbumLoadDialog(mActivity);
			mDialog.setMessage(mActivity.getString(R.string.family_album_upload_photo_info));
		}
		AlertUtil.showDialog(mDialog);
	}

	public void dismissDialog() {
		AlertUtil.dismissDialog(mDialog);
	}
}
