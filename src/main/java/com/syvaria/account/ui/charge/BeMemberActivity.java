/*
 * Screen for becoming a member: it shows the current membership end date, a free-service offer, or
 * the charge options, depending on server queries. init picks the layout from the type extra and
 * registers a logout listener. It then either calls checkMemberService or shows the charge view at
 * once. checkMemberService may chain into getFreeServiceTime, and each query ends in show, which
 * decides which of the three sections is visible. The scan and activate buttons must first pass
 * check; an OK result from the screens they open is passed back to this screen's caller, and this
 * screen finishes.
 */
package com.syvaria.account.ui.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.BuildInfo;
import com.syvaria.account.biz.manager.ChargeManager;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.utils.DateUtil;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.biz.utils.PhoneUtil;
import com.syvaria.account.biz.vo.User;
import com.syvaria.account.manager.CallerManager;
import com.syvaria.account.ui.FullInfoActivity;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.account.ui.utils.RequestHelper;
import com.syvaria.account.ui.utils.TransparentBackgroundUtil;
import com.syvaria.account.ui.utils.UiUtil;
import com.syvaria.account.ui.vo.HeaderHolder;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.library.ui.SyvariaBaseActivity;

import java.util.Date;

public class BeMemberActivity extends SyvariaBaseActivity {

	/**
	 * One of three sections that show toggles: the charge layout, the free-service text and the
	 * bottom activate bar.
	 */
	private View mLayoutCharge;
	private TextView mTvFreeService;
	private View mLayoutBottomActivate;
	private TextView mTvDesc;
	private TextView mTvTip;
	private TextView mTvIMEI;

	/**
	 * Chooses the layout and header variant, read from extra_type with a default of 2; it is also
	 * forwarded to CaptureActivity and ChargeResultActivity.
	 */
	private int mType;

	/**
	 * When true, and the version type is not 2, init queries membership on the server before
	 * showing any section.
	 */
	private boolean mCheckMemberService = false;

	/**
	 * Holds at most one progress dialog; showProgressDialog replaces it and dismissProgressDialog
	 * sets it back to null.
	 */
	private SyvariaProgressDialog mProgressDialog;

	private UserManager.UserInfoListener mUserInfoListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// Version type 2 may not charge: the screen shows an error and finishes without setting a
		// layout or registering the listener.
		if (BuildInfo.getVersionType() == 2) {
			AlertUtil.showErrorInfo(R.string.charge_not_allowed);
			finish();
		} else {
			CallerManager.getInstance().recordCallingPackage(this);
			// Type 1 selects act_be_member; any other value, including the default 2, falls to
			// act_be_member_2.
			mType = getIntent().getIntExtra("extra_type", 2);
			mCheckMemberService = getIntent().getBooleanExtra("check_member_service", false);

			switch (mType) {
			case 1:
				setContentView(R.layout.act_be_member);
				break;
			default:
				setContentView(R.layout.act_be_member_2);
				break;
			}

			TransparentBackgroundUtil.setTransparent(this);

			HeaderHolder header = new HeaderHolder(getWindow().getDecorView());
			header.setType(2);
			header.tvTitle.setText(R.string.be_syvaria_member);
			UiUtil.processHeader(header, mType);

			String phone = UserManager.getInstance().getLoggedAccount();
			TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
			tvPhone.setText(phone);

			mTvTip = (TextView) findViewById(R.id.tv_tip);
			// Lets links inside the tip text respond to taps.
			mTvTip.setMovementMethod(LinkMovementMethod.getInstance());
			mTvFreeService = (TextView) findViewById(R.id.tv_free_service);
			mLayoutBottomActivate = findViewById(R.id.layout_bottom_activate);
			mLayoutCharge = findViewById(R.id.layout_charge);
			mTvDesc = (TextView) findViewById(R.id.tv_desc);
			// 如果是家版， 则只需要显示“购买点卡 开通会员”
			if (BuildInfo.getVersionType() == 2) {
				mTvDesc.setText(R.string.be_syvaria_member_home_version_desc);
			} else {
				mTvDesc.setText(R.string.be_syvaria_member_desc);
			}
			mTvIMEI = (TextView) findViewById(R.id.tv_imei);

			initListener();

			// All three sections stay hidden until a query result reaches show. If the network is
			// down or the request fails, they remain hidden.
			if (mCheckMemberService && BuildInfo.getVersionType() != 2) {
				//如果是家版， 不需要判断是否有免费，直接显示购买点卡 开通会员
				mTvFreeService.setVisibility(View.GONE);
				mLayoutCharge.setVisibility(View.GONE);
				mLayoutBottomActivate.setVisibility(View.GONE);
				checkMemberService();
			} else {
				// Without the membership query, the charge section is shown directly.
				show(ChargeFlag.NO_FREE_SERVICE, 0, 0);
			}
		}
	}

	/**
	 * Display states for show; the chained values come out as 1, 2 and 3.
	 */
	private static class ChargeFlag {
		public static final int IN_SERVICE = 1;
		public static final int HAS_FREE_SERVICE = ChargeFlag.IN_SERVICE + 1;
		public static final int NO_FREE_SERVICE = ChargeFlag.HAS_FREE_SERVICE + 1;
	}

	/**
	 * Returns true only for a logged-in user whose name and ID card number are both non-empty. An
	 * incomplete profile also opens FullInfoActivity.
	 */
	private boolean check() {
		boolean checkPass = false;
		User user = UserManager.getInstance().getLoggedUser();
		if (user == null) {
			AlertUtil.showErrorInfo(R.string.please_login);
		} else if (TextUtils.isEmpty(user.getName()) || TextUtils.isEmpty(user.getIdCardNo())) {
			AlertUtil.showErrorInfo(R.string.please_complete_info);
			completeInfo();
		} else {
			checkPass = true;
		}
		return checkPass;
	}

	private void completeInfo() {
		// Request code 9 is the one onActivityResult ignores, so a completed profile returns here
		// instead of closing this screen.
		FullInfoActivity.startActivityForResult(this, 9);
	}

	/**
	 * 检查会员服务是否到期，以及获得会员服务到期时间
	 */
	public void checkMemberService() {
		if (NetworkUtil.isConnected()) {
			showProgressDialog(getString(R.string.getting_member_info));
			new AsyncTask<Void, Void, ChargeManager.MemberInfoResult>() {
				@Override
				protected void onPreExecute() {
				}

				@Override
				protected ChargeManager.MemberInfoResult doInBackground(Void... params) {
					ChargeManager.MemberInfoResult result = ChargeManager.getInstance().getMemberInfo();
					return result;
				}

				@Override
				protected void onPostExecute(ChargeManager.MemberInfoResult result) {
					dismissProgressDialog();
					if (RequestHelper.isSyvariaRequestResultOk(result)) {
						if (ChargeManager.isQueryMemberInfoStatusOk(result.getResponseStatus())) {
							// The user is in service only when all three times are positive and
							// start <= now < end. For example, start 100, now 150, end 200 counts
							// as in service; if now equals end, the membership counts as ended.
							if (result.getStartTime() > 0 && result.getEndTime() > 0 && result.getNow() > 0
									&& result.getEndTime() > result.getNow() && result.getStartTime() <= result.getNow()) {
								show(ChargeFlag.IN_SERVICE, 0, result.getEndTime());
							} else {
								// Outside the service window, only users for whom
								// isSyvariaPhoneUser() is true get a free-service query. Everyone
								// else gets the charge layout.
								if (result.isSyvariaPhoneUser()) {
									getFreeServiceTime();
								} else {
									show(ChargeFlag.NO_FREE_SERVICE, 0, 0);
								}
							}
						} else {
							// A query status that is not OK still falls back to the charge section
							// after the error.
							AlertUtil.showErrorInfo(result.getMessage());
							show(ChargeFlag.NO_FREE_SERVICE, 0, 0);
						}
					} else {
						// On a request failure only the error is shown, so the sections hidden in
						// init stay hidden.
						AlertUtil.showErrorInfo(RequestHelper.getRequestErrorInfo(result));
					}
				}
			}.execute();
		} else {
			AlertUtil.showNetworkAlert(this);
		}
	}

	/**
	 * Applies one display state per flag. IN_SERVICE shows the charge layout with the end date in
	 * the description. HAS_FREE_SERVICE shows only the free-service text and the activate bar.
	 * NO_FREE_SERVICE shows the charge layout with the default description. freeDays is read only
	 * for HAS_FREE_SERVICE and memberEndTime only for IN_SERVICE; unknown flags change nothing.
	 */
	private void show(int flag, int freeDays, long memberEndTime) {
		switch (flag) {
		case ChargeFlag.IN_SERVICE: {
			Date d = new Date();
			// memberEndTime is taken as milliseconds since the epoch, which is what Date.setTime
			// expects.
			d.setTime(memberEndTime);
			String dStr = DateUtil.getFormatDateStr(d, "yyyy/MM/dd");
			mTvIMEI.setText(String.format(getString(R.string.imei_value), PhoneUtil.getIMEI()));
			mTvDesc.setText(String.format(getString(R.string.already_member_desc), dStr));
			mLayoutCharge.setVisibility(View.VISIBLE);
			mTvFreeService.setVisibility(View.GONE);
			mLayoutBottomActivate.setVisibility(View.GONE);
		}
			break;
		case ChargeFlag.HAS_FREE_SERVICE: {
			String ori = getString(R.string.free_member_service_alert);
			String str = String.format(ori, getStrongStr(getFreeTimeStr(freeDays)), getStrongStr(UserManager
					.getInstance().getLoggedAccount()));
			// getStrongStr wraps the duration and account in HTML tags, which Html.fromHtml
			// renders as bold red text.
			Spanned r = Html.fromHtml(str);
			mTvFreeService.setText(r);
			mLayoutCharge.setVisibility(View.GONE);
			mTvFreeService.setVisibility(View.VISIBLE);
			mLayoutBottomActivate.setVisibility(View.VISIBLE);
		}
			break;
		case ChargeFlag.NO_FREE_SERVICE: {
			mTvIMEI.setText(String.format(getString(R.string.imei_value), PhoneUtil.getIMEI()));
			mTvDesc.setText(R.string.be_syvaria_member_desc);
			mLayoutCharge.setVisibility(View.VISIBLE);
			mTvFreeService.setVisibility(View.GONE);
			mLayoutBottomActivate.setVisibility(View.GONE);
		}
			break;
		default:
			break;
		}
	}

	private String getStrongStr(String str) {
		return "<strong><font color='#ff0000'>" + str + "</font></strong>";
	}

	public void onScan(View v) {
		if (check()) {
			// Request code 3 sends an OK result to the default branch of onActivityResult, which
			// passes it on to this screen's caller.
			CaptureActivity.startActivityForResult(this, 3, mType);
		}
	}

	public void onActivate(View v) {
		if (check()) {
			activate();
		}
	}

	public void onCancel(View v) {
		finish();
	}

	/**
	 * 开通
	 */
	private void activate() {
		// Charges with a null card number, unlike ChargeCardDetailActivity, which sends its card
		// number. The result screen is opened with isFree true so it uses activation wording.
		if (NetworkUtil.isConnected()) {
			showProgressDialog(getString(R.string.activating));
			new AsyncTask<Void, Void, ChargeManager.MemberTimeResult>() {
				@Override
				protected void onPreExecute() {
				}

				@Override
				protected ChargeManager.MemberTimeResult doInBackground(Void... params) {
					ChargeManager.MemberTimeResult result = ChargeManager.getInstance().charge(null);
					return result;
				}

				@Override
				protected void onPostExecute(ChargeManager.MemberTimeResult result) {
					dismissProgressDialog();
					if (RequestHelper.isSyvariaRequestResultOk(result)) {
						// The response status becomes the result screen's flag, which selects its
						// title and text.
						ChargeResultActivity.startActivityForResult(BeMemberActivity.this,
								3, result.getResponseStatus(), mType, true);
					} else {
						AlertUtil.showErrorInfo(RequestHelper.getRequestErrorInfo(result));
					}
				}
			}.execute();
		} else {
			AlertUtil.showNetworkAlert(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any OK result other than request 9 is handed up with its data and ends this screen;
		// non-OK results leave it open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 9:
				break;
			default:
				setResult(RESULT_OK, data);
				finish();
				break;
			}
		}
	}

	/**
	 * 初始化listener
	 */
	private void initListener() {
		mUserInfoListener = new UserManager.UserInfoListener() {
			@Override
			public void onUserInfoChanged() {

			}

			@Override
			public void onLogin() {

			}

			@Override
			public void onLogout() {
				// finish is posted through the AppHelper handler rather than called inside the
				// listener callback.
				AppHelper.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		};
		// Registered here and removed in onDestroy through removeListener.
		UserManager.getInstance().addListener(mUserInfoListener);
	}

	/**
	 * 清除listener
	 */
	private void removeListener() {
		UserManager.getInstance().removeListener(mUserInfoListener);
	}

	private void getFreeServiceTime() {
		if (NetworkUtil.isConnected()) {
			showProgressDialog(getString(R.string.getting_member_info));
			new AsyncTask<Void, Void, ChargeManager.FreeServiceTimeResult>() {
				@Override
				protected void onPreExecute() {
				}

				@Override
				protected ChargeManager.FreeServiceTimeResult doInBackground(Void... params) {
					ChargeManager.FreeServiceTimeResult result = ChargeManager.getInstance().getFreeServiceTime();
					return result;
				}

				@Override
				protected void onPostExecute(ChargeManager.FreeServiceTimeResult result) {
					dismissProgressDialog();
					if (RequestHelper.isSyvariaRequestResultOk(result)) {
						// Status 1 with a positive day count offers free service; zero or negative
						// days fall back to the charge section.
						if (result.getResponseStatus() == 1) {
							int day = result.getDay();
							if (day <= 0) {
								show(ChargeFlag.NO_FREE_SERVICE, 0, 0);
							} else {
								show(ChargeFlag.HAS_FREE_SERVICE, day, 0);
							}
						} else {
							// An empty server message is replaced by a local string.
							String errorMsg = TextUtils.isEmpty(result.getMessage()) ? getString(R.string.this_phone_no_free_service)
									: result.getMessage();
							AlertUtil.showErrorInfo(errorMsg);
							show(ChargeFlag.NO_FREE_SERVICE, 0, 0);
						}
					} else {
						AlertUtil.showErrorInfo(RequestHelper.getRequestErrorInfo(result));
					}
				}
			}.execute();
		} else {
			AlertUtil.showNetworkAlert(this);
		}
	}

	/**
	 * 计算免费服务时间
	 * 
	 * @param day 天数
	 */
	private String getFreeTimeStr(int day) {
		// Picks the first unit that divides day exactly, checked in the order year (365), month
		// (30), week (7), then plain days. For example, 730 gives 2 years, 210 gives 7 months even
		// though it is also 30 weeks, 14 gives 2 weeks and 10 gives 10 days.
		return day % 365 == 0 ? getString(R.string.free) + (day / 365) + getString(R.string.year) : (day % 30 == 0 ? getString(R.string.free) + (day / 30) + getString(R.string.month) : (day % 7 == 0 ? getString(R.string.free) + (day / 7) + getString(R.string.week) : getString(R.string.free) + day + getString(R.string.day)));
	}

	@Override
	protected void onDestroy() {
		// Closes any open dialog before the window goes away and unregisters the logout listener.
		dismissProgressDialog();
		removeListener();
		super.onDestroy();
	}

	public static void startActivity(Context ctx, int type, boolean checkMemberService) {
		final Intent intent = new Intent(ctx, BeMemberActivity.class);
		intent.putExtra("extra_type", type);
		intent.putExtra("check_member_service", checkMemberService);
		ctx.startActivity(intent);
	}

	/**
	 * Writes the same extras as startActivity; only this form lets the final OK result reach the
	 * caller.
	 */
	public static void startActivityForResult(Activity act, int requestCode, int type, boolean checkMemberService) {
		final Intent intent = new Intent(act, BeMemberActivity.class);
		intent.putExtra("extra_type", type);
		intent.putExtra("check_member_service", checkMemberService);
		act.startActivityForResult(intent, requestCode);
	}

	private void showProgressDialog(String message) {
		dismissProgressDialog();

		mProgressDialog = new SyvariaProgressDialog(this);
		// Back presses and outside touches cannot close the dialog; it stays until an
		// onPostExecute or onDestroy dismisses it.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(message);
		AlertUtil.showDialog(mProgressDialog);
	}

	private void dismissProgressDialog() {
		AlertUtil.dismissDialog(mProgressDialog);
		mProgressDialog = null;
	}
}
