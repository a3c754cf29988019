/*
 * Entry screen that lets a user register or log in to the account and then reports the outcome to
 * whoever started it. init reads the launch extras and either finishes at once for an already
 * logged-in user or shows one of two layouts. Register and login taps start child screens, and
 * onActivityResult routes their results by request code into one of three flows: the boot flow
 * (member check, then a step count returned to the caller), the USE_ACCOUNT action flow (an
 * authorization code and/or user info returned through getCode, confirmAuthorize and
 * setInfoResult), or the logged-in screen. The launch fields and the single progress dialog are
 * shared by all of these paths.
 */
package com.syvaria.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.BuildInfo;
import com.syvaria.account.biz.Consts.SyvariaStatus;
import com.syvaria.account.biz.interfaces.ResultCallback;
import com.syvaria.account.biz.manager.ChargeManager;
import com.syvaria.account.biz.manager.OAuth2Manager;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.manager.VerifyCodeManager.VerifyCodeType;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.utils.PreferenceUtil;
import com.syvaria.account.biz.utils.StringUtil;
import com.syvaria.account.biz.vo.User;
import com.syvaria.account.consts.LoginConsts.LoginInfoType;
import com.syvaria.account.consts.UIConsts;
import com.syvaria.account.consts.UIConsts.RegResultType;
import com.syvaria.account.manager.CallerManager;
import com.syvaria.account.processor.FastRegProcessor;
import com.syvaria.account.ui.charge.BeMemberActivity;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.account.ui.utils.RequestHelper;
import com.syvaria.account.ui.utils.TransparentBackgroundUtil;
import com.syvaria.account.ui.utils.UiUtil;
import com.syvaria.account.ui.vo.HeaderHolder;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.ui.SyvariaBaseActivity;

public class UseSyvariaAccountActivity extends SyvariaBaseActivity {

	/**
	 * Key of the int extra that carries the boot step counter into this screen and back out to the
	 * caller.
	 */
	private final String STEPS = "steps";
	private TextView tvTip;
	/**
	 * Created on the first register tap and reused for later taps; released in onDestroy.
	 */
	private FastRegProcessor mFastRegProcessor;
	/**
	 * Holds at most one dialog, because showProgressDialog dismisses the current one before
	 * creating the next.
	 */
	private SyvariaProgressDialog mProgressDialog;
	private int type;
	/**
	 * Step counter received from the caller; processBootResult and onCancel increment it before
	 * returning it, so 2 in becomes 3 out.
	 */
	private int steps;
	private String appId;
	private String redirectUrl;
	/**
	 * Chooses, in the switch statements below, which of the authorization code and the user info
	 * are handed back to the caller.
	 */
	private int returnType;
	private String action;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	/**
	 * Reads every launch field from the current intent, so it must run after setIntent when a new
	 * intent arrives.
	 */
	private void init() {
		action = getIntent().getAction();
		type = getIntent().getIntExtra("extra_type", UIConsts.TYPE_DEFAULT);
		appId = getIntent().getStringExtra("app_id");
		redirectUrl = getIntent().getStringExtra("redirect_url");
		returnType = getIntent().getIntExtra("return_type", LoginInfoType.NONE);
		steps = getIntent().getIntExtra(STEPS, 0);
		// Runs on every init, including re-entry through onNewIntent; getCode later asks
		// CallerManager for the calling app's signature.
		CallerManager.getInstance().recordCallingPackage(this);
		User user = UserManager.getInstance().getLoggedUser();
		switch (type) {
		case UIConsts.TYPE_BOOT:
			if (user == null) {
				setContentView(R.layout.act_use_syvaria_account);
			} else {
				// Boot flow with a logged-in user returns the incremented step count at once; the
				// return skips the view setup below, which needs a content view that this branch
				// never sets.
				processBootResult();
				return;
			}
			break;
		default:
			if (user == null) {
				setContentView(R.layout.act_use_syvaria_account_2);				
			} else {
				// A logged-in user still sees the screen under the USE_ACCOUNT action, so the flow
				// can go on to return a code or user info to the calling app; any other action
				// goes straight to the logged-in screen.
				if (StringUtil.equals(action, "com.syvaria.account.intent.action.USE_ACCOUNT")) {
					setContentView(R.layout.act_use_syvaria_account_2);				
				} else {
					onInternalLoginSucceed();
				    return;
				}
			}
			break;
		}

		//Keep this Activity border transparent.
		TransparentBackgroundUtil.setTransparent(this);

		HeaderHolder header = new HeaderHolder(getWindow().getDecorView());
		header.setType(HeaderHolder.TYPE_NO_MENU);
		header.tvTitle.setText(R.string.use_syvaria_account);
		UiUtil.processHeader(header, type);
		
		tvTip = (TextView) findViewById(R.id.tv_tip);
		// The tip text depends on the build variant.
		if (BuildInfo.getVersionType() == BuildInfo.VersionType.HOME_BUILD_IN) {
			tvTip.setText(R.string.use_syvaria_account_home_version_tip2);				
		} else {
			tvTip.setText(R.string.use_syvaria_account_tip2);				
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the original intent and init would
		// re-read the old extras.
		setIntent(intent);
		init();
	}
	
	/**
	 * Checks the network first, then runs SMS registration; the processor's callback passes the
	 * registered phone to login so the login screen starts with that number.
	 */
	public void onRegister(View v){
		if(!NetworkUtil.isConnected()) {
			AlertUtil.showNetworkAlert(this);
			return;
		}
		
		if (mFastRegProcessor == null) {
			mFastRegProcessor = new FastRegProcessor(this, type, new ResultCallback<String>() {
				@Override
				public void onResult(String phone) {
					login(phone);
				}
			});
		}
		mFastRegProcessor.regWithSms();
	}

	public void onLogin(View v){
		login(null);
	}
	
	/**
	 * phone is null when the tap comes from onLogin. Under the USE_ACCOUNT action, appId,
	 * redirectUrl and returnType are forwarded so the login screen can carry the authorization
	 * request.
	 */
	private void login(String phone) {
		if (StringUtil.equals(action, "com.syvaria.account.intent.action.USE_ACCOUNT")) {
			PhoneNumberActivity.startActivityForResultAndInfo(this, UIConsts.REQUEST_CODE_LOGIN, type, VerifyCodeType.SMS_LOGIN, 
					phone, appId, redirectUrl, returnType);
		} else {
		    PhoneNumberActivity.startActivityForResult(this, UIConsts.REQUEST_CODE_LOGIN, type, VerifyCodeType.SMS_LOGIN, phone);
		}
	}
	
	public void onCancel(View v) {
		if (type == UIConsts.TYPE_BOOT) {
			Intent intent = new Intent();
			// Cancelling the boot flow still reports RESULT_OK with the counter advanced, e.g.
			// steps 0 becomes 1. Other types finish without setting a result.
			intent.putExtra(STEPS, ++steps);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logger.debug(String.format("onActivityResult resultCode=%d, type=%d", resultCode, type));
		// 3 is the request code checkMemberService uses for BeMemberActivity. It is handled before
		// the resultCode check, so any outcome of that screen, including cancel, ends the boot
		// flow.
		if (requestCode == 3) {
			if (type == UIConsts.TYPE_BOOT) {
				processBootResult();
			}
    		return;
		}
		
		// Every other request is ignored unless it returns RESULT_OK, and the branches below read
		// extras from data without a null check.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case UIConsts.REQUEST_CODE_REGISTER:
				// A missing reg_result_type counts as success. A redirect sends the phone to
				// login, and success opens the success screen with phone and password.
				if (data.getIntExtra("reg_result_type", RegResultType.REG_SUCCEED) == RegResultType.REDIRECT_TO_LOGIN) {
					String phone = data.getStringExtra("extra_phone");
		    		login(phone);
				} else {
					String phone = data.getStringExtra("extra_phone");
					String pwd = data.getStringExtra("extra_password");
		    		RegSucceedActivity.startActivityForResult(this, UIConsts.REQUEST_CODE_REGISTER_SUCCEED, 
			    			phone, pwd, type, RegSucceedActivity.RegType.REGISTER);
				}
				break;
			case UIConsts.REQUEST_CODE_REGISTER_SUCCEED:
	    		if (type == UIConsts.TYPE_BOOT) {
	    			if (UserManager.getInstance().isLoggedIn()) {
	    				checkMemberService();
	    			} else {
	    				LoginActivity.startActivityForResult(this, UIConsts.REQUEST_CODE_LOGIN, type, null);
	    			}
	    		} else {
    				// For CODE a fresh code is always fetched. For CODE_AND_USER_INFO a fetch
    				// happens only when the success screen returned no code; an empty or null code
    				// triggers getCode with the returned user info.
    				if (StringUtil.equals(action, "com.syvaria.account.intent.action.USE_ACCOUNT")) {
						if (UserManager.getInstance().isLoggedIn()) {
	    					String code = data.getStringExtra("code");
	    					String userInfo = data.getStringExtra("user_info");
							switch (returnType) {
							case LoginInfoType.CODE:
								getCode(PreferenceUtil.getLoggedUserId(), null);
								break;
							case LoginInfoType.USER_INFO:
								setInfoResult(null, userInfo);
								break;
							case LoginInfoType.CODE_AND_USER_INFO:
								if (TextUtils.isEmpty(code)) {
									getCode(PreferenceUtil.getLoggedUserId(), userInfo);								
								} else {
									setInfoResult(code, userInfo);								
								}
								break;
							default:
								setInfoResult(null, null);
								break;
							}
						} else {
	    	    			// Not logged in after registering, so login is started again with the
	    	    			// authorization parameters carried along.
	    	    			PhoneNumberActivity.startActivityForResultAndInfo(this, UIConsts.REQUEST_CODE_LOGIN, 
	    	    					type, VerifyCodeType.SMS_LOGIN, null, appId, redirectUrl, returnType);
						}
	    			} else {
		    			if (UserManager.getInstance().isLoggedIn()) {
		    				onInternalLoginSucceed();
		    			} else {
		    				LoginActivity.startActivityForResult(this, UIConsts.REQUEST_CODE_LOGIN, type, null);
		    			}
	    			}
	    		}
    			break;
			case UIConsts.REQUEST_CODE_LOGIN:
	    		// In the boot flow, if login reports OK but nobody is logged in, nothing happens
	    		// and the screen stays open.
	    		if (type == UIConsts.TYPE_BOOT) {
	    			if (UserManager.getInstance().isLoggedIn()) {
	    				checkMemberService();
	    			}
	    		} else {
    				if (StringUtil.equals(action, "com.syvaria.account.intent.action.USE_ACCOUNT")) {
    					// The code and user info from the login screen are passed to the caller
    					// unchanged.
    					String code = data.getStringExtra("code");
    					String userInfo = data.getStringExtra("user_info");
    					setInfoResult(code, userInfo);
	    			} else {
	    				onInternalLoginSucceed();
	    			}
	    		}
				break;
			default:
				if (type == UIConsts.TYPE_BOOT) {
					processBootResult();
				}
				break;
			}
		}
	}
	
	/**
	 * Queries membership time in the background. Membership is valid when now lies in the
	 * inclusive range [start, end], e.g. now 100, start 50, end 100 is inside; in that case the
	 * boot flow ends only when type is 1. Outside the range, or on a bad query status,
	 * BeMemberActivity opens with request code 3. Request failures show an error and leave the
	 * screen open.
	 */
	private void checkMemberService() {
		if(!NetworkUtil.isConnected()) {
			AlertUtil.showNetworkAlert(this);
			return;
		}
		
		showProgressDialog(getString(R.string.getting_member_info));

		new AsyncTask<Void, Void, ChargeManager.MemberTimeResult>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected ChargeManager.MemberTimeResult doInBackground(Void... params) {
				ChargeManager.MemberTimeResult r = ChargeManager.getInstance().getMemberTime();
				return r;
			}

			@Override
			protected void onPostExecute(ChargeManager.MemberTimeResult result) {
				dismissProgressDialog();
				if (RequestHelper.isSyvariaRequestResultOk(result)) {
					if (ChargeManager.isQueryMemberTimeStatusOk(result.getResponseStatus())){
						long ct = result.getNow();
						if (ct >= result.getStartTime() && ct <= result.getEndTime()) {
							if (type == 1) {
				    			processBootResult();
							}
						} else {
				    		BeMemberActivity.startActivityForResult(UseSyvariaAccountActivity.this, 3, 
				    				2, true);
						}
					} else {
			    		BeMemberActivity.startActivityForResult(UseSyvariaAccountActivity.this, 3, 
			    				2, true);
					}
				} else {
					AlertUtil.showErrorInfo(RequestHelper.getRequestErrorInfo(result));
				}
			}
		}.execute();
	}
	
	/**
	 * Always finishes with RESULT_OK, and either extra may be null.
	 */
	private void setInfoResult(String code, String userInfo) {
		Intent intent = new Intent();
		intent.putExtra("code", code);
		intent.putExtra("user_info", userInfo);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Opens the logged-in screen and closes this one, so back navigation does not return here.
	 */
	private void onInternalLoginSucceed() {
		LoggedInActivity.startActivity(UseSyvariaAccountActivity.this);
		UseSyvariaAccountActivity.this.finish();
	}
	
	/**
	 * Advances the caller's step counter by one, e.g. 1 becomes 2, and finishes with RESULT_OK.
	 */
	private void processBootResult() {
		steps ++;
		Intent intent = new Intent();
		intent.putExtra(STEPS, steps);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Requests authorization for appId and redirectUrl using the calling app's signature. The
	 * callback is posted to the main thread so the dialog and activity calls run there, whatever
	 * thread delivers the result.
	 */
	private void getCode(final String openId, final String userInfo) {
		showProgressDialog(getString(R.string.getting_user_info));
		
		String md5Sign = CallerManager.getInstance().getCallingAppSign(this);
		OAuth2Manager.getInstance().getAuthorizeAsync(OAuth2Manager.ForceType.AUTO, appId, redirectUrl, 
				md5Sign, new ResultCallback<OAuth2Manager.AuthorizeResult>() {
					@Override
					public void onResult(final OAuth2Manager.AuthorizeResult result) {
						AppHelper.getMainHandler().post(new Runnable() {
							@Override
							public void run() {
								dismissProgressDialog();
								if (RequestHelper.processSyvariaRequestStatus(result, null)) {
									switch (result.getResponseStatus()) {
									// SEE_OTHER is the status treated as success here: the code
									// and/or the userInfo passed in are returned according to
									// returnType.
									case SyvariaStatus.SEE_OTHER:
										switch (returnType) {
										case LoginInfoType.CODE:
											setInfoResult(result.getAuthorizeCode(), null);
											break;
										case LoginInfoType.USER_INFO:
											setInfoResult(null, userInfo);
											break;
										case LoginInfoType.CODE_AND_USER_INFO:
											setInfoResult(result.getAuthorizeCode(), userInfo);
											break;
										default:
											setInfoResult(null, null);
											break;
										}
										break;
									case SyvariaStatus.AUTHORIZE_NEED_COMFIRM:
										// The server asks for confirmation, so the code and
										// cookies from this response go to confirmAuthorize, which
										// issues the second request.
										confirmAuthorize(result.getAuthorizeCode(), result.getCookies(), openId, userInfo);
										break;
									default:
										AlertUtil.showErrorInfo(getString(R.string.request_auth_error) + result.getMessage());
										break;
									}
								}
							}
						});
					}
				});
	}
	
	/**
	 * Runs the confirmation request off the main thread with the xxxCode and cookies from getCode.
	 * On SEE_OTHER it applies the same returnType mapping as getCode; any other status shows an
	 * error and keeps the screen open.
	 */
	private void confirmAuthorize(final String xxxCode, final String cookies, final String openId, final String userInfo){
		showProgressDialog(getString(R.string.getting_user_info));
		
		new AsyncTask<Void, Void, OAuth2Manager.AuthorizeResult>(){
			@Override
			protected void onPreExecute() {
			}
			@Override
			protected OAuth2Manager.AuthorizeResult doInBackground(Void... params) {
				OAuth2Manager.AuthorizeResult r = OAuth2Manager
						.getInstance().confirmAuthorize(xxxCode, appId, cookies);
				return r;
			}
			@Override
			protected void onPostExecute(OAuth2Manager.AuthorizeResult result) {
				dismissProgressDialog();
				if (RequestHelper.processSyvariaRequestStatus(result, null)) {
					if (result.getResponseStatus() == SyvariaStatus.SEE_OTHER) {
						switch (returnType) {
						case LoginInfoType.CODE:
							setInfoResult(result.getAuthorizeCode(), null);
							break;
						case LoginInfoType.USER_INFO:
							setInfoResult(null, userInfo);
							break;
						case LoginInfoType.CODE_AND_USER_INFO:
							setInfoResult(result.getAuthorizeCode(), userInfo);
							break;
						default:
							setInfoResult(null, null);
							break;
						}
					} else {
						AlertUtil.showErrorInfo(getString(R.string.auth_confirm_error) + result.getMessage());
					}
				}
			}
		}.execute();
	}
	
	/**
	 * Only extra_type is set, so action is null and the USE_ACCOUNT branches are not taken for
	 * screens started this way.
	 */
	public static void startActivity(Context ctx, int type){
		Intent intent = new Intent(ctx, UseSyvariaAccountActivity.class);
		intent.putExtra("extra_type", type);
		ctx.startActivity(intent);
	}
	
	public static void startActivityForResult(Activity act, int requestCode, int type){
		Intent intent = new Intent(act, UseSyvariaAccountActivity.class);
		intent.putExtra("extra_type", type);
		act.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses the dialog before the activity goes away so it does not outlive the activity's
		// window.
		dismissProgressDialog();
		if (mFastRegProcessor != null) {
			mFastRegProcessor.release();
		}
		super.onDestroy();
	}
	
	private void showProgressDialog(String message) {
		dismissProgressDialog();
		mProgressDialog = new SyvariaProgressDialog(this);
		// Not cancelable by back or outside touch; only the code paths above dismiss it.
		mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(message);
		AlertUtil.showDialog(mProgressDialog);
	}

	private void dismissProgressDialog(){
		AlertUtil.dismissDialog(mProgressDialog);
		// Cleared so a later dismiss call does not act on a dialog that is already closed.
		mProgressDialog = null;
	}
	
	public void onTest(View v) {
	}
	
	/**
	 * Created when the instance is constructed, and used by onActivityResult to log result codes.
	 */
	private final JLogger logger = JLogger.getLogger(getClass().getSimpleName());
}
