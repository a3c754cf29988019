/*
 * Shows a membership screen with the validity end date taken from the Intent extras, and can run a
 * recharge request on a background AsyncTask behind a progress dialog that cannot be cancelled.
 * When the request status is OK it opens ChargeResultActivity for a result. A RESULT_OK from that
 * screen is passed back to this screen's caller, and this screen then finishes. A UserManager
 * listener is registered in init and removed in onDestroy, and it closes the screen on logout. The
 * static starters write the "end_time" and "extra_type" extras that init reads.
 */
package com.syvaria.account.ui.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvaria.account.R;
import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.manager.ChargeManager;
import com.syvaria.account.biz.manager.UserManager;
import com.syvaria.account.biz.utils.DateUtil;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.account.ui.utils.RequestHelper;
import com.syvaria.account.ui.utils.TransparentBackgroundUtil;
import com.syvaria.account.ui.utils.UiUtil;
import com.syvaria.account.ui.vo.HeaderHolder;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.ui.SyvariaBaseActivity;

import java.util.Date;

public class MemberServiceActivity extends SyvariaBaseActivity {
	/**
	 * Tagged with the simple name of the runtime class.
	 */
	private final JLogger logger = JLogger.getLogger(getClass().getSimpleName());

	private TextView tvDate;
	private View mLayoutBottomRecharge;
	private Button mBtnRecharge;
	
	/**
	 * Epoch milliseconds from "end_time", or 0 when the extra is missing.
	 */
	private long endTime;
	/**
	 * Header style type from "extra_type", with a default of 2. It is used for header styling and
	 * is forwarded to ChargeResultActivity.
	 */
	private int type;
	
	/**
	 * Null whenever no dialog is held; showProgressDialog and dismissProgressDialog keep it that
	 * way.
	 */
	private SyvariaProgressDialog mProgressDialog;
	private UserManager.UserInfoListener userInfoListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		endTime = getIntent().getLongExtra("end_time", 0);
		type = getIntent().getIntExtra("extra_type", 2);
		
		// The layout must be set before HeaderHolder reads the decor view and before findViewById
		// runs.
		setContentView(R.layout.act_member_service_2);
		TransparentBackgroundUtil.setTransparent(this);

		HeaderHolder header = new HeaderHolder(getWindow().getDecorView());
		header.setType(2);
		header.tvTitle.setText(R.string.member_service);
		UiUtil.processHeader(header, type);

		tvDate = (TextView) findViewById(R.id.tv_valid_date);
		mLayoutBottomRecharge = findViewById(R.id.layout_bottom_recharge);
		mBtnRecharge = (Button) findViewById(R.id.btn_recharge);

        // The end time is wrapped in a Date and shown in yyyy/MM/dd form.
        Date d = new Date();
        d.setTime(endTime);
		String dStr = DateUtil.getFormatDateStr(d, "yyyy/MM/dd");
		tvDate.setText(dStr);
		
        initListener();
	}

    /**
     * Closes the screen without setting a result.
     */
    public void onKnown(View v) {
        finish();
    }
	
	private void recharge() {
		// With no connectivity, only the network alert is shown and no request is sent.
		if (!NetworkUtil.isConnected()) {
			AlertUtil.showNetworkAlert(this);
		} else {
			showProgressDialog(getString(R.string.recharging));

			new AsyncTask<Void, Void, ChargeManager.MemberTimeResult>() {

                @Override
                protected void onPreExecute() {

                }

				@Override
				protected ChargeManager.MemberTimeResult doInBackground(Void... params) {
					// Runs off the main thread, so the blocking recharge call does not stall the
					// UI.
					ChargeManager.MemberTimeResult r = ChargeManager.getInstance().recharge();
					return r;
				}

				@Override
				protected void onPostExecute(ChargeManager.MemberTimeResult result) {
					// The dialog is dismissed first so it closes on both success and failure.
					dismissProgressDialog();
					if (RequestHelper.isSyvariaRequestResultOk(result)) {
						// Only the request status has been checked, and the response status is
						// passed on as is. onActivityResult does not check request code 3.
						ChargeResultActivity.startActivityForResult(MemberServiceActivity.this, 
								3, result.getResponseStatus(), type, true);
					} else {
						AlertUtil.showErrorInfo(RequestHelper.getRequestErrorInfo(result));
					}
				}
			}.execute();
		}
	}

	private void showProgressDialog(String message) {
		// Dismissing the old dialog first ensures only one dialog is ever held.
		dismissProgressDialog();
		mProgressDialog = new SyvariaProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(message);
		AlertUtil.showDialog(mProgressDialog);
	}

	private void dismissProgressDialog() {
		AlertUtil.dismissDialog(mProgressDialog);
		// Clearing the field makes later dismiss calls no-ops, because dismissDialog ignores null.
		mProgressDialog = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logger.debug(String.format(
				"onActivityResult resultCode=%d, type=%d", resultCode, type));
		// Any other result code leaves this screen open.
		if (RESULT_OK == resultCode) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	private void initListener() {
		userInfoListener = new UserManager.UserInfoListener() {

            @Override
            public void onLogin() {

            }

            @Override
			public void onUserInfoChanged() {
			}

			@Override
			public void onLogout() {
                // Posting to the main handler makes finish run on the main thread, whichever
                // thread calls onLogout.
                AppHelper.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        MemberServiceActivity.this.finish();
                    }
                });
            }
		};
		UserManager.getInstance().addListener(userInfoListener);

	}

	private void removeListener() {
		// Must receive the same instance that initListener added.
		UserManager.getInstance().removeListener(userInfoListener);
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before the window is destroyed, and the listener is removed so
		// logout callbacks stop reaching a dead screen.
		dismissProgressDialog();
		removeListener();
		super.onDestroy();
	}
	
	/**
	 * Writes the same extras that init reads, without asking for a result.
	 */
	public static void startActivity(Context ctx, long endTime, int type) {
		Intent intent = new Intent(ctx, MemberServiceActivity.class);
		intent.putExtra("end_time", endTime);
		intent.putExtra("extra_type", type);
		ctx.startActivity(intent);
	}

	/**
	 * Same extras as startActivity, but with a result delivered to act under requestCode.
	 */
	public static void startActivityForResult(Activity act, int requestCode, long endTime, int type) {
		Intent intent = new Intent(act, MemberServiceActivity.class);
		intent.putExtra("end_time", endTime);
		intent.putExtra("extra_type", type);
		act.startActivityForResult(intent, requestCode);
	}
}
