/*
 * Shows an album's invite code, lets the user refresh it from the server, and opens InviteActivity
 * to send it. onCreate runs initView, loadDataAndShowUi and registerListener in that order. The
 * views must exist before the code text is set, and the rotate animation must be loaded before its
 * listener is attached. While a new code is requested the refresh icon spins. The animation
 * listener sets mAnimRun for that time, and it blocks both another refresh and sending.
 */
package com.syvaria.familygallery.ec.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.biz.db.model.GalleryInfo;
import com.syvaria.familygallery.ec.FamilyAlbumApplication;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.model.TitleBarMode;
import com.syvaria.familygallery.ec.model.biz.AlbumVO;
import com.syvaria.familygallery.ec.processor.RequestProcessor;
import com.syvaria.familygallery.ec.ui.base.TitleBarActivity;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.library.log.JLogger;
import com.jaldevik.susiejar.exception.PreferencesException;
import com.jaldevik.susiejar.tools.PreferencesTools;

public class InviteFolkActivity extends TitleBarActivity {

	private JLogger mLogger = JLogger.getLogger(getClass().getSimpleName());
	private AlbumVO mAlbumVO;

	private TextView mTvInviteCode;
	private ImageView mIvRefresh;
	private Button mBtnSendCode;
	private TextView mTvHintInfo;

	private Animation mRotateAnim;

	/**
	 * True between the rotate animation's start and end callbacks; only
	 * RefreshCodeAnimationListener changes it.
	 */
	private boolean mAnimRun = false;
	/**
	 * Code currently shown; empty when the gallery has none stored.
	 */
	private String mInviteCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_folk_layout);
		initView();
		loadDataAndShowUi();
		registerListener();
	}

	@Override
	public void initView() {
		super.initView();
		mTvInviteCode = (TextView) findViewById(R.id.tv_invite_folk_invite_code);
		mIvRefresh = (ImageView) findViewById(R.id.iv_invite_folk_refresh);
		mBtnSendCode = (Button) findViewById(R.id.btn_invite_folk_send);
		mTvHintInfo = (TextView) findViewById(R.id.tv_invite_folk_hint_info);
	}

	@Override
	public void loadDataAndShowUi() {
		super.loadDataAndShowUi();
		mAlbumVO = (AlbumVO) getIntent().getSerializableExtra("album");
		if (mAlbumVO == null) {
			finish();
		}
		mLogger = JLogger.getLogger(getClass().getSimpleName());
		// The application version picks the hint: the home version fills the template with the
		// desktop string, any other version with the phone string.
		if (mApplication.getVersion() == FamilyAlbumApplication.VERSION_HOME) {
			mTvHintInfo.setText(String.format(getString(R.string.invite_folk_text_hint_info),
					getString(R.string.join_album_text_hint_two_desktop)));
		} else {
			mTvHintInfo.setText(String.format(getString(R.string.invite_folk_text_hint_info),
					getString(R.string.join_album_text_hint_two_phone)));
		}
		// Shows the code stored with this gallery's info first. A missing gallery or code leaves
		// an empty string.
		GalleryInfo gi = mAlbumVO == null ? null : GalleryBiz.getInstance().getGalleryInfo(mAlbumVO.getGalleryId());
		// Shows the code stored with this gallery's info first; a missing gallery or code leaves
		// an empty string.
		mInviteCode = (gi == null || TextUtils.isEmpty(gi.inviteCode)) ? "" : gi.inviteCode;
		mTvInviteCode.setText(mInviteCode);
		mRotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.refresh_invite_code_rotate);
		// LinearInterpolator keeps the icon spinning at a constant speed.
		mRotateAnim.setInterpolator(new LinearInterpolator());
	}

	@Override
	public void registerListener() {
		super.registerListener();
		mIvRefresh.setOnClickListener(new InviteFolkRefreshCodeClickListener());
		mRotateAnim.setAnimationListener(new RefreshCodeAnimationListener());
		mBtnSendCode.setOnClickListener(new InviteFolkSendClickListener());
	}

	@Override
	protected TitleBarMode obtainMode() {
		return TitleBarMode.custom().setTitleMode(TitleBarModel.display).setLeftMode(TitleBarModel.gone)
				.setCentreMode(TitleBarModel.visible_tv).setRightMode(TitleBarModel.gone)
				.setBackdropIds(R.drawable.bg_header_orange_sub, R.drawable.bg_header_orange)
				.setCentreTvStr(getString(R.string.invite_folk_title_info)).build();
	}

	/**
	 * Reads a code from the same preferences file and key that saveInviteCode writes; a
	 * preferences error is logged and yields an empty string.
	 */
	private String obtainInviteCode() {
		String inviteCode = "";
		try {
			inviteCode = PreferencesTools.getString("FamilyPreferences_v2", "InviteCode");
			mLogger.debug(" Obtain Local InviteCode");
		} catch (PreferencesException e) {
			e.printStackTrace();
			mLogger.error(" Obtain Local InviteCode Error : " + e.toString(), e);
		}
		return inviteCode;
	}

	/**
	 * Preferences errors are only logged, so the code on screen can differ from the saved one.
	 */
	private void saveInviteCode(final String inviteCode) {
		try {
			PreferencesTools.putString("FamilyPreferences_v2", "InviteCode", inviteCode);
			mLogger.debug(" Save InviteCode Complete");
		} catch (PreferencesException e) {
			e.printStackTrace();
			mLogger.error(" Save InviteCode Error : " + e.toString(), e);
		}
	}

	public static void startActivity(Activity act, AlbumVO albumVO) {
		Intent intent = new Intent(act, InviteFolkActivity.class);
		intent.putExtra("album", albumVO);
		act.startActivity(intent);
	}

	/**
	 * Same as startActivity, but the caller gets a result back under requestCode.
	 */
	public static void startActivityForResult(Activity act, int requestCode, AlbumVO albumVO) {
		Intent intent = new Intent(act, InviteFolkActivity.class);
		intent.putExtra("album", albumVO);
		act.startActivityForResult(intent, requestCode);
	}

	private final class InviteFolkRefreshCodeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Taps are ignored while the icon is spinning.
			if (mAnimRun) {
				return;
			}
			mIvRefresh.startAnimation(mRotateAnim);
			GalleryBiz.getInstance().asyncGetInviteCode(mAlbumVO.getGalleryId(),
					new IAsyncCallback<ProtResultModel>() {
						@Override
						public void onResult(ProtResultModel value) {
							// Stops the spin whatever the outcome, before the status is checked.
							mIvRefresh.clearAnimation();
							if (RequestProcessor.processRequestStatus(value, null, InviteFolkActivity.this, 10000)) {
								GalleryInfo gi = GalleryBiz.getInstance().getGalleryInfo(mAlbumVO.getGalleryId());
								if (gi == null) {
									AlertUtil.showErrorInfo(R.string.album_info_is_null);
								} else if (TextUtils.isEmpty(gi.inviteCode)) {
									AlertUtil.showErrorInfo(R.string.invite_code_is_empty);
								} else {
									// Only a non-empty code replaces the shown one and is saved to
									// preferences.
									mInviteCode = gi.inviteCode;
									mTvInviteCode.setText(mInviteCode);
									saveInviteCode(mInviteCode);
								}
							}
						}
					});
		}
	}

	private final class InviteFolkSendClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (mAnimRun) {
				// While a refresh spin runs, the user gets a toast instead of the invite screen.
				makeText(getString(R.string.unable_send_invite_code_hint_info), Toast.LENGTH_SHORT);
			} else {
				InviteActivity.startActivity(InviteFolkActivity.this, mAlbumVO);
			}
		}
	}

	private final class RefreshCodeAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
			mAnimRun = true;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			mAnimRun = false;
		}
	}
}
