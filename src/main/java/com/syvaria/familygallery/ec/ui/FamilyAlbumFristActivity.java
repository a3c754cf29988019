/*
 * Entry screen that decides whether to skip straight to the album list or show the enter and join
 * options. A returning user who is logged in goes directly to AlbumListActivity with needInit
 * true. Other users tap enter or join, which records the choice and runs AlbumInitProcessor,
 * possibly through a login screen with request code 10000. When init completes, the first-run flag
 * is saved and the user is sent to the chosen screen, whatever the status.
 */
package com.syvaria.familygallery.ec.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.familygallery.AppConfig;
import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.manager.UserMgr;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.processor.AlbumInitProcessor;
import com.syvaria.familygallery.ec.processor.RequestProcessor;
import com.syvaria.familygallery.ec.ui.base.BaseActivity;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.familygallery.ec.utils.StatusBarUtil;
import com.syvaria.library.log.JLogger;
import com.jaldevik.susiejar.exception.PreferencesException;
import com.jaldevik.susiejar.tools.PreferencesTools;

import java.util.List;

public class FamilyAlbumFristActivity extends BaseActivity {

	private View mLayoutEnter;
	private View mLayoutJoin;

	private JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());
	private String mSharePath;
	private boolean mIsLogin;
	private boolean mAppNotFirst;
	private String mSharePhotoList;

	private AlbumInitProcessor mAlbumInitProcessor;

	/**
	 * Which button started the init flow; redirect reads it once init completes, and ENTER is the
	 * default.
	 */
	private int mClickType = ClickType.ENTER;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.family_album_first_layout);
		init();
	}

	private void init() {
		mLayoutEnter = findViewById(R.id.layout_enter);
		mLayoutJoin = findViewById(R.id.layout_join);

		mLogger = JLogger.getLogger(getClass().getSimpleName());

		if (getIntent() != null && getIntent().getExtras() != null) {
			mSharePath = getIntent().getStringExtra("SharePhotoPath");
			mSharePhotoList = getIntent().getStringExtra("SharePhotoList");
			mLogger.debug(" To Share Path : " + mSharePath);
		}
		mAppNotFirst = obtainNotFirst();
		mIsLogin = UserMgr.genLoginUser() != null;
		// Both conditions are needed to skip this screen; a failed preferences read counts as a
		// first run.
		if (mAppNotFirst && mIsLogin) {
			mLogger.debug(" Enter FamilyAlbum ");
			enterAlbum(true);
		} else {
			View statubBar = findViewById(R.id.view_status_bar);
			if (StatusBarUtil.needShowStatusBar()) {
				statubBar.setVisibility(View.VISIBLE);
			} else {
				statubBar.setVisibility(View.GONE);
			}

			// The cached gallery and member etags are cleared before init so the next sync is not
			// treated as unchanged.
			clearEtag();

			// Request code 10000 matches the case handled in onActivityResult, which passes the
			// login result back to this processor.
			mAlbumInitProcessor = new AlbumInitProcessor(this, new FamilyAlbumInitCallback(), 10000);

			mLayoutEnter.setOnClickListener(new FamilyAlbumFirstEnterClickListener());

			mLayoutJoin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mClickType = ClickType.JOIN;
					syncUCStatus();
				}
			});
		}
	}

	private void clearEtag() {
		AppConfig.getInstance().setGalleryEtag(null);
		AppConfig.getInstance().setGalleryMembersEtag(null);
	}

	private void joinAlbum() {
		JoinAlbumActivity.startActivity(this);
	}

	private void syncUCStatus() {
		mAlbumInitProcessor.albumInit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A successful login clears the etags again and hands the returned code to the
			// processor to continue init; a missing intent does nothing.
			case 10000:
				clearEtag();
				if (data != null) {
					String code = data.getStringExtra("code");
					mAlbumInitProcessor.onLogin(code);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * JOIN opens the join screen and keeps this activity; ENTER and any other value open the album
	 * list and finish this one.
	 */
	private void redirect() {
		switch (mClickType) {
		case ClickType.JOIN:
			joinAlbum();
			break;
		case ClickType.ENTER:
		default:
			enterAlbum(false);
			break;
		}
	}

	private void enterAlbum(boolean needInit) {
		AlbumListActivity.startActivity(mContext, needInit, mSharePath, mSharePhotoList);
		finish();
	}

	/**
	 * Returns false when the flag is unset or the read throws.
	 */
	private boolean obtainNotFirst() {
		boolean b = false;
		try {
			b = PreferencesTools.getBoolean("FamilyPreferences_v2", "AppNotFirst");
		} catch (PreferencesException e) {
			e.printStackTrace();
		}
		return b;
	}

	private void setNotFirst() {
		try {
			PreferencesTools.putBoolean("FamilyPreferences_v2", "AppNotFirst", true);
		} catch (PreferencesException e) {
			e.printStackTrace();
		}
	}

	private final class FamilyAlbumFirstEnterClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mClickType = ClickType.ENTER;
			syncUCStatus();
		}

	}

	/**
	 * Init failures log the user out and leave the handling of the status code to
	 * RequestProcessor.
	 */
	private final class FamilyAlbumInitCallback implements AlbumInitProcessor.AlbumInitCallback {

		@Override
		public void onInitUCFailure(int ucStatus, String message) {
			mLogger.debug(String.format("onInitUCFailure ucStatus=%d, message=%s", ucStatus, message));
			UserBiz.getInstance().logout();
			RequestProcessor.processUCRequestStatus(ucStatus, null, FamilyAlbumFristActivity.this);
		}

		@Override
		public void onComplete(int status, List<AlbumVO> infos) {
			mLogger.debug("onInitComplete");
			// Statuses 0, 1, 8 and 9 show nothing, every other status shows an alert, and in all
			// cases the flow still saves the flag and redirects.
			switch (status) {
			case 0:
			case 1:
			case 8:
			case 9:
				break;
			case 10:
				AlertUtil.showNetworkAlert(FamilyAlbumFristActivity.this);
				break;
			case 2:
				clearEtag();
				AlertUtil.showErrorInfo(R.string.not_obtain_album);
				break;
			case 4:
				AlertUtil.showErrorInfo(R.string.sync_data_failed);
				break;
			case 5:
				AlertUtil.showErrorInfo(R.string.album_info_is_null);
				break;
			case 11:
				AlertUtil.showErrorInfo(R.string.conn_server_failed);
				break;
			default:
				AlertUtil.showErrorInfo(R.string.unknown_error);
				break;
			}

			setNotFirst();
			redirect();
		}

	}

	/**
	 * Codes stored in mClickType; the values only need to be distinct.
	 */
	private static class ClickType {
		private static final int JOIN = 2;

		private static final int ENTER = 1;
	}

	public static void startActivity(Context ctx) {
		Intent intent = new Intent(ctx, FamilyAlbumFristActivity.class);
		ctx.startActivity(intent);
	}

}
