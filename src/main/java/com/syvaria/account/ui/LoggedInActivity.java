/*
 * Account home screen for the logged-in user. It shows the account name and entry points for
 * membership, full info, password change and logout. The member section is hidden for
 * `HOME_BUILD_IN` builds. The membership entry queries the member period in the background and
 * opens the member-service screen or the become-member screen. Logout first checks whether a
 * password exists; if not, it asks the user to set one and logs out once that succeeds. A
 * `UserManager` listener refreshes the account on login and closes the screen on logout.
 * `DataReportManager` `onUIStart`/`onUIStop` bracket the screen's life.
 */
package com.syvaria.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.BuildInfo;
import com.syvaria.account.biz.manager.ChargeManager;
import com.syvaria.account.biz.manager.DataReportManager;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.utils.PreferenceUtil;
import com.syvaria.account.biz.vo.User;
import com.syvaria.account.consts.UIConsts;
import com.syvaria.account.ui.charge.BeMemberActivity;
import com.syvaria.account.ui.charge.MemberServiceActivity;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.account.ui.utils.RequestHelper;
import com.syvaria.account.ui.utils.TransparentBackgroundUtil;
import com.syvaria.account.ui.utils.UiUtil;
import com.syvaria.account.ui.vo.HeaderHolder;
import com.syvaria.component.widget.SyvariaAlertDialog;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.library.ui.SyvariaBaseActivity;

public class LoggedInActivity extends SyvariaBaseActivity {

	/**
	 * Each dialog is kept in a field so `onDestroy` can dismiss it, and so showing a new one first
	 * removes the old one.
	 */
	private SyvariaProgressDialog mProgressDialog;
	private SyvariaAlertDialog mLogoutAlertDialog;
	private SyvariaAlertDialog mPwdAlertDialog;
	
	private TextView tvAccount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_logged_in_2);
		
		TransparentBackgroundUtil.setTransparent(this);
		// Paired with `onUIStop` in `onDestroy`.
		DataReportManager.getInstance().onUIStart();
		
		init();
	}
	
	private void init() {
		HeaderHolder header = new HeaderHolder(getWindow().getDecorView());
		header.setType(HeaderHolder.TYPE_NO_MENU);
		UiUtil.processHeader(header, UIConsts.TYPE_DEFAULT);
		
		tvAccount = (TextView)findViewById(R.id.tv_account);
		
		LinearLayout layoutMember = (LinearLayout)findViewById(R.id.layout_member);
		// The member section is visible for every version type except `HOME_BUILD_IN`.
		if (BuildInfo.getVersionType() != BuildInfo.VersionType.HOME_BUILD_IN) {
			layoutMember.setVisibility(View.VISIBLE);
		} else {
			layoutMember.setVisibility(View.GONE);
		}

		showUser();
		
		initListener();
	}
	
	/**
	 * Shows no account text when nobody is logged in.
	 */
	private void showUser() {
		User u = UserManager.getInstance().getLoggedUser();
		if (u != null) {
			tvAccount.setText(u.getAccount());
		} else {
			tvAccount.setText(null);
		}
	}
	
	/**
	 * The listener is removed before `init` registers a new one; otherwise the old listener would
	 * stay registered and could no longer be removed, since `userInfoListener` is overwritten.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
		removeListener();
		init();
	}
	
	public void onMemberService(View v) {
		if (!NetworkUtil.isConnected()) {
			AlertUtil.showNetworkAlert(this);
		} else {
			showProgressDialog(getString(R.string.getting_member_info));
	
	        new AsyncTask<Void, Void, ChargeManager.MemberTimeResult>() {
				@Override
				protected void onPreExecute() {
				}

				@Override
				protected ChargeManager.MemberTimeResult doInBackground(Void... params) {
					return ChargeManager.getInstance().getMemberTime();
				}

				@Override
				protected void onPostExecute(ChargeManager.MemberTimeResult result) {
					dismissProgressDialog();

					// The request itself must succeed before its status is checked; a failed
					// request only shows the error and opens nothing.
					if (RequestHelper.isSyvariaRequestResultOk(result)) {
						if (ChargeManager.isQueryMemberTimeStatusOk(result.getResponseStatus())) {
							// Both bounds are inclusive. With start 100 and end 200, now 150 or
							// 200 opens the member service with end time 200, while now 250 opens
							// the become-member screen.
							long ct = result.getNow();
							if (ct >= result.getStartTime() && ct <= result.getEndTime()) {
								MemberServiceActivity.startActivity(LoggedInActivity.this, result.getEndTime(), 
										2);
							} else {
								BeMemberActivity.startActivityForResult(LoggedInActivity.this, 3, 
										2, true);
							}
						} else {
							BeMemberActivity.startActivityForResult(LoggedInActivity.this, 3, 
									2, true);
						}
					} else {
						AlertUtil.showErrorInfo(RequestHelper.getRequestErrorInfo(result));
					}
				}
	        }.execute();
		}
	}
	
	public void onFullInfo(View v) {
		FullInfoActivity.startActivity(this);
	}
	
	public void onModifyPassword(View v) {
		ModifyPasswordActivity.startActivity(this);
	}
	
    /**
     * A logged-in user without a stored password is sent through the set-password prompt instead
     * of the logout confirmation.
     */
    public void onLogout(View v) {
    	User u = UserManager.getInstance().getLoggedUser();
    	if (u != null && !PreferenceUtil.getHasPWD()) {
    		showPwdAlertDialog();
    	} else {
    		showLogoutAlertDialog();
    	}
    }
    
    private void logout() {
    	UserManager.getInstance().logout(true);
    	finish();
    }
    
    public void onTest(View v) {
    }
    
	/**
	 * Only `RESULT_OK` for `REQUEST_CODE_SET_PWD` completes the logout. Cancelling the password
	 * screen leaves the user logged in.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case UIConsts.REQUEST_CODE_SET_PWD:
				logout();
				break;
			default:
				break;
			}
		}
	}
	
	private void initListener() {
		// Info changes are ignored here; the account text is refreshed only on login.
		userInfoListener = new UserManager.UserInfoListener() {
			@Override
			public void onUserInfoChanged() {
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
						showUser();
					}
				});
			}
		};
		
		UserManager.getInstance().addListener(userInfoListener);
	}
	
	private void removeListener() {
		UserManager.getInstance().removeListener(userInfoListener);
	}
	
	/**
	 * Dismisses all three dialogs and unregisters the listener before the screen goes, then closes
	 * the `onUIStart` reporting pair.
	 */
	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		dismissLogoutAlertDialog();
		dismissPwdAlertDialog();
		removeListener();
		DataReportManager.getInstance().onUIStop();
		super.onDestroy();
	}
	
	public static void startActivity(Context ctx) {
		Intent intent = new Intent(ctx, LoggedInActivity.class);
		ctx.startActivity(intent);
	}
	
	/**
	 * Assigned in `initListener`; reassigned on each `onNewIntent` after the previous listener is
	 * removed.
	 */
	private UserManager.UserInfoListener userInfoListener;
	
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
	
	private void showLogoutAlertDialog() {
		dismissLogoutAlertDialog();

		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
		builder.setContent(getString(R.string.confirm_logout));
		// The confirm button dismisses the dialog before `logout()` finishes the screen. The
		// cancel button has no listener and only closes the dialog.
		builder.setButtonOK(getString(R.string.exit), new SyvariaAlertDialog.IDialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				dismissLogoutAlertDialog();

				logout();
			}
		});
		builder.setButtonCancel(getString(R.string.return_), null);
		mLogoutAlertDialog = builder.create();
		AlertUtil.showDialog(mLogoutAlertDialog);
	}
	
	private void dismissLogoutAlertDialog() {
		AlertUtil.dismissDialog(mLogoutAlertDialog);
		mLogoutAlertDialog = null;
	}
	
	/**
	 * Has only an OK button. It leads to `PasswordActivity` in set-password mode, whose result is
	 * handled in `onActivityResult`.
	 */
	private void showPwdAlertDialog() {
		dismissPwdAlertDialog();

		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
		builder.setContent(getString(R.string.no_pwd_alert));
		builder.setButtonOK(getString(R.string.known), new SyvariaAlertDialog.IDialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				dismissPwdAlertDialog();

				PasswordActivity.startActivityForResult(LoggedInActivity.this, UIConsts.REQUEST_CODE_SET_PWD, 
						null, UIConsts.TYPE_DEFAULT, 
						PasswordActivity.PasswordType.SET_PWD);
			}
		});
		mPwdAlertDialog = builder.create();
		AlertUtil.showDialog(mPwdAlertDialog);
	}
	
	private void dismissPwdAlertDialog() {
		AlertUtil.dismissDialog(mPwdAlertDialog);
		mPwdAlertDialog = null;
	}
}
