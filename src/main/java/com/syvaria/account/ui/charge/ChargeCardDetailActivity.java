/*
 * Charges a card whose number arrives in the card_number extra. init sets the layout and header
 * and hides the card input, so the number comes only from the intent. onOk sends the number to
 * ChargeManager.charge in the background and opens ChargeResultActivity with the response status.
 * An OK result from there is returned to this screen's caller, and the screen finishes.
 */
package com.syvaria.account.ui.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syvaria.account.R;
import com.syvaria.account.biz.manager.ChargeManager;
import com.syvaria.account.biz.utils.NetworkUtil;
import com.syvaria.account.ui.utils.AlertUtil;
import com.syvaria.account.ui.utils.RequestHelper;
import com.syvaria.account.ui.utils.TransparentBackgroundUtil;
import com.syvaria.account.ui.utils.UiUtil;
import com.syvaria.account.ui.vo.HeaderHolder;
import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.ui.SyvariaBaseActivity;

public class ChargeCardDetailActivity extends SyvariaBaseActivity {

	// 卡号
	private String cardNumber;
	// 卡号输入框
	private EditText etCardNumber;

	// 类型
	private int type;

	/**
	 * Current progress dialog, or null when none is shown.
	 */
	private SyvariaProgressDialog mProgressDialog;

	// 日志记录
	private final JLogger logger = JLogger.getLogger(this.getClass().getSimpleName());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		cardNumber = getIntent().getStringExtra("card_number");
		// Defaults to 2 when the extra is missing; it sets the header variant and is forwarded to
		// the result screen.
		type = getIntent().getIntExtra("extra_type", 2);

		setContentView(R.layout.act_charge_card_detail);

		TransparentBackgroundUtil.setTransparent(this);

		HeaderHolder header = new HeaderHolder(getWindow().getDecorView());
		header.setType(2);
		header.tvTitle.setText(R.string.be_syvaria_member);
		UiUtil.processHeader(header, type);

		etCardNumber = (EditText) findViewById(R.id.et_card_number);
		// The input is hidden, and onOk charges the cardNumber taken from the intent, never typed
		// text.
		etCardNumber.setVisibility(View.GONE);
	}

	/**
	 * 充值
	 * 
	 * @param v
	 */
	public void onOk(View v) {
		if (NetworkUtil.isConnected()) {
			showProgressDialog(getString(R.string.charging));
			new AsyncTask<Void, Void, ChargeManager.MemberTimeResult>() {
				@Override
				protected void onPreExecute() {
				}

				@Override
				protected ChargeManager.MemberTimeResult doInBackground(Void... params) {
					// cardNumber is null when the extra was absent, since getStringExtra returns
					// null for a missing key, and it is passed on unchanged.
					ChargeManager.MemberTimeResult result = ChargeManager.getInstance().charge(cardNumber);
					return result;
				}

				@Override
				protected void onPostExecute(ChargeManager.MemberTimeResult result) {
					dismissProgressDialog();
					if (RequestHelper.isSyvariaRequestResultOk(result)) {
						// isFree false makes the result screen use charge wording instead of
						// activation wording.
						ChargeResultActivity.startActivityForResult(ChargeCardDetailActivity.this,
								3, result.getResponseStatus(), type, false);
					} else {
						// A request failure keeps this screen open after the error.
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
		logger.debug(String.format("onActivityResult resultCode=%d, type=%d", resultCode, type));
		// Every OK result, whatever the request code, is returned with its data and ends this
		// screen.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}

	public static void startActivity(Context ctx, String cardNumber, int type) {
		final Intent intent = new Intent(ctx, ChargeCardDetailActivity.class);
		intent.putExtra("card_number", cardNumber);
		intent.putExtra("extra_type", type);
		ctx.startActivity(intent);
	}

	public static void startActivityForResult(Activity act, int requestCode, String cardNumber, int type) {
		final Intent intent = new Intent(act, ChargeCardDetailActivity.class);
		intent.putExtra("card_number", cardNumber);
		intent.putExtra("extra_type", type);
		act.startActivityForResult(intent, requestCode);
	}

	private void showProgressDialog(String message) {
		// Replaces any earlier dialog. The new one cannot be cancelled by the user and stays until
		// onPostExecute or onDestroy dismisses it.
		dismissProgressDialog();

		mProgressDialog = new SyvariaProgressDialog(this);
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
