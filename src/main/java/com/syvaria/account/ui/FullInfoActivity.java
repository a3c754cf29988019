/*
 * Shows the logged-in user's real name and ID-card number read-only, then lets the user edit and
 * submit them. The views are filled from the `UserManager` cached user, and the server is queried
 * in the background only when either value is missing. The first tap on the bottom button switches
 * to edit mode. The second tap validates the input and submits it, returning `RESULT_OK` on
 * success. A `UserManager` listener added in `init` and removed in `onDestroy` reloads the info on
 * login or info change and closes the screen on logout.
 */
package com.syvaria.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.vo.RequestResult;
import com.syvaria.account.biz.vo.User;
import com.syvaria.account.consts.UIConsts;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.account.ui.utils.IDCard;
import com.syvaria.account.ui.utils.InputMethodUtil;
import com.syvaria.account.ui.utils.RequestHelper;
import com.syvaria.account.ui.utils.ToastUtil;
import com.syvaria.account.ui.utils.TransparentBackgroundUtil;
import com.syvaria.account.ui.utils.UiUtil;
import com.syvaria.account.ui.vo.HeaderHolder;
import com.syvaria.account.widget.MyScrollView;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.library.ui.SyvariaBaseActivity;

import java.util.regex.Pattern;

public class FullInfoActivity extends SyvariaBaseActivity {

	private SyvariaProgressDialog mProgressDialog;
	
	private TextView tvName, tvIdCard;
	private EditText etName, etIdCard;
	private Button btnBottom;
	
	/**
	 * False while the read-only text views are shown; `onNext` sets it true once and nothing
	 * resets it, so later taps always validate and submit.
	 */
	private boolean isEdit = false;
	/**
	 * Cached values written by `loadUserInfo` and copied into both the text views and the edit
	 * fields by `showUserInfo`; both are null until a user is loaded.
	 */
	private String name = null, idCardNo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		init();
	}
	
	private void init() {
		setContentView(R.layout.act_full_info_2);

		TransparentBackgroundUtil.setTransparent(this);
		HeaderHolder header = new HeaderHolder(getWindow().getDecorView());
		header.setType(HeaderHolder.TYPE_NO_MENU);
    	header.tvTitle.setText(R.string.full_info);
		UiUtil.processHeader(header, UIConsts.TYPE_DEFAULT);
		
		tvName = (TextView)findViewById(R.id.tv_name);
		tvIdCard = (TextView)findViewById(R.id.tv_id_card);

		etName = (EditText)findViewById(R.id.et_name);
		etIdCard = (EditText)findViewById(R.id.et_id_card);
		
		btnBottom = (Button)findViewById(R.id.btn_bottom);
		
		MyScrollView layoutMiddle = (MyScrollView)findViewById(R.id.layout_middle);

		// Runs before any data is loaded, so the views start with the null field values;
		// `loadUserInfo` calls it again once values exist.
		showUserInfo();
		loadUserInfo();

		// Any touch on the scrolling middle area hides the soft keyboard.
		layoutMiddle.setTouchCallback(new MyScrollView.TouchCallback() {
			@Override
			public void onTouchEvent(MotionEvent ev) {
				hideInputMethod();
			}
		});
		
		initListener();
	}
	
	/**
	 * Does nothing if no user is logged in; otherwise shows cached values, or fetches them when
	 * the name or ID number is empty.
	 */
	private void loadUserInfo() {
		final User u = UserManager.getInstance().getLoggedUser();
		if (u != null) {
			name = u.getName();
			idCardNo = u.getIdCardNo();
			
        	// A fetch happens only when one of the two values is missing, e.g. a cached user with
        	// a name but an empty ID number.
        	if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCardNo)) {
				if (!NetworkUtil.isConnected()) {
					AlertUtil.showNetworkAlert(this);
				} else {
					showProgressDialog(getString(R.string.loading));
	
			        new AsyncTask<Void, Void, UserManager.UserResult>() {
						@Override
						protected void onPreExecute() {
						}
		
						@Override
						protected UserManager.UserResult doInBackground(Void... params) {
							return UserManager.getInstance().getUserInfo(u.getOpenId());
						}
		
						@Override
						protected void onPostExecute(UserManager.UserResult result) {
							dismissProgressDialog();
		
							// When the fetched result is rejected the screen closes, since there
							// is no info to show.
							if (RequestHelper.processSyvariaResult(result, null)) {
								// Shadows the outer `u`; only the server copy feeds the fields
								// here.
								User u = result.getUser();
								if (u != null) {
									name = u.getName();
									idCardNo = u.getIdCardNo();
									
									showUserInfo();
								}
							} else {
								finish();
							}
						}
			        }.execute();
				}
        	} else {
        		showUserInfo();
        	}
        }
	}
	
	private void showUserInfo() {
		tvName.setText(name);
		tvIdCard.setText(idCardNo);
		
		etName.setText(name);
		etIdCard.setText(idCardNo);
	}
	
	/**
	 * First call swaps the text views for edit fields and relabels the button. Later calls check
	 * the name length, name pattern, empty ID and ID validity in that order, stopping at the first
	 * failure with a toast and focus on the faulty field.
	 */
	public void onNext(View v) {
		if (!isEdit) {
			isEdit = true;
			tvName.setVisibility(View.GONE);
			tvIdCard.setVisibility(View.GONE);
			etName.setVisibility(View.VISIBLE);
			etIdCard.setVisibility(View.VISIBLE);

			btnBottom.setText(R.string.ok);
		} else {
			// Local `name` shadows the field, so the cached value stays unchanged until a reload.
			String name = etName.getText().toString();
			// Only lengths 2 to 32 pass: a 1-character or 33-character name is rejected before the
			// pattern check.
			if (TextUtils.isEmpty(name) || name.length() > 32 || name.length() < 2) {
				ToastUtil.showTimeShort(R.string.please_input_real_name);
				etName.requestFocus();
				return;
			}
			// Chinese characters, optionally separated by single dots (up to four parts)
			Pattern regexName = Pattern.compile("[\u4e00-\u9fa5]+([.]{0,1}[\u4e00-\u9fa5]+){0,3}");
			// `matches()` must cover the whole input, so a leading or trailing dot fails.
			if (!regexName.matcher(name).matches()) {
				ToastUtil.showTimeShort(R.string.please_input_right_name);
				etName.requestFocus();
				return;
			}
			
			String idCard = etIdCard.getText().toString();
			if (TextUtils.isEmpty(idCard)) {
				ToastUtil.showTimeShort(R.string.please_input_id_card_no);
				etIdCard.requestFocus();
				return;
			}
			if (!IDCard.IDCardValidate(idCard)) {
				ToastUtil.showTimeShort(R.string.please_input_id_card_right);
				etIdCard.requestFocus();
				return;
			}
			
			if (!NetworkUtil.isConnected()) {
				AlertUtil.showNetworkAlert(this);
			} else {
				editInfo(name, idCard);
			}
		}
	}
	
	/**
	 * Checks again that a user is logged in before submitting, because the login state can change
	 * after the screen opened.
	 */
	private void editInfo(final String name, final String idCard) {
		User u = UserManager.getInstance().getLoggedUser();
		if (u == null) {
			ToastUtil.showTimeShort(R.string.please_login);
		} else {
			showProgressDialog(getString(R.string.modifying_info));
	
	        new AsyncTask<Void, Void, RequestResult>() {
				@Override
				protected void onPreExecute() {
				}

				@Override
				protected RequestResult doInBackground(Void... params) {
					return UserManager.getInstance().modifyUserIdCard(name, idCard);
				}

				@Override
				protected void onPostExecute(RequestResult result) {
					dismissProgressDialog();

					// On failure the dialog just closes and the screen stays in edit mode, so the
					// user can retry.
					if (RequestHelper.processSyvariaResult(result, null)) {
						AlertUtil.showErrorInfo(null, R.string.modify_succeed);
						setResult(RESULT_OK);
						finish();
					}
				}
	        }.execute();
		}
	}
	
	private void hideInputMethod() {
		InputMethodUtil.hideInputMethod(this);
	}
	
	/**
	 * Dismisses any open dialog and unregisters the listener so `UserManager` stops calling back
	 * into this destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		removeListener();
		super.onDestroy();
	}
	
	public static void startActivity(Context ctx) {
		Intent intent = new Intent(ctx, FullInfoActivity.class);
		ctx.startActivity(intent);
	}
	
	public static void startActivityForResult(Activity act, int requestCode) {
		Intent intent = new Intent(act, FullInfoActivity.class);
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * Dismisses any earlier dialog first so at most one is tracked. It is not cancelable, so the
	 * user cannot leave it while a request runs.
	 */
	private void showProgressDialog(String msg) {
		dismissProgressDialog();

		mProgressDialog = new SyvariaProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(msg);
		AlertUtil.showDialog(mProgressDialog);
	}
	
	private void dismissProgressDialog() {
		AlertUtil.dismissDialog(mProgressDialog);
		mProgressDialog = null;
	}
	
	private UserManager.UserInfoListener userInfoListener;
	
	private void initListener() {
		userInfoListener = new UserManager.UserInfoListener() {
			@Override
			public void onUserInfoChanged() {
				// Callbacks are posted to the main handler so view updates run on the main thread,
				// whichever thread `UserManager` calls from.
				AppHelper.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
				        loadUserInfo();
					}
				});
			}
			
			@Override
			public void onLogout() {
				AppHelper.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
			
			@Override
			public void onLogin() {
				AppHelper.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
				        loadUserInfo();
					}
				});
			}
		};
		
		UserManager.getInstance().addListener(userInfoListener);
	}
	
	private void removeListener() {
		UserManager.getInstance().removeListener(userInfoListener);
	}
}
