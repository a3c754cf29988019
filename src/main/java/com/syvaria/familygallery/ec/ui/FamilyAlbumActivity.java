/*
 * Shows the photos of one album, passed in through the intent, as date groups in a pull-to-refresh
 * list, and pages through them on pull-up. onCreate reads the extras, builds the adapter and
 * dialogs, registers the change watchers and click handlers, starts the first load, and then
 * shares any photo handed in. Every load goes through PhotoGroupEngine.obtainPhotoGroup and comes
 * back through onGetResult. onGetResult swaps the shared mPhotoGroups list, refreshes the adapter
 * and sets the empty-state views. The watchers and the page counter stay live until onDestroy
 * unregisters the watchers and marks the album's photos as seen again.
 */
package com.syvaria.familygallery.ec.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syvaria.familygallery.AppEnv;
import com.syvaria.gallery.biz.manager.DataReportManager;
import com.syvaria.familygallery.biz.ElderPushBiz;
import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.WatcherManager;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.callback.AlbumEngineCallback;
import com.syvaria.familygallery.ec.callback.OnItemClickCallback;
import com.syvaria.familygallery.ec.engine.FamilyAlbumMenu;
import com.syvaria.familygallery.ec.engine.biz.PhotoGroupEngine;
import com.syvaria.familygallery.ec.manager.OutEventManager;
import com.syvaria.familygallery.ec.manager.PushMsgManager;
import com.syvaria.familygallery.ec.manager.UserMgr;
import com.syvaria.familygallery.ec.model.TitleBarMode;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.model.biz.PhotoVO;
import com.syvaria.familygallery.ec.processor.OutEventProcessor;
import com.syvaria.familygallery.ec.processor.SharePhotoProcessor;
import com.syvaria.familygallery.ec.ui.adapter.PhotoGroupAdapter;
import com.syvaria.familygallery.ec.ui.base.TitleBarActivity;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.gallery.biz.utils.SystemUtil;
import com.syvaria.familygallery.ec.widget.FamilyAlbumLoadDialog;
import com.syvaria.familygallery.protocol.IDataWatcher;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class FamilyAlbumActivity extends TitleBarActivity {

	/**
	 * Date-keyed photo groups that the adapter renders; each successful load clears and refills
	 * this one list instead of appending to it.
	 */
	private final List<Pair<Calendar, List<PhotoVO>>> mPhotoGroups = new ArrayList<Pair<Calendar, List<PhotoVO>>>();

	private PhotoGroupCallback mPhotoCallback;
	private PhotoGroupAdapter mGroupAdapter;

	private Button mBtnUpload;
	private String mSharePath;
	private String mSharePhotoList;

	private AlbumVO mAlbumVO;

	private JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());

	private PullToRefreshListView mLvGroup;
	private TextView mTvEmpty;
	private FamilyAlbumLoadDialog mPhotoInfosDialog;
	private IDataWatcher mPhotoWatcher;
	private IDataWatcher mUploadWatcher;
	private SharePhotoProcessor mSharePhotoProcessor;

	/**
	 * Starts true and is set false on the first pull-up, so the "no more photos" hint for status 2
	 * appears only after the user has pulled.
	 */
	private final AtomicBoolean mIsAutoRefresh = new AtomicBoolean(true);

	/**
	 * Page number starting at 1; every request asks the engine for mPageNO * PAGE_SIZE photos, so
	 * each load fetches all pages up to the current one, not just the next.
	 */
	private final AtomicInteger mPageNO = new AtomicInteger(1);
	private final int PAGE_SIZE = 10;

	private FamilyAlbumMenu mAlbumMenu;

	/**
	 * Set by compareAndSet on pull-up so only one paging request runs at a time; only the pull-up
	 * callback (endLoad true) clears it.
	 */
	private final AtomicBoolean mIsLoading = new AtomicBoolean(false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_album_layout);
		DataReportManager.getInstance().onUIStart();
		initView();
		loadDataAndShowUi();
		// loadDataAndShowUi calls finish() when no album was passed; returning here keeps the
		// watchers, menu and share steps from running with a null album.
		if (mAlbumVO == null) {
			return;
		}
		registerListener();
		checkSharePhoto();
	}
	
	
	@Override
	public void initView() {
		super.initView();
		
		mLvGroup = (PullToRefreshListView)findViewById(R.id.lv_photo_group);

		mTvEmpty = (TextView)findViewById(R.id.tv_family_album_empty);

		mBtnUpload = (Button)findViewById(R.id.btn_family_album_upload_photo);		
		
		mSharePhotoProcessor = new SharePhotoProcessor(this);
	}


	@Override
	public void loadDataAndShowUi() {
		super.loadDataAndShowUi();

		mLogger = JLogger.getLogger(getClass().getSimpleName());

		// The share path, share list and album come only from extras; without extras mAlbumVO
		// stays null and the activity finishes below.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mSharePath = getIntent().getStringExtra("SharePhotoPath");
			mSharePhotoList = getIntent().getStringExtra("SharePhotoList");
			mLogger.debug(" To Share Path : " + mSharePath);
			mAlbumVO = (AlbumVO)getIntent().getSerializableExtra("album");
		}

		if (mAlbumVO == null) {
			finish();
			return;
		}
		
		getTvCenterInfo().setText(mAlbumVO.getName());

		// The display rotation is reduced to a portrait or landscape Configuration constant for
		// the adapter, with portrait as the default when SystemUtil.isLandscape is false.
		int rotation = getWindowManager().getDefaultDisplay()
				.getRotation();
		mLogger.debug("onCreate Rotation=" + rotation);
		int sysRotation = Configuration.ORIENTATION_PORTRAIT;
		if (SystemUtil.isLandscape(rotation)) {
			sysRotation = Configuration.ORIENTATION_LANDSCAPE;
		}
		
		mGroupAdapter = new PhotoGroupAdapter(mContext, mInflater, mPhotoGroups, sysRotation);		
		mLvGroup.setAdapter(mGroupAdapter);

		mPhotoInfosDialog = new FamilyAlbumLoadDialog(mContext);
		mPhotoInfosDialog.setMessage(getString(R.string.family_album_load_photo_info));

		mAlbumMenu = new FamilyAlbumMenu(this, mAlbumVO);

		mPhotoCallback = new PhotoGroupCallback();
		
		ElderPushBiz.getInstance().activatePushService(false);
	}


	@Override
	public void registerListener() {
		super.registerListener();
		
		// The two watchers reload the same mPageNO * PAGE_SIZE photos through mPhotoCallback and
		// differ only in the second flag passed to the engine.
		mPhotoWatcher = new IDataWatcher() {
			
			@Override
			public void onChanged() {
				PhotoGroupEngine.getInstance().obtainPhotoGroup(mAlbumVO, false, mPhotoCallback, mPageNO.get() * PAGE_SIZE, true);
			}
		};
		
		WatcherManager.getInstance().registerWatcher(WatcherManager.WatchType.GALLERY_PHOTOS_WATCHER, mPhotoWatcher);
		
		mUploadWatcher = new IDataWatcher() {
			
			@Override
			public void onChanged() {
				PhotoGroupEngine.getInstance().obtainPhotoGroup(mAlbumVO, true, mPhotoCallback, mPageNO.get() * PAGE_SIZE, true);
			}
		};
		
		WatcherManager.getInstance().registerWatcher(WatcherManager.WatchType.UPLOAD_SUCCEED, mUploadWatcher);
		
		mGroupAdapter.setOnItemClick(new OnItemClickCallback() {


			@Override
			public void onItemClick(int position) {
				onAlbumItemClick(position);
			}

		});

		// Starts the first load only after mPhotoCallback exists and the adapter click is wired,
		// so results arriving early find a ready list.
		onInitEnd();
		
		mLvGroup.setOnRefreshListener(new PhotoGroupRefreshListener());
				
		getRightMenu().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Without a logged-in user the session is logged out and the login prompt is shown
				// with request code 10000 instead of opening the album menu.
				if(UserMgr.genLoginUser() == null){
					UserBiz.getInstance().logout();
					AlertUtil.showLoginAlert(FamilyAlbumActivity.this, 10000);
				}else{
					mAlbumMenu.onClick(v);
				}
				
			}
		});
		
		mAlbumMenu.setOnUnRelatedAlbumListener(new FamilyAlbumUnRelatedAlbumListener());
		
		mBtnUpload.setOnClickListener(new FamilyAlbumUploadClickListener());
		
		onSawPhotoList();
	}
	
	/**
	 * Runs on the thread pool: it resets the album's new-photo count, then reports to
	 * OutEventProcessor whether push messages are pending and, only in that case, how many new
	 * photos there are (else 0).
	 */
	private void onSawPhotoList(){
		AppEnv.app.runOnThreadPool(new Runnable() {
			
			@Override
			public void run() {			
				GalleryBiz.getInstance().updateNewPhotoCountToZero(mAlbumVO.getGalleryId());
				boolean isChanged = PushMsgManager.getInstance().hasNew();
				int pc = 0;
				if(isChanged){
					pc = PushMsgManager.getInstance().getNewPhotoCount();
				}
				OutEventProcessor.onChanged(mContext,isChanged, pc);
			}
		});
	}
	
	

	/**
	 * Flattens the date groups into one list in group order, skipping null groups and empty lists;
	 * a null input gives null and an empty input gives an empty list.
	 */
	private List<PhotoVO> transToList(List<Pair<Calendar, List<PhotoVO>>> group){
		List<PhotoVO> list = null;
		if (group != null) {
			list = new ArrayList<PhotoVO>();
			for (Pair<Calendar, List<PhotoVO>> p : group) {
				if (p != null) {
					List<PhotoVO> l = p.second;
					if (l != null && !l.isEmpty()) {
						list.addAll(l);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Counts the flattened photos, giving 0 when transToList returns null or an empty list.
	 */
	private int getPhotoCount(List<Pair<Calendar, List<PhotoVO>>> group){
		List<PhotoVO> photoInfos = transToList(group);
		int count = 0;
		if (photoInfos != null && !photoInfos.isEmpty()) {
			count = photoInfos.size();
		}
		return count;
	}
	
	private void onInitEnd(){
		PhotoGroupEngine.getInstance().obtainPhotoGroup(mAlbumVO, true, mPhotoCallback, mPageNO.get() * PAGE_SIZE, true);
	}


	/**
	 * status comes from the engine; endLoad is true only for pull-up requests, and only then is
	 * the paging guard released.
	 */
	private void onGetResult(int status, List<Pair<Calendar, List<PhotoVO>>> infos, boolean endLoad) {
		mLogger.debug(" onGetResult Status : " + status);
		switch (status) {
		case 0:
		case 9:
			// A success with no groups leaves the current list and adapter untouched.
			if (infos != null && !infos.isEmpty()) {
				mPhotoGroups.clear();
				mPhotoGroups.addAll(infos);
				refreshData();
			}			
			break;
		case 2:
			mLogger.debug(" Not Sync To PhotoInfos Data ");
			if (!mIsAutoRefresh.get()) {
				AlertUtil.showErrorInfo(R.string.none_more_photo_hint_info);				
			} 
			break;
		case 4:
			mLogger.warn(" Load PhotoInfos Error");
			AlertUtil.showErrorInfo(R.string.sync_data_failed);
			break;

		case 5:
			AlertUtil.showErrorInfo(R.string.album_info_is_null);
			break;

		// Status 8 empties the list, so onLoadEnd below shows the empty text and the upload
		// button.
		case 8:
			mPhotoGroups.clear();
			refreshData();
			break;
			
		case 10:
			AlertUtil.showNetworkAlert(this);
			break;
		case 11:
			AlertUtil.showErrorInfo(R.string.conn_server_failed);
			break;
			
		// Status 1 only opens the progress dialog and returns early, skipping onLoadEnd and
		// leaving mIsLoading set until a later status arrives.
		case 1:
			onLoadStart();
			return;
		default:
			AlertUtil.showErrorInfo(R.string.unknown_error);
			break;
		}

		onLoadEnd();

		if (endLoad) {
			mIsLoading.set(false);
		}
	}


	private void refreshData() {
		mGroupAdapter.setList(mPhotoGroups);
		mGroupAdapter.notifyDataSetChanged();
	}

	private void onLoadStart() {
		if (mPhotoInfosDialog != null && !mPhotoInfosDialog.isShowing()) {
			mPhotoInfosDialog.show();
		}
	}

	private void onLoadEnd() {
		dismissDialog();
		mLvGroup.onRefreshComplete();			
		// The empty text and upload button show only when no groups are loaded; any loaded group
		// hides both.
		if (mPhotoGroups.isEmpty()) {
			mBtnUpload.setVisibility(View.VISIBLE);
			mTvEmpty.setVisibility(View.VISIBLE);
		} else {
			mBtnUpload.setVisibility(View.GONE);
			mTvEmpty.setVisibility(View.GONE);
		}
	}
	
	private void dismissDialog() {
		if (mPhotoInfosDialog != null && mPhotoInfosDialog.isShowing()) {
			mPhotoInfosDialog.dismiss();
		}
	}
	
	/**
	 * 启动时分享照片
	 */
	private void checkSharePhoto() {
		// A single share path takes priority over a share list; the path is cleared after the
		// request so the same photo is not shared twice.
		if (!TextUtils.isEmpty(mSharePath)) {
			mLogger.debug(" Do Share Photo ");
			mSharePhotoProcessor.sharePhoto(mAlbumVO, mSharePath, new SharePhotoProcessor.SharePhotoCallbcak() {

				@Override
				public void onResult(int status) {
					// Status 1 (no album) and 2 (no path) are only logged; any other status
					// reloads the current pages so the shared photo appears.
					if (status == 1) {
						mLogger.warn(" AlbumInfo Is Null ");
					} else if (status == 2) {
						mLogger.warn(" SharePath Is Null ");
					} else {
						mLogger.debug(" Do Obtain PhotoInfos ");
						PhotoGroupEngine.getInstance().obtainPhotoGroup(mAlbumVO, true, mPhotoCallback, mPageNO.get() * PAGE_SIZE, true);
					}
				}
			});
			mSharePath = null;
		}else if(!TextUtils.isEmpty(mSharePhotoList)){			
			mSharePhotoProcessor.sharePhotoList(mAlbumVO, mSharePhotoList, this);
		}
	}


	private void onAlbumItemClick(int position) {
		// The clicked position indexes the flattened list, so the viewer gets every loaded photo
		// across all date groups in display order.
		List<PhotoVO> photoInfos = transToList(mPhotoGroups);
		CheckPhotoActivity.startActivity(this, photoInfos, position, CheckPhotoActivity.ListType.ALL, mAlbumVO);
	}


	@Override
	protected TitleBarMode obtainMode() {
		return TitleBarMode.custom()
				.setTitleMode(TitleBarModel.display)
				.setLeftMode(TitleBarModel.gone)
				.setCentreMode(TitleBarModel.visible_tv)
				.setRightMode(TitleBarModel.visible_iv)				
				.setBackdropIds(R.drawable.bg_header_orange_sub, R.drawable.bg_header_orange)
				.setCentreTvStr(getString(R.string.family_album_app_name))
				.setRightIvIds(R.drawable.family_album_title_menu_button_icon)
				.build();
	}
	
	
	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Tears down both dialogs and unregisters both watchers, then re-marks the photos as seen so
	 * counts gathered while the screen was open are cleared as well.
	 */
	@Override
	protected void onDestroy() {
		mSharePhotoProcessor.dismissDialog();
		dismissDialog();
		mPhotoInfosDialog = null;
		WatcherManager.getInstance().unregisterWatcher(WatcherManager.WatchType.GALLERY_PHOTOS_WATCHER, mPhotoWatcher);
		WatcherManager.getInstance().unregisterWatcher(WatcherManager.WatchType.UPLOAD_SUCCEED, mUploadWatcher);
		if (mAlbumVO != null) {
			onSawPhotoList();
		}
		DataReportManager.getInstance().onUIStop();
		super.onDestroy();
	}

	/**
	 * Callback for initial and watcher-driven loads; it passes endLoad false, so these never
	 * release the pull-up guard.
	 */
	private final class PhotoGroupCallback implements AlbumEngineCallback<Pair<Calendar, List<PhotoVO>>> {

		@Override
		public void onResult(int status,	List<Pair<Calendar, List<PhotoVO>>> infos) {
			onGetResult(status, infos, false);			
		}		
	}
	
	
	/**
	 * The share path is added only when non-empty, while the share list is always put, even when
	 * null.
	 */
	public static void startActivity(Activity act, String sharePath, boolean needInit, AlbumVO album, String sharePhotoList) {
		Intent intent = new Intent(act, FamilyAlbumActivity.class);
		if (!TextUtils.isEmpty(sharePath)) {
			intent.putExtra("SharePhotoPath", sharePath);
		}
		intent.putExtra("needInit", needInit);
		intent.putExtra("album", album);
		intent.putExtra("SharePhotoList", sharePhotoList);
		act.startActivity(intent);
	}
	
	private final class PhotoGroupRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Ignores the pull while another paging request is still running.
			if (mIsLoading.compareAndSet(false, true)) {
				int count = getPhotoCount(mPhotoGroups);
				// The page advances only when the current page is full: with 10 photos on page 1
				// it moves to page 2 and asks for 20; with 7 it stays on page 1 and asks for 10
				// again.
				if (count >= mPageNO.get() * PAGE_SIZE) {
					mPageNO.incrementAndGet();
				}				
				mIsAutoRefresh.set(false);
				PhotoGroupEngine.getInstance().obtainPhotoGroup(mAlbumVO, true, new AlbumEngineCallback<Pair<Calendar,List<PhotoVO>>>() {
					
					@Override
					public void onResult(int status, List<Pair<Calendar, List<PhotoVO>>> infos) {
						onGetResult(status, infos, true);
					}
				}, mPageNO.get() * PAGE_SIZE, false);
			}
		}
		
	}
	
	private final class FamilyAlbumUnRelatedAlbumListener implements FamilyAlbumMenu.onUnRelatedAlbumListener{

		@Override
		public void onUnRelated(ProtResultModel value) {
			
			// Any status other than 1 counts as failure; on success the last photo id is cleared
			// and the activity closes.
			if(value.status != 1){
				makeText(getString(R.string.unrelated_album_failure), Toast.LENGTH_SHORT);
			}else{
				makeText(getString(R.string.unrelated_album_succeed), Toast.LENGTH_SHORT);
				OutEventManager.getInstance().clearLastPhotoId();
				finish();
			}
			
		}
		
	}
	
	private final class FamilyAlbumUploadClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			InviteActivity.startActivity(FamilyAlbumActivity.this, mAlbumVO);
		}
		
	}

}
