/*
 * Shows one album's photos, taken from the "album" intent extra, in a pull-to-refresh grid and
 * lets the user pick photos to delete. onCreate must call initView, then loadDataAndShowUi, then
 * registerListener, because the listener wiring uses the views, adapter, menu and callback built
 * by the first two. Every photo load goes through MemberPhotoInfosEngine into one shared callback.
 * That callback's status codes drive the loading dialog, error hints, the list contents and the
 * empty state. A data watcher is registered when listeners are set up and unregistered in
 * onDestroy. Deletion goes from the menu to choose mode, then a confirm dialog, then GalleryBiz,
 * then a reload.
 */
package com.syvaria.familygallery.ec.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.WatcherManager;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.callback.AlbumEngineCallback;
import com.syvaria.familygallery.ec.engine.PhotoManagerMenu;
import com.syvaria.familygallery.ec.engine.biz.MemberPhotoInfosEngine;
import com.syvaria.familygallery.ec.model.TitleBarMode;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.model.biz.PhotoVO;
import com.syvaria.familygallery.ec.processor.RequestProcessor;
import com.syvaria.familygallery.ec.ui.adapter.PhotoManagerAdapter;
import com.syvaria.familygallery.ec.ui.base.TitleBarActivity;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.familygallery.ec.utils.ListUtil;
import com.syvaria.gallery.biz.utils.SystemUtil;
import com.syvaria.familygallery.ec.widget.FamilyAlbumLoadDialog;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.IDataWatcher;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @description: 相册管理界面
 */
public class PhotoManagerActivity extends TitleBarActivity {
	/**
	 * The one list backing the grid: the adapter gets this same instance, so loads change it in
	 * place with clear and addAll and then notify the adapter rather than replacing it.
	 */
	private List<PhotoVO> mPhotoInfos = new ArrayList<PhotoVO>();
	private PullToRefreshGridView mPrgvPhoto;
	private PhotoManagerAdapter mAdapter;
	private AlbumVO mAlbumVO;
	private Button mBtnUpload;
	private TextView mTvEmpty;
	private PhotoManagerMenu mMenu;
	/**
	 * none means browse mode and choose means selecting photos to delete; changedUi applies the
	 * value to the title menu, confirm button, pull mode and adapter.
	 */
	private ChooseMode mCutMode = ChooseMode.none;
	private Button mBtnConfirm;
	private JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());
	private FamilyAlbumLoadDialog mDeleteDialog;
	private SyvariaAlertDialog mChooseDialog;
	private PhotoManagerPhotoInfosCallback mPhotoInfosCallback;
	private IDataWatcher mMemberPhotoWatcher;
	/**
	 * True except while a user-started pull-up page load is in progress; onLoadEnd sets it back to
	 * true after every finished load.
	 */
	private final AtomicBoolean mIsAutoRefresh = new AtomicBoolean(true);
	private FamilyAlbumLoadDialog mLoadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_manager_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		super.initView();
		mPrgvPhoto = (PullToRefreshGridView) findViewById(R.id.prg_photo_manager_photos);
		mTvEmpty = (TextView) findViewById(R.id.tv_photo_manager_empty);
		mBtnUpload = (Button) findViewById(R.id.btn_photo_manager_upload_photo);
		mBtnConfirm = (Button) findViewById(R.id.btn_photo_manager_confirm);
	}

	@Override
	public void loadDataAndShowUi() {
		super.loadDataAndShowUi();
		mAlbumVO = (AlbumVO) getIntent().getSerializableExtra("album");
		if (null == mAlbumVO) {
			finish();
		}
		// The logger is rebuilt here even though the field initializer already created one with
		// the same name.
		mLogger = JLogger.getLogger(getClass().getSimpleName());	// 初始化当前类日志
		mDeleteDialog = new FamilyAlbumLoadDialog(mContext);
		mDeleteDialog.setMessage(getString(R.string.family_album_load_delete_info));
		mLoadDialog = new FamilyAlbumLoadDialog(mContext);
		mLoadDialog.setMessage(getString(R.string.family_album_load_photo_info));
		// The adapter shares mPhotoInfos, so notifyDataSetChanged is enough for it to show new
		// contents.
		mAdapter = new PhotoManagerAdapter(mContext, mInflater, mPhotoInfos, mWinInfos);
		// 根据横竖屏不同，来设置Gridview的布局
		int sysRotation;
		// The display rotation is mapped onto a Configuration orientation constant so ListUtil can
		// pick the grid layout for landscape or portrait.
		boolean isLandscape = SystemUtil.isLandscape(getWindowManager().getDefaultDisplay().getRotation());
		if (isLandscape) {
			sysRotation = Configuration.ORIENTATION_LANDSCAPE;
		} else {
			sysRotation = Configuration.ORIENTATION_PORTRAIT;
		}
		GridView gridView = mPrgvPhoto.getRefreshableView();
		ListUtil.layoutGridView(sysRotation, mContext, gridView, mAdapter);
		mPrgvPhoto.setAdapter(mAdapter);
		// A single callback instance serves the first load, watcher reloads, page loads,
		// post-delete reloads and result reloads, so they all share the status handling below.
		mPhotoInfosCallback = new PhotoManagerPhotoInfosCallback();
		// 初始化相册menu对象
		mMenu = new PhotoManagerMenu(this, mAlbumVO);
	}

	@Override
	public void registerListener() {
		super.registerListener();
		mPrgvPhoto.setOnRefreshListener(new PhotoManagerRefreshListener());
		// Taps on the title bar's right icon go to mMenu, which reports back through
		// PhotoManagerMenuItemListener.
		getRightMenu().setOnClickListener(mMenu);
		// 同步服务器关联图片数据
		MemberPhotoInfosEngine.getInstance().obtainPhotosByMember(mAlbumVO,
				true, mPhotoInfosCallback);
		mMenu.setOnMenuItemListener(new PhotoManagerMenuItemListener());
		mBtnConfirm.setOnClickListener(new ConfirmDeleteClickListener());
		mBtnUpload.setOnClickListener(new PhotoManagerUploadClickListener());
		mAdapter.setOnPhotoItemClickListener(new PhotoManagerItemClickListener());
		// When the member photo data changes elsewhere, the album is fetched again with false as
		// the second argument, unlike the true used by the other full reloads.
		mMemberPhotoWatcher = new IDataWatcher() {
			@Override
			public void onChanged() {
				// 重新同步数据
				MemberPhotoInfosEngine.getInstance().obtainPhotosByMember(mAlbumVO,
						false, mPhotoInfosCallback);
			}
		};
		WatcherManager.getInstance().registerWatcher(
				WatcherManager.WatchType.GALLERY_MEMBER_PHOTOS_WATCHER,
				mMemberPhotoWatcher);
	}
	
	private void refreshData() {
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Called for status 1; the isShowing check stops a second load start from showing the dialog
	 * twice.
	 */
	private void onLoadStart() {
		if (null != mLoadDialog && !mLoadDialog.isShowing()) mLoadDialog.show();
	}
	
	/**
	 * Runs after every callback status except 1. It ends the pull gesture, resets the auto-refresh
	 * flag and rechecks the empty state.
	 */
	private void onLoadEnd() {
		if (null != mLoadDialog && mLoadDialog.isShowing()) mLoadDialog.dismiss();
		mPrgvPhoto.onRefreshComplete();
		mIsAutoRefresh.set(true);
		changed();
	}

	/**
	 * 数据可能会发生改变，检测是否为空，并根据为空与否来处理
	 */
	private void changed() {
		// An empty list forces browse mode, so choose mode cannot remain active once every photo
		// has gone.
		if (mPhotoInfos.isEmpty()) {	// 为空
			mBtnUpload.setVisibility(View.VISIBLE);
			mTvEmpty.setVisibility(View.VISIBLE);
			mCutMode = ChooseMode.none;
			changedUi();
		} else {	// 不为空
			mBtnUpload.setVisibility(View.GONE);
			mTvEmpty.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 10002 triggers a full re-sync; any other result leaves the list as it
		// is.
		if (resultCode == 10002) {
			// 同步服务器关联图片数据
			MemberPhotoInfosEngine.getInstance().obtainPhotosByMember(mAlbumVO,
					true, mPhotoInfosCallback);
		}
	}
	
	@Override
	protected TitleBarMode obtainMode() {
		return TitleBarMode
				.custom()
				.setTitleMode(TitleBarModel.display)
				.setLeftMode(TitleBarModel.gone)
				.setCentreMode(TitleBarModel.visible_tv)
				.setRightMode(TitleBarModel.visible_iv)
				.setBackdropIds(R.drawable.bg_header_orange_sub, R.drawable.bg_header_orange)
				.setCentreTvStr(getString(R.string.photo_manager_title_info))
				.setRightIvIds(R.drawable.family_album_title_menu_button_icon)
				.build();
	}
	
	private void changedUi() {
		// In browse mode only pulling from the end is allowed, which loads the next page. The
		// adapter's selection is also cleared, so leaving choose mode drops any pending picks.
		if (mCutMode == ChooseMode.none) {	// 显示浏览模式和查看大图
			getRightMenu().setVisibility(View.VISIBLE);
			mBtnConfirm.setVisibility(View.GONE);
			mPrgvPhoto.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			mAdapter.changeChecked(false);	// 改变模式, 是否为可选择
			mAdapter.clear();				// 清空选择的图片
		} else {	// 显示执行删除操作
			getRightMenu().setVisibility(View.GONE);
			mBtnConfirm.setVisibility(View.VISIBLE);
			// While choosing, pulling is disabled so no page load changes the grid during
			// selection.
			mPrgvPhoto.setMode(PullToRefreshBase.Mode.DISABLED);
			mAdapter.changeChecked(true);
		}
	}
	
	/** 
	 * 监听返回键，当前是删除选择模式时，点击返回键，即回到浏览模式
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean mFlag = false;
		// The back key is consumed only in choose mode, where it returns to browse mode; any other
		// key, or back while browsing, goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && mCutMode == ChooseMode.choose) {
			mCutMode = ChooseMode.none;
			changedUi();
			mFlag = true;
		} else {
			mFlag = super.onKeyDown(keyCode, event);
		}
		return mFlag;
	}
	
	@Override
	protected void onDestroy() {
		// Dialogs are dismissed before their references are dropped so no dialog window outlives
		// the activity. The watcher is unregistered so it stops reloading for a destroyed screen.
		if (null != mDeleteDialog && mDeleteDialog.isShowing()) mDeleteDialog.dismiss();
		mDeleteDialog = null;
		if (null != mLoadDialog && mLoadDialog.isShowing()) mLoadDialog.dismiss();
		mLoadDialog = null;
		dismissChooseAlertDialog();
		mChooseDialog = null;
		WatcherManager.getInstance().unregisterWatcher(
				WatcherManager.WatchType.GALLERY_MEMBER_PHOTOS_WATCHER,
				mMemberPhotoWatcher);
		super.onDestroy();
	}
	
	/**
	 * 删除选择的照片
	 */
	private final class ConfirmDeleteClickListener implements View.OnClickListener {
		public ConfirmDeleteClickListener() {
			// The confirm dialog is built once, when the listener is created in registerListener,
			// and stored in mChooseDialog for show and dismiss.
			mChooseDialog = new SyvariaAlertDialog.Builder(mContext)
				.setButtonOK(getString(android.R.string.ok), new ConfirmDeleteChooseClickListener())
				.setButtonCancel(getString(android.R.string.no), null)
				.setContent(getString(R.string.delete_choose_photo_hint_info))
				.create();
		}

		private final class ConfirmDeleteChooseClickListener implements SyvariaAlertDialog.IDialogClickListener {
			@Override
			public void onClick(Dialog dialog) {
				// The selection is read again after the dialog closes and rejected if empty.
				dismissChooseAlertDialog();
				List<PhotoVO> photos = mAdapter.obtainChoosed();
				if (null == photos || photos.isEmpty()) {
					AlertUtil.showErrorInfo(R.string.delete_choose_photo_empty_hint_info);
					return;
				}
				// Each chosen PhotoVO's photo id is converted to a Long, giving the id list the
				// delete request takes.
				List<Long> mIds = new ArrayList<Long>();
				for (PhotoVO p : photos) {
					mIds.add(Long.valueOf(p.getPhotoId()));
				}
				if (null != mDeleteDialog && !mDeleteDialog.isShowing()) mDeleteDialog.show();
				// A local copy of the activity's album field, checked for null before its gallery
				// id is used.
				AlbumVO mAlbumVO = PhotoManagerActivity.this.mAlbumVO;
				if (null == mAlbumVO)  {
					AlertUtil.showErrorInfo(R.string.album_info_is_null);
					return;
				}
				GalleryBiz.getInstance().asyncDeletePhoto(mAlbumVO.getGalleryId(),
						mIds, new PhotoManagerDeleteCallback());
			}
		}

		@Override
		public void onClick(View v) {
			List<PhotoVO> photos = mAdapter.obtainChoosed();
			// The first empty check shows a toast; only a non-empty selection opens the
			// confirmation dialog.
			if (photos.isEmpty()) {
				makeText(getString(R.string.delete_choose_photo_empty_hint_info), Toast.LENGTH_SHORT);
			} else {
				showChooseAlertDialog();
			}
		}
	}
	
	/**
	 * 删除照片回调
	 */
	private final class PhotoManagerDeleteCallback implements IAsyncCallback<ProtResultModel> {
		@Override
		public void onResult(ProtResultModel resultModel) {
			// The delete progress dialog closes whatever the outcome.
			if (null != mDeleteDialog && mDeleteDialog.isShowing()) mDeleteDialog.dismiss();
			// Selection is cleared, a success toast shown and the album reloaded only when
			// processRequestStatus returns true.
			if (RequestProcessor.processRequestStatus(resultModel, null, PhotoManagerActivity.this, -10000)) {
				mAdapter.clear();	// 清除已经选择的图片
				makeText(getString(R.string.delete_photo_succeed_hint_info), Toast.LENGTH_SHORT);
				// 重新同步数据
				MemberPhotoInfosEngine.getInstance().obtainPhotosByMember(mAlbumVO,
						true, mPhotoInfosCallback);
			}
		}
	}
	
	private void showChooseAlertDialog() {
		AlertUtil.showDialog(mChooseDialog);
	}
	
	private void dismissChooseAlertDialog() {
		AlertUtil.dismissDialog(mChooseDialog);
	}
	
	/**
	 * Only pull-up does work, which matches the PULL_FROM_END mode set in browse mode.
	 */
	private final class PhotoManagerRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			// The flag is cleared before each page request, so status 2 shows the "no more
			// photos" hint for it.
			mIsAutoRefresh.set(false);
			MemberPhotoInfosEngine.getInstance().obtainPagePhotosByMember(mAlbumVO,
					mPhotoInfosCallback);
		}
	}
	
	private final class PhotoManagerUploadClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Opens local photo selection for this album with request code 10001.
			LocalPhotoActivity.startActivityForResult(PhotoManagerActivity.this, 10001, mAlbumVO);
		}
	}
	
	private final class PhotoManagerPhotoInfosCallback implements AlbumEngineCallback<PhotoVO>{
		@Override
		public void onResult(int status, List<PhotoVO> photos) {
			mLogger.debug(" PhotoInfos Callback Status : " + status);
			// Example: a pull-up sets the flag to false. Status 1 then shows the loading dialog
			// and returns early. A later status 2 shows the "no more photos" hint, and onLoadEnd
			// sets the flag back to true. A watcher reload keeps the flag true, so its status 2
			// shows no hint.
			switch (status) {
			case 0:	// 加载成功
			case 9:	// 本地加载缓存数据成功
				// A null or empty result on success keeps the current photos; only status 8
				// empties the list.
				if (null != photos && !photos.isEmpty()) {
					mPhotoInfos.clear();
					mPhotoInfos.addAll(photos);
				}
				refreshData();
				break;
			case 1:	// 开始加载
				onLoadStart();
				return;	// 如果是开始加载的话,就不执行后续的逻辑(也就是说不执行 onLoadEnd())
			case 2:	// 服务器没有数据可以同步
				mLogger.debug(" Not Sync To PhotoInfos Data ");
				if (!mIsAutoRefresh.get()) AlertUtil.showErrorInfo(R.string.none_more_photo_hint_info);
				break;
			case 4:	// 加载失败
				mLogger.warn(" Load PhotoInfos Error");
				AlertUtil.showErrorInfo(R.string.sync_data_failed);
				break;
			case 5:	// 相册对象为空
				AlertUtil.showErrorInfo(R.string.album_info_is_null);
				break;
			case 8:
				mPhotoInfos.clear(); // 清空本地集合数据
				refreshData();	// 因为本地集合数据已经变化，重新通知更新UI
				break;
			case 10:	// 连接网络失败
				AlertUtil.showNetworkAlert(PhotoManagerActivity.this);
				break;
			case 11:	// 无法连接服务器
				AlertUtil.showErrorInfo(R.string.conn_server_failed);
				break;
			default:
				AlertUtil.showErrorInfo(R.string.unknown_error);
				break;
			}
			onLoadEnd();
		}
	}
	
	private final class PhotoManagerItemClickListener implements PhotoManagerAdapter.OnPhotoItemClickListener {
		@Override
		public void onItemClick(int position) {
			// The viewer gets the shared list and the tapped index into it.
			CheckPhotoActivity.startActivity(PhotoManagerActivity.this, mPhotoInfos,
					position, CheckPhotoActivity.ListType.LOGIN_USER, mAlbumVO);
		}
	}
	
	private final class PhotoManagerMenuItemListener implements PhotoManagerMenu.OnMenuItemListener {
		@Override
		public void onChooseDel() {
			// Entering choose mode makes the adapter checkable and shows the confirm button in
			// place of the menu icon.
			mCutMode = ChooseMode.choose;
			changedUi();
		}

		@Override
		public void onEmpty() {
			makeText(getString(R.string.select_delete_empty_hint_info), Toast.LENGTH_SHORT);
		}

		@Override
		public boolean onIsEmpty() {
			// Lets the menu ask whether the album has any photos loaded.
			return mPhotoInfos.isEmpty();
		}
	}
	
	/**
	 * Selection state used by mCutMode.
	 */
	private enum ChooseMode {
		choose,
		none,
	}
	
	/**
	 * The extra key must stay "album" to match what loadDataAndShowUi reads.
	 */
	public static void startActivity(Activity act, AlbumVO vo) {
		Intent intent = new Intent(act, PhotoManagerActivity.class);
		intent.putExtra("album", vo);
		act.startActivity(intent);
	}
	
	/**
	 * Same as startActivity, but the caller receives this activity's result under requestCode.
	 */
	public static void startActivityForResult(Activity act, int requestCode, AlbumVO vo) {
		Intent intent = new Intent(act, PhotoManagerActivity.class);
		intent.putExtra("album", vo);
		act.startActivityForResult(intent, requestCode);
	}
}
