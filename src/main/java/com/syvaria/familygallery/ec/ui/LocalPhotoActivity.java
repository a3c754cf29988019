/*
 * Shows the device's photos in a grid with a camera placeholder first, and uploads the chosen ones
 * to the album passed in the "album" extra. onCreate runs initView, loadDataAndShowUi and
 * registerListener in that order. registerListener registers a local-photo watcher and does a
 * first synchronous load. refreshUi pulls photos from LocalPhotosEngine, drops empty files and
 * rebuilds mPhotos behind the placeholder. upload hands the adapter's chosen photos to
 * SingleThreadUpload, and UploadPhotoCallback drives the progress dialog, tallies results and at
 * task end either finishes with result 10002 or reports failures. A camera shot is saved, added to
 * the grid and uploaded at once.
 */
package com.syvaria.familygallery.ec.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.familygallery.biz.WatcherManager;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.callback.AlbumEngineCallback;
import com.syvaria.familygallery.ec.constants.Constants;
import com.syvaria.familygallery.ec.engine.SingleThreadUpload;
import com.syvaria.familygallery.ec.engine.biz.LocalPhotosEngine;
import com.syvaria.familygallery.ec.model.LocalPhoto;
import com.syvaria.familygallery.ec.model.TitleBarMode;
import com.syvaria.familygallery.ec.model.UploadResult;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.tools.FamilyAlbumTools;
import com.syvaria.familygallery.ec.ui.adapter.LocalPhotoAdapter;
import com.syvaria.familygallery.ec.ui.base.TitleBarActivity;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.familygallery.ec.utils.ListUtil;
import com.syvaria.gallery.biz.utils.SystemUtil;
import com.syvaria.familygallery.ec.widget.FamilyAlbumLoadDialog;
import com.syvaria.familygallery.ec.widget.RoundProgressBar;
import com.syvaria.familygallery.foundation.IUploadSink;
import com.syvaria.familygallery.protocol.IDataWatcher;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;
import com.jaldevik.susiejar.tools.SDCardTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@SuppressLint("HandlerLeak")
public class LocalPhotoActivity extends TitleBarActivity {
	/**
	 * Used as the path of the placeholder LocalPhoto kept at index 0 of mPhotos.
	 */
	public static final String CAMERA_ITEM_STR = "camera";
	
	private AlbumVO mAlbumVO;
	
	private GridView mGvPhoto;
	private TextView mTvEmpty;
	private Button mBtnUpload;
	
	/** loadDialog. */
	private FamilyAlbumLoadDialog mPhotoDialog;
	private SyvariaAlertDialog mFailureDialog;
	
	private Dialog mUploadDialog;
	
	private View mUploadDialogView;
	private RoundProgressBar mPrbBar;
	
	/**
	 * refreshUi rebuilds this list in place and then notifies the adapter, so the field is never
	 * reassigned.
	 */
	private final List<LocalPhoto> mPhotos = new ArrayList<LocalPhoto>();
	private LocalPhotoAdapter mAdapter;
	
	private IDataWatcher mLocalPhotoWatcher;
	private JLogger mLogger = JLogger.getLogger(this.getClass().getSimpleName()); 
	
	private SingleThreadUpload mUpload;
	/**
	 * Incremented once per photo that completes with ERROR_OK, and reported by finishUpload.
	 */
	private int mSucceedCount;
	
	/**
	 * Filled during one upload task; upload clears it before starting, so the counts shown at
	 * TASK_COMPLETE cover only that run.
	 */
	private final List<LocalPhoto> mFailedPhotos = new ArrayList<LocalPhoto>();
	
	/**
	 * mFileName and mFile are set by startCamera and read back in onActivityResult once the camera
	 * returns.
	 */
	private String mFileName;
	private File mFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_photo_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	
	@Override
	public void initView() {
		super.initView();
		mGvPhoto = (GridView) findViewById(R.id.gv_local_photo_photo);
		mTvEmpty = (TextView) findViewById(R.id.tv_local_photo_empty);
		mBtnUpload = (Button) findViewById(R.id.btn_local_photo_upload);
		
		mGvPhoto.setEmptyView(mTvEmpty);
		
		// Inflated here so that mPrbBar exists before loadDataAndShowUi wraps this view in
		// mUploadDialog.
		mUploadDialogView = mInflater.inflate(R.layout.upload_dialog_layout, null);
		mPrbBar = (RoundProgressBar) mUploadDialogView.findViewById(R.id.rpb_upload_dialog_bar);
	}

	@Override
	public void loadDataAndShowUi() {
		super.loadDataAndShowUi();
		mAlbumVO = (AlbumVO) getIntent().getSerializableExtra("album");
		if (null == mAlbumVO) {finish();}
		
		mLogger = JLogger.getLogger(this.getClass().getSimpleName());
		mUploadDialog = new Dialog(mContext, R.style.dialogLoadStyle);
		mUploadDialog.setContentView(mUploadDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Window width is set to the screen width in pixels and gravity to bottom, so the progress
		// dialog spans the bottom of the screen.
		WindowManager.LayoutParams lp = mUploadDialog.getWindow().getAttributes();
		lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
		mUploadDialog.getWindow().setAttributes(lp);
		mUploadDialog.getWindow().setGravity(Gravity.BOTTOM);
		
		mPhotoDialog = new FamilyAlbumLoadDialog(mContext);
		mPhotoDialog.setMessage(getString(R.string.family_album_load_photo_info));
		
		mFailureDialog = new SyvariaAlertDialog.Builder(mContext)
				.setButtonOK(getString(android.R.string.ok), new ConfirmRetryClickListener())
				.setButtonCancel(getString(android.R.string.no), new CancelRetryClickListener())
				.create();
		
		// The placeholder goes in before any real photo; refreshUi re-adds it each time it clears
		// the list.
		mPhotos.add(0, LocalPhoto.custom().setPath(CAMERA_ITEM_STR).build());
		mAdapter = new LocalPhotoAdapter(mContext, mInflater, mPhotos, mWinInfos);
		// The orientation is derived from the display rotation and passed to layoutGridView before
		// the adapter is attached.
		int landscape = Configuration.ORIENTATION_PORTRAIT;
		if (SystemUtil.isLandscape(getWindowManager().getDefaultDisplay().getRotation())) {
			landscape = Configuration.ORIENTATION_LANDSCAPE;
		}
		ListUtil.layoutGridView(landscape, mContext, mGvPhoto, mAdapter);
		mGvPhoto.setAdapter(mAdapter);
		
		mUpload = new SingleThreadUpload();
	}

	@Override
	public void registerListener() {
		super.registerListener();
		mLocalPhotoWatcher = new IDataWatcher() {
			@Override
			public void onChanged() {
				refreshUi(false);
			}
		};
		// The first load below uses sync=true; later changes reported by the watcher reload with
		// sync=false.
		WatcherManager.getInstance().registerWatcher(WatcherManager.WatchType.LOCAL_PHOTOS_WATCHER, mLocalPhotoWatcher);
		refreshUi(true);
		mBtnUpload.setOnClickListener(new LocalPhotoUploadClickListener());
		mAdapter.setonCameraItemClickListener(new LocalPhotoCameraItemClickListener());
		// Tapping the empty view also opens the camera.
		mTvEmpty.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startCamera();
			}
		});
	}
	
	private void refreshUi(final boolean sync) {
		// Without a usable SD card, only a toast is shown and the current list is left as it is.
		if (!SDCardTools.isUsableSdCard()) {
			makeText(getString(R.string.sdcard_none_mount), Toast.LENGTH_SHORT);
			return ;
		}
		LocalPhotosEngine.getInstance().obtainLocalPhotos(sync, new AlbumEngineCallback<LocalPhoto>() {
			@Override
			public void onResult(int status, List<LocalPhoto> infos) {
				
				mLogger.debug(" Obtain Local Photos Status : " + status);
				
				// 1: loading, 8: cancelled, 4: sync error
				if (status == 1) {
					AlertUtil.showDialog(mPhotoDialog);
					return ;
				} else {
					AlertUtil.dismissDialog(mPhotoDialog);
				}
				
				if (status == 8) {
					return ;
				}
				if (status == 4) {
					mLogger.warn(" Sync Data Error ");
					return ;
				}
				
				// A null list leaves the grid unchanged. For example, 5 photos of which 2 have
				// zero-length or missing files (length() is 0 for both) leave mPhotos with the
				// placeholder plus 3 photos, 4 entries in all.
				if (null != infos) {
					mLogger.debug(" Filter Before Photos Size : " + infos.size());
					for (ListIterator<LocalPhoto> i = infos.listIterator(); i.hasNext();) {
						LocalPhoto lp = i.next();
						// skip entries whose file is missing or empty
						File file = new File(lp.getPath());
						if (file.length() <= 0) {
							mLogger.debug(" Filter Local Photo : " + lp.toString());
							i.remove();
						}
					}
					
					mLogger.debug(" Filter Later Photos Size : " + infos.size());
					mPhotos.clear();
					mPhotos.add(0, LocalPhoto.custom().setPath(CAMERA_ITEM_STR).build());
					mPhotos.addAll(infos);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	private void upload() {
		if (NetworkCenter.getInstance(this).getNetType() == NetType.NONE) {
			AlertUtil.showNetworkAlert(this);
			return ;
		}
		// The choice comes from the adapter, not from mPhotos; an empty choice only shows a hint.
		List<LocalPhoto> choosed = mAdapter.obtainChoosed();
		if (choosed.isEmpty()) {
			makeText(getString(R.string.upload_photo_empty_hint_info), Toast.LENGTH_SHORT);
			return ;
		}
		
		mFailedPhotos.clear();
		// Progress and results arrive in UploadPhotoCallback.onResult, one status per call.
		mUpload.uploadPhoto(mAlbumVO, choosed, new UploadPhotoCallback());
	}
	
	private final class UploadPhotoCallback implements SingleThreadUpload.UploadCallback {
		@Override
		public void onResult(UploadResult result) {
			mLogger.debug(result.getStatus() + "\u2014\u2014\u2014\u2014Upload Status\u2014\u2014\u2014\u2014" + result.toString());
			
			// ALBUMINFO_IS_NULL stops handling for this call, and the upload dialog is not shown.
			if (result.getStatus() == UploadResult.ALBUMINFO_IS_NULL) {
				mLogger.warn(" AlbumInfo Is Null ");
				AlertUtil.showErrorInfo(R.string.album_info_is_null);
				return ;
			}
			
			// The bar's maximum is taken from the task's total size once, when the dialog is first
			// shown for a run.
			if (result.getStatus() == UploadResult.TASK_BEGIN) {
				if (null != mUploadDialog && !mUploadDialog.isShowing()) {
					mPrbBar.setMax(result.getTotalSize());
					AlertUtil.showDialog(mUploadDialog);									
				}
			}
			
			if (result.getStatus() == UploadResult.UPLOAD_ING) {
				// Overall progress is passed together with the current file's progress and total.
				mPrbBar.setProgress(result.getProgress(), result.getSingleProgress(), result.getSingleTotal());
			}
			
			// Each finished photo counts as a success only when its own status is ERROR_OK, and
			// the adapter is told about it. Any other status, or a null photo, is added to
			// mFailedPhotos, where the null entry stays as is.
			if (result.getStatus() == UploadResult.UPLOAD_COMPLETE) {
				LocalPhoto lp = result.getPhoto();
				if (null != lp) {
					if (lp.getStatus() == IUploadSink.ERROR_OK) {
						mSucceedCount++;
						mAdapter.changed(result.getPhoto());
					} else {
						mFailedPhotos.add(lp);
					}
				} else {
					mFailedPhotos.add(lp);
				}
			}
			
			// At task end the bar is cleared and the dialog dismissed before the outcome is
			// reported.
			if (result.getStatus() == UploadResult.TASK_COMPLETE) {
				if (null != mUploadDialog && mUploadDialog.isShowing()) {
					mPrbBar.clear();
					AlertUtil.dismissDialog(mUploadDialog);
				}
				
				mLogger.debug(" SucceedCount : " + mSucceedCount + " , FailureCount : " + mFailedPhotos.size());
				
				// With no failures, finishUpload runs 200 ms later through a Handler bound to the
				// looper of the thread delivering this callback.
				if (null == mFailedPhotos || mFailedPhotos.size() <= 0) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finishUpload();
						}
					}, 200);
				} else {
					// Exactly one failure shows a reason taken from its status and returns without
					// offering a retry, so the activity stays open. For example,
					// ERROR_ILLEGAL_IMAGE gives invalid_image, and a null entry gives
					// photo_is_empty.
					if (mFailedPhotos.size() == 1) {
						String str = null;
						LocalPhoto lp = mFailedPhotos.get(0);
						if (null != lp) {
							switch (lp.getStatus()) {
							case IUploadSink.ERROR_ILLEGAL_IMAGE:
								str = LocalPhotoActivity.this.getString(R.string.invalid_image);
								break;
							case IUploadSink.ERROR_SAVE_FAILED:
								str = LocalPhotoActivity.this.getString(R.string.save_thum_failed);
								break;
							default:
								str = LocalPhotoActivity.this.getString(R.string.unknown_error);
								break;
							}
						} else {
							str = LocalPhotoActivity.this.getString(R.string.photo_is_empty);
						}
						AlertUtil.showKnownAlert(LocalPhotoActivity.this, null, str);
						return ;
					}
					// Two or more failures fill the count into the retry dialog; 3 failures give a
					// message formatted with 3. OK calls upload again, which re-reads the
					// adapter's chosen photos rather than mFailedPhotos, and Cancel finishes.
					String str = String.format(getString(R.string.upload_failure_retry_hint_info), mFailedPhotos.size());
					if (null != mFailureDialog && !mFailureDialog.isShowing()) {
						mFailureDialog.setContent(str);
						AlertUtil.showDialog(mFailureDialog);
					}
				}
			}
		}
	};
	
	/**
	 * Returns result code 10002 and shows the success count gathered by UploadPhotoCallback.
	 */
	private void finishUpload() {
		makeText(String.format(getString(R.string.upload_complete_hint_info), mSucceedCount), Toast.LENGTH_SHORT);
		setResult(10002);
		finish();
	}
	
	private final class LocalPhotoUploadClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			upload();
		}
	}
	
	private final class ConfirmRetryClickListener implements SyvariaAlertDialog.IDialogClickListener {
		@Override
		public void onClick(Dialog dialog) {
			mFailedPhotos.clear();
			upload();
		}
	}
	
	private final class CancelRetryClickListener implements SyvariaAlertDialog.IDialogClickListener {
		@Override
		public void onClick(Dialog dialog) {
			finishUpload();
		}
	}
	
	private final class LocalPhotoCameraItemClickListener implements LocalPhotoAdapter.onCameraItemClickListener {
		@Override
		public void onClickCamera() {
			startCamera();
		}
	}
	
	private void startCamera() {

		// The folder is created if it is missing, so the camera app has a directory to write into.
		File photoFolder = new File(Constants.FAMILY_ALBUM_PHOTO_DIR);
		if (!photoFolder.exists()) {
			photoFolder.mkdirs();
		}

		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name comes from the current time in milliseconds, and the full path is given to
		// the camera as EXTRA_OUTPUT.
		mFileName = System.currentTimeMillis() + ".jpg";
		mFile = new File(Constants.FAMILY_ALBUM_PHOTO_DIR, mFileName);
		Uri imageUri = Uri.fromFile(mFile);
		i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// Request code 10000 is the value onActivityResult checks before handling the shot.
		startActivityForResult(i, 10000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled captures and results for other request codes are ignored.
		if (Activity.RESULT_OK != resultCode) {
			mLogger.debug(" Not Equal To -1");
			return;
		}

		if (10000 != requestCode) {
			mLogger.debug(" Not Equal To 10000");
			return;
		}

		// The media entry is saved and the scan broadcast sent on a background thread. The UI
		// thread does not wait for it: it adds the photo to the adapter and starts upload straight
		// away.
		if (null != mFile && mFile.exists()) {
			mLogger.debug(mFile.exists() + "\u2014\u2014\u2014\u2014\u2014\u2014");
			new Thread(new Runnable() {
				@Override
				public void run() {
					FamilyAlbumTools.saveMediaEntry(mContext,
							mFile.getAbsolutePath(), mFileName, "FamilyAlbum", 123l, 1, null);
					mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mFile.getAbsolutePath())));
					mLogger.debug(" Notify Complete ");
				}
			}).start();
		} else {
			mLogger.debug(" File Is Null || File Exists False ");
			return;
		}
		mLogger.debug(" Do Add LocalPhoto " + mFile.toString());
		mAdapter.addPhoto(LocalPhoto.custom().setPath(mFile.toString()).build());
		upload();
	}
	
	@Override
	protected TitleBarMode obtainMode() {
		return TitleBarMode.custom()
				.setTitleMode(TitleBarActivity.TitleBarModel.display)
				.setLeftMode(TitleBarActivity.TitleBarModel.gone)
				.setCentreMode(TitleBarActivity.TitleBarModel.visible_tv)
				.setRightMode(TitleBarActivity.TitleBarModel.gone)
				.setBackdropIds(R.drawable.bg_header_orange_sub, R.drawable.bg_header_orange)
				.setCentreTvStr(getString(R.string.local_photo_title_info))
				.build();
	}
	
	@Override
	protected void onDestroy() {
		// Every dialog is dismissed and released before super.onDestroy, and the watcher is
		// unregistered so the engine stops calling refreshUi on this activity.
		AlertUtil.dismissDialog(mPhotoDialog);
		mPhotoDialog = null;
		
		if (null != mUploadDialog && mUploadDialog.isShowing()) {
			mPrbBar.clear();
			AlertUtil.dismissDialog(mUploadDialog);
		}
		mUploadDialog = null;
		
		AlertUtil.dismissDialog(mFailureDialog);
		mFailureDialog = null;
		
		WatcherManager.getInstance().unregisterWatcher(WatcherManager.WatchType.LOCAL_PHOTOS_WATCHER, mLocalPhotoWatcher);
		
		super.onDestroy();
	}
	
	public static void startActivity(Activity act, AlbumVO info) {
		Intent intent = new Intent(act, LocalPhotoActivity.class);
		// The "album" key must match the one loadDataAndShowUi reads; without it the activity
		// calls finish.
		intent.putExtra("album", info);
		act.startActivity(intent);
	}
	
	public static void startActivityForResult(Activity act, int requestCode, AlbumVO info) {
		Intent intent = new Intent(act, LocalPhotoActivity.class);
		// Result 10002 is returned to act's onActivityResult under this requestCode after an
		// upload run ends through finishUpload.
		intent.putExtra("album", info);
		act.startActivityForResult(intent, requestCode);
	}
}
