/*
 * Lets the user type an invite code to join a family album. onCreate looks up the views, builds
 * the loading dialog and hint text, then wires the confirm button to submit. submit checks for a
 * network connection and a non-empty code, shows the loading dialog and calls
 * GalleryBiz.asyncAgreeMemberJoin. The callback dismisses the dialog and, when RequestProcessor
 * reports success, clears the last photo id, returns result 10004 and finishes. onDestroy
 * dismisses and releases the dialog.
 */
package com.syvaria.familygallery.ec.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.familygallery.biz.GalleryBiz;
import com.syvaria.familygallery.ec.FamilyAlbumApplication;
import com.syvaria.familygallery.ec.R;
import com.syvaria.familygallery.ec.manager.OutEventManager;
import com.syvaria.familygallery.ec.model.TitleBarMode;
import com.syvaria.familygallery.ec.processor.RequestProcessor;
import com.syvaria.familygallery.ec.ui.base.TitleBarActivity;
import com.syvaria.familygallery.ec.utils.AlertUtil;
import com.syvaria.familygallery.ec.widget.FamilyAlbumLoadDialog;
import com.syvaria.familygallery.protocol.IAsyncCallback;
import com.syvaria.familygallery.protocol.model.ProtResultModel;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;

public class JoinAlbumActivity extends TitleBarActivity {
	private EditText mEtInviteCode;
	private Button mBtnJoin;
	private FamilyAlbumLoadDialog mJoinLoading;
	private TextView mTvHint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_album_layout);
		// initView must run first: loadDataAndShowUi writes into mTvHint and registerListener
		// attaches to mBtnJoin, and both fields are only set there.
		initView();
		loadDataAndShowUi();
		registerListener();
	}
	
	@Override
	public void initView() {
		super.initView();
		mEtInviteCode = (EditText) findViewById(R.id.et_join_album_invite_code);
		mBtnJoin = (Button) findViewById(R.id.btn_join_album_confirm);
		mTvHint = (TextView) findViewById(R.id.tv_join_album_hint);
	}

	@Override
	public void loadDataAndShowUi() {
		super.loadDataAndShowUi();
		// Created once and reused by every submit; its message is the same string the title bar
		// shows.
		mJoinLoading = new FamilyAlbumLoadDialog(mContext);
		mJoinLoading.setMessage(getString(R.string.join_album_title_info));
		
		// VERSION_HOME is the desktop product, otherwise the phone one
		if (mApplication.getVersion() == FamilyAlbumApplication.VERSION_HOME) {
			// The shared hint template takes one argument, filled with the desktop or phone
			// wording.
			mTvHint.setText(String.format(getString(R.string.join_album_text_hint_two), getString(R.string.join_album_text_hint_two_desktop)));
		} else {
			mTvHint.setText(String.format(getString(R.string.join_album_text_hint_two), getString(R.string.join_album_text_hint_two_phone)));
		}
	}

	@Override
	public void registerListener() {
		super.registerListener();
		mBtnJoin.setOnClickListener(new ConfirmJoinAlbumClickListener());
	}
	
	private void submit() {
		// With no connection, the method stops before reading the code, so no dialog appears and
		// no request is sent.
		if (NetworkCenter.getInstance(this).getNetType() == NetType.NONE) {
			AlertUtil.showNetworkAlert(this);
			return ;
		}
		String inviteCode = mEtInviteCode.getText().toString();
		// Only null or zero-length text is rejected here; a code made of spaces is still sent.
		if (TextUtils.isEmpty(inviteCode)) {
			makeText(getString(R.string.join_album_edit_input_invite_code_hint), Toast.LENGTH_SHORT);
			return ;
		}

		// The null check covers the field being cleared in onDestroy, and isShowing keeps show
		// from being called on a dialog that is already up.
		if (mJoinLoading != null && !mJoinLoading.isShowing()) {
			mJoinLoading.show();
		}
		
		GalleryBiz.getInstance().asyncAgreeMemberJoin(inviteCode, new IAsyncCallback<ProtResultModel>() {
			@Override
			public void onResult(ProtResultModel value) {
				// mJoinLoading is null once onDestroy has run, so this check keeps a late result
				// from touching the released dialog.
				if (mJoinLoading != null && mJoinLoading.isShowing()) {
					mJoinLoading.dismiss();
				}
				
				// On a false result nothing more happens here beyond the dismissal above, and the
				// user stays on the screen to try again.
				if (RequestProcessor.processRequestStatus(value, null, JoinAlbumActivity.this, 10000)) {
					makeText(getString(R.string.related_album_succeed), Toast.LENGTH_SHORT);
					OutEventManager.getInstance().clearLastPhotoId();
					// Result code 10004 reaches the caller's onActivityResult only when it
					// launched this screen through startActivityForResult.
					setResult(10004);
					finish();
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected TitleBarMode obtainMode() {
		return TitleBarMode.custom()
				.setTitleMode(TitleBarActivity.TitleBarModel.display)
				.setLeftMode(TitleBarActivity.TitleBarModel.gone)
				.setCentreMode(TitleBarActivity.TitleBarModel.visible_tv)
				.setRightMode(TitleBarActivity.TitleBarModel.gone)
				.setBackdropIds(R.drawable.bg_header_orange_sub, R.drawable.bg_header_orange)
				.setCentreTvStr(getString(R.string.join_album_title_info))
				.build();
	}
	
	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog window is not left attached to the
		// finishing activity.
		if (mJoinLoading != null && mJoinLoading.isShowing()) {
			mJoinLoading.dismiss();			
		}
		mJoinLoading = null;
		
		super.onDestroy();
	}
	
	private final class ConfirmJoinAlbumClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			submit();
		}
	}
	
	public static void startActivity(Activity act) {
		Intent intent = new Intent(act, JoinAlbumActivity.class);
		act.startActivity(intent);
	}
	
	public static void startActivityForResult(Activity act, int requestCode) {
		Intent intent = new Intent(act, JoinAlbumActivity.class);
		act.startActivityForResult(intent, requestCode);
	}
}
