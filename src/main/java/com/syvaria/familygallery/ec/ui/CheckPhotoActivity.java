/*
 * Shows album photos in a full-screen swipeable pager, starting at a chosen position, and lets the
 * user save the visible photo to storage or delete it when it belongs to the logged-in user.
 * onCreate builds the views, reads the album, photo list and start position from the launching
 * Intent, then wires the listeners. mCurrentPosition is shared state: page swipes set it,
 * getCurrentItem clamps it, and both save and delete read the photo it points to. Saving writes
 * the cached bitmap on a worker thread and reports back through the handler; deleting goes menu,
 * confirmation dialog, then an async server call guarded by isDeleting.
 */
package com.syvaria.familygallery.ec.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.component.widget.SyvariaMenuDialog;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.biz.db.model.UserInfo;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.constants.Constants;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.model.biz.PhotoVO;
import com.syvaria.familygallery.ec.model.biz.UserVO;
import com.syvaria.familygallery.ec.processor.RequestProcessor;
import com.syvaria.familygallery.ec.tools.BitmapTools;
import com.syvaria.familygallery.ec.ui.adapter.CheckPhotoAdapter;
import com.syvaria.familygallery.ec.ui.base.BaseActivity;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.familygallery.ec.widget.FamilyAlbumLoadDialog;
import com.syvaria.familygallery.foundation.ImageCacheMgr;
import com.syvaria.familygallery.foundation.UserManager;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.jaldevik.susiejar.tools.ApplicationTools;
import com.jaldevik.susiejar.tools.SDCardTools;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;

/**
 * 查看相册大图，可保存或删除当前照片
 * 
 */
@SuppressLint("HandlerLeak")
public class CheckPhotoActivity extends BaseActivity {
	/**
	 * Intent keys shared by startActivity, which writes the extras, and loadDataAndShowUi, which
	 * reads them.
	 */
	public static final String CHECK_PHOTO_DATA_EXTRAS_KEY = "Photos";
	public static final String CHECK_PHOTO_POSTION_EXTRAS_KEY = "CheckPosition";

	/**
	 * 保存照片结果的消息标示
	 */
	private static final int SAVE_PHOTO_RESULT_INDEX = 0x00;

	/**
	 * Backing list for the pager adapter; a successful delete removes the photo from this same
	 * list before the pager is rebuilt.
	 */
	private List<PhotoVO> mPhotoInfos;
	private HackyViewPager mHvpPage;
	/**
	 * Index of the visible page; may briefly point past the list end until getCurrentItem clamps
	 * it.
	 */
	private int mCurrentPosition;
	private CheckPhotoAdapter mAdapter;
	private RelativeLayout mLlTopLayout;
	private TextView mTvName;
	private ImageButton mIbtnMenu;
	private Button mBtnSave;
	private View mLayoutBottom;

	private SyvariaMenuDialog mMenuDialog;

	private TranslateAnimation mTopShowAnim, mTopHideAnim, mBottomShowAnim, mBottomHideAnim;
	/**
	 * Directory that saved photos are written into.
	 */
	private File mTargetDir;

	private FamilyAlbumLoadDialog mSaveLoading;
	
	private SyvariaProgressDialog mProgressDialog;

	/**
	 * Zero-length array used only as the monitor for isDeleting, so the check-and-set in
	 * deleteItem and the reset in its callback cannot interleave.
	 */
	private final byte[] isDeletingLock = new byte[0];
	private boolean isDeleting;
	
	private SyvariaAlertDialog mDelAlertDialog;

	private AlbumVO mAlbumVO;

	/**
	 * Created during construction on the main thread, so messages sent by the save worker thread
	 * are handled on the UI thread, where toasts and dialog calls are allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			/**
			 * 保存图片到媒体库回掉函数
			 */
			case SAVE_PHOTO_RESULT_INDEX: {
				// obj is the boxed result of saveImageToGallery posted by the save thread.
				boolean result = (Boolean) msg.obj;

				if (result) {
					makeText(getString(R.string.save_photo_succeed_hint_info), Toast.LENGTH_SHORT);
				} else {
					makeText(getString(R.string.save_photo_failure_hint_info), Toast.LENGTH_SHORT);
				}
				// mSaveLoading is nulled in onDestroy, so a result arriving after the activity is
				// destroyed skips the dialog.
				if (mSaveLoading != null && mSaveLoading.isShowing()) {
					mSaveLoading.dismiss();
				}
				break;
			}
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ApplicationTools.hideTitleAndTaskbar(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_photo_layout);
		// Order matters: loadDataAndShowUi needs the pager found by initView, and registerListener
		// needs the adapter created by loadDataAndShowUi.
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	public void initView() {
		mHvpPage = (HackyViewPager) findViewById(R.id.hvp_check_photo_pager);
		mLlTopLayout = (RelativeLayout) findViewById(R.id.layout_top_bar);
		mTvName = (TextView) findViewById(R.id.tv_title);
		mIbtnMenu = (ImageButton) findViewById(R.id.ibtn_menu);
		mBtnSave = (Button) findViewById(R.id.btn_check_photo_buttom_save);
		mLayoutBottom = findViewById(R.id.layout_bottom);
		initAnimation();
	}

	private void initAnimation() {
		// Offsets are fractions of the bar's own height: the top bar slides from -1 (fully above)
		// to 0, and the bottom bar from 1 (fully below) to 0; each hide animation reverses this
		// over 500 ms.
		mTopShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0);
		mTopHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
		mTopShowAnim.setDuration(500);
		mTopHideAnim.setDuration(500);
		mBottomShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		mBottomHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		mBottomShowAnim.setDuration(500);
		mBottomHideAnim.setDuration(500);
	}

	public void loadDataAndShowUi() {
		Intent intent = getIntent();
		mAlbumVO = (AlbumVO) getIntent().getSerializableExtra("album");
		// Without an album the activity is finished, since deletion needs the album's gallery id.
		if (mAlbumVO == null) {
			finish();
		}
		mSaveLoading = new FamilyAlbumLoadDialog(mContext);
		mSaveLoading.setMessage(getString(R.string.family_album_load_save_info));
		// The list and position are read only when extras exist; the position defaults to 0.
		if (intent != null && intent.getExtras() != null) {
			mPhotoInfos = (List<PhotoVO>) getIntent().getSerializableExtra(CHECK_PHOTO_DATA_EXTRAS_KEY);
			mCurrentPosition = intent.getIntExtra(CHECK_PHOTO_POSTION_EXTRAS_KEY, 0);
		}
		mAdapter = new CheckPhotoAdapter(mContext, mInflater, mPhotoInfos);
		mHvpPage.setAdapter(mAdapter);
		mHvpPage.setCurrentItem(mCurrentPosition);
		// getCurrentItem clamps an out-of-range start, e.g. position 5 with 3 photos becomes 2,
		// before the title and menu are set.
		changedUi(getCurrentItem());
		mTargetDir = new File(Constants.FAMILY_ALBUM_PHOTO_DIR);
		// Created up front; the save listener checks again in case the directory was removed
		// meanwhile.
		if (!mTargetDir.exists()) {
			mTargetDir.mkdirs();
		}
	}

	public void registerListener() {
		mIbtnMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenuDialog();
			}
		});
		mAdapter.setOnPhotoViewTopClickListener(new PhotoViewTopClickListener());
		mHvpPage.setOnPageChangeListener(new CheckPhotoPageChangeListener());
		mBtnSave.setOnClickListener(new CheckPhotoSaveClickListener());
	}

	/**
	 * 删除
	 */
	private void delChoice() {
		// Refuses to open another confirmation while a delete request is in flight; the flag
		// itself is claimed later in deleteItem, because the user may confirm long after this
		// check.
		synchronized (isDeletingLock) {
			if (isDeleting) {
				return;
			}
		}
		
		String content = getString(R.string.delete_choose_photo_hint_info);
		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
		builder.setContent(content);
		builder.setButtonOK(getString(R.string.delete), new SyvariaAlertDialog.IDialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				deleteItem();
				dismissDelAlertDialog();
			}
		});
		// A null listener lets Cancel just close the dialog without deleting.
		builder.setButtonCancel(getString(R.string.cancel), null);
		mDelAlertDialog = builder.create();
		
		showDelAlertDialog();
	}
	
	private void deleteItem() {
		AlbumVO albumInfo = mAlbumVO;
		if (albumInfo == null) {
			AlertUtil.showErrorInfo(R.string.album_info_is_null);
			return;
		}
		// Captured now so the callback removes this exact photo even if the user swipes to another
		// page before the server answers.
		final PhotoVO info = getCurrentItem();
		if (info == null) {
			AlertUtil.showErrorInfo(R.string.file_not_exists);
			return;
		}
		List<Long> photoIds = new ArrayList<Long>();
		photoIds.add(info.getPhotoId());
		
		// Check and set happen under one lock, so repeated confirmations send only one request.
		synchronized (isDeletingLock) {
			if (isDeleting) {
				return;
			} else {
				isDeleting = true;
			}
		}

		showProgressDialog(getString(R.string.family_album_load_delete_info));

		GalleryBiz.getInstance().asyncDeletePhoto(albumInfo.getGalleryId(), photoIds, new IAsyncCallback<ProtResultModel>() {
			public void onResult(ProtResultModel value) {
				// The progress dialog and flag are reset before the status check, so a failed
				// request still unblocks later deletes.
				dismissProgressDialog();
				synchronized (isDeletingLock) {
					isDeleting = false;
				}
				// A false result ends the callback with the list unchanged.
				if (!RequestProcessor.processRequestStatus(value, null, CheckPhotoActivity.this, -10000)) {
					return;
				}
				makeText(getString(R.string.delete_photo_succeed_hint_info), Toast.LENGTH_SHORT);
				if (mPhotoInfos != null) {
					mPhotoInfos.remove(info);
				}
				refreshData();
			}
		});
	}

	/**
	 * Returns the photo at mCurrentPosition after clamping it into [0, size-1]; e.g. deleting the
	 * last of 4 photos at index 3 leaves size 3, so the index becomes 2. A null or empty list
	 * finishes the activity and returns null.
	 */
	private PhotoVO getCurrentItem() {
		PhotoVO info = null;
		if (mPhotoInfos == null || mPhotoInfos.isEmpty()) {
			finish();
		} else {

			if (mCurrentPosition >= mPhotoInfos.size()) {
				mCurrentPosition = mPhotoInfos.size() - 1;
			}
			if (mCurrentPosition < 0) {
				mCurrentPosition = 0;
			}

			info = mPhotoInfos.get(mCurrentPosition);
		}
		return info;
	}

	private void refreshData() {
		// Called first so mCurrentPosition is clamped before the pager is re-bound and moved to
		// it.
		PhotoVO photo = getCurrentItem();
		mAdapter.setList(mPhotoInfos);
		mAdapter.notifyDataSetChanged();
		// Setting the adapter again makes the pager rebuild its pages from the shortened list.
		mHvpPage.setAdapter(mAdapter);
		mHvpPage.setCurrentItem(mCurrentPosition);
		changedUi(photo);
	}

	private void changedUi(PhotoVO photoInfo) {
		if (photoInfo != null) {
			// Both ids default to 0 when the login user or the photo's user is missing, so two
			// missing users compare equal and the photo is treated as the user's own.
			long userId = 0;
			UserInfo user = UserBiz.getInstance().getLoginUser();
			if (user != null) {
				userId = user.userId;
			}
			long photoUserId = 0;
			UserVO photoUser = photoInfo.getUser();
			if (photoUser!=null) {
				photoUserId = photoUser.getUserId();
			}
			
			if (photoUserId == userId) {//判断照片属于当前用户
				mTvName.setText(getString(R.string.album_member_my_info));
				// The menu, the only route to delete, is shown only for the user's own photos.
				mIbtnMenu.setVisibility(View.VISIBLE);
			} else {
				mTvName.setText(photoUser != null ? UserManager.getInstance().getDisplayName(photoUser.obtainUserInfo()) : "");
				mIbtnMenu.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Every dialog the activity may hold is closed here.
		dismissMenuDialog();
		dismissProgressDialog();
		dismissDelAlertDialog();
		if (mSaveLoading != null && mSaveLoading.isShowing()) {
			mSaveLoading.dismiss();
		}
		mSaveLoading = null;
		super.onDestroy();
	}

	private void showProgressDialog(String message) {
		// Dismissing first keeps at most one progress dialog referenced.
		dismissProgressDialog();

		mProgressDialog = new SyvariaProgressDialog(this);
		// Not cancelable, so the user cannot dismiss it while the delete request runs.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(message);
		AlertUtil.showDialog(mProgressDialog);
	}

	private void dismissProgressDialog() {
		AlertUtil.dismissDialog(mProgressDialog);
		mProgressDialog = null;
	}
	
	private void showDelAlertDialog() {
		AlertUtil.showDialog(mDelAlertDialog);
	}
	private void dismissDelAlertDialog() {
		AlertUtil.dismissDialog(mDelAlertDialog);
		mDelAlertDialog = null;
	}

	private void initMenuDialog() {
		// Rebuilt on each showMenuDialog call rather than reused.
		mMenuDialog = new SyvariaMenuDialog(this);
		mMenuDialog.addMenuItem(getString(R.string.delete), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delChoice();
			}
		});
		mMenuDialog.addMenuItem(getString(R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissMenuDialog();
			}
		});
	}

	private void showMenuDialog() {
		dismissMenuDialog();
		initMenuDialog();
		AlertUtil.showDialog(mMenuDialog);
	}

	private void dismissMenuDialog() {
		AlertUtil.dismissDialog(mMenuDialog);
		mMenuDialog = null;
	}
	
	/**
	 * 跳转到大图预览
	 * 
	 * @param act
	 * @param photoInfos
	 * @param position
	 * @param listType {@link ListType}
	 */
	public static void startActivity(Activity act, List<PhotoVO> photoInfos, int position, int listType, AlbumVO albumVO) {
		Intent intent = new Intent(act, CheckPhotoActivity.class);
		// The cast requires the list to be Serializable at runtime, such as an ArrayList;
		// otherwise it throws ClassCastException.
		intent.putExtra(CHECK_PHOTO_DATA_EXTRAS_KEY, (Serializable) photoInfos);
		intent.putExtra(CHECK_PHOTO_POSTION_EXTRAS_KEY, position);
		intent.putExtra("listType", listType);
		intent.putExtra("album", albumVO);
		act.startActivity(intent);
	}
	/**
	 * Values for the listType argument of startActivity.
	 */
	public static class ListType {
		public static final int ALL = 1;//所有用户的照片
		public static final int LOGIN_USER = 2;//当前登录用户的照片
	}
	
	private final class CheckPhotoPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps mCurrentPosition in step with swipes so save and delete act on the visible
			// photo, and refreshes the title and menu for its owner.
			mCurrentPosition = position;
			changedUi(getCurrentItem());
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	private final class CheckPhotoSaveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Checks for usable storage before touching the bitmap.
			if (!SDCardTools.isUsableSdCard()) {
				makeText(getString(R.string.sdcard_none_mount), Toast.LENGTH_SHORT);
			} else {
				final PhotoVO info = getCurrentItem();
				// Uses the source image already held by ImageCacheMgr; a null result means it is
				// not available and the save fails right away.
				final Bitmap bitmap = ImageCacheMgr.getInstance().loadSrcImage(info.getPhotoUrl());
				if (bitmap == null) {
					makeText(getString(R.string.save_photo_failure_hint_info), Toast.LENGTH_SHORT);
				} else {
					if (mSaveLoading != null && !mSaveLoading.isShowing()) {
						mSaveLoading.show();
					}
					if (!mTargetDir.exists()) {
						mTargetDir.mkdirs();
					}
					// The file write runs off the UI thread; its result returns through handler,
					// which shows the toast and closes mSaveLoading.
					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean result = BitmapTools.saveImageToGallery(mContext, bitmap, mTargetDir);
							handler.sendMessage(handler.obtainMessage(SAVE_PHOTO_RESULT_INDEX, result));
						}
					}).start();
				}
			}
		}
	}

	private final class PhotoViewTopClickListener implements com.syvaria.familygallery.ec.ui.adapter.CheckPhotoAdapter.OnPhotoViewTopClickListener {
		@Override
		public void onPhotoTap(View view, float x, float y) {
			// The top bar's visibility alone picks the direction, and both bars are switched
			// together so they stay in step.
			if (mLlTopLayout.getVisibility() == View.VISIBLE) {
				mLlTopLayout.startAnimation(mTopHideAnim);
				mLayoutBottom.startAnimation(mBottomHideAnim);
				mLlTopLayout.setVisibility(View.GONE);
				mLayoutBottom.setVisibility(View.GONE);
			} else {
				mLlTopLayout.startAnimation(mTopShowAnim);
				mLayoutBottom.startAnimation(mBottomShowAnim);
				mLlTopLayout.setVisibility(View.VISIBLE);
				mLayoutBottom.setVisibility(View.VISIBLE);
			}
		}
	}
}
