/*
 * Shows the outcome of a charge or an activation. init reads the response status from extra_flag
 * (0 when absent), plus extra_type and is_free, then chooses the title, description and button
 * text. is_free switches between activation wording and charge wording. The button's onOk returns
 * the flag under charge_flag with RESULT_OK, and the calling screens pass that data up to their
 * own callers.
 */
package com.syvaria.account.ui.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvaria.account.R;
import com.syvaria.account.biz.utils.PhoneUtil;
import com.syvaria.account.ui.utils.TransparentBackgroundUtil;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.ui.SyvariaBaseActivity;

public class ChargeResultActivity extends SyvariaBaseActivity {

	/**
	 * 类型
	 */
	private int type;

	// 充值结果状态，需要根据这个区分不同的结果提示语
	private int flag;

	// 是否是免费开通
	private boolean mIsFree;

	// 日志记录
	private final JLogger logger = JLogger.getLogger(this.getClass().getSimpleName());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		flag = getIntent().getIntExtra("extra_flag", 0);
		type = getIntent().getIntExtra("extra_type", 2);
		mIsFree = getIntent().getBooleanExtra("is_free", false);

		setContentView(R.layout.act_charge_result);

		TransparentBackgroundUtil.setTransparent(this);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
		Button btnBottom = (Button) findViewById(R.id.btn_bottom);

		// Status 1 is the only success. 0 and any unlisted value are failures, 2 is an incomplete
		// result, and 3 and 4 are failures whose description includes the device IMEI.
		switch (flag) {
		case 0:
			if(mIsFree) {
				tvTitle.setText(R.string.activate_failed);
				tvDesc.setText(R.string.invalid_member_service);
			} else {
				tvTitle.setText(R.string.charge_failed);
				tvDesc.setText(R.string.invalid_charge_card);
			}
			btnBottom.setText(R.string.known);
			break;
		case 1:
			if(mIsFree) {
				tvTitle.setText(R.string.activate_succeed);
			} else {
				tvTitle.setText(R.string.charge_succeed);
			}
			// The success description is the same for activation and charge; only the title
			// differs.
			tvDesc.setText(R.string.congratulate_charge_succeed);
			btnBottom.setText(R.string.very_good);
			break;
		case 2:
			if(mIsFree) {
				tvTitle.setText(R.string.activate_not_completed_succeed);
				tvDesc.setText(R.string.activate_not_completed_succeed_desc);
			} else {
				tvTitle.setText(R.string.charge_not_completed_succeed);
				tvDesc.setText(R.string.charge_not_completed_succeed_desc);
			}
			btnBottom.setText(R.string.known);
			break;
		case 3:
			if(mIsFree) {
				tvTitle.setText(R.string.activate_failed);
				// The IMEI is formatted into the same description for both wordings.
				tvDesc.setText(String.format(getString(R.string.imei_used), PhoneUtil.getIMEI()));
			} else {
				tvTitle.setText(R.string.charge_failed);
				tvDesc.setText(String.format(getString(R.string.imei_used), PhoneUtil.getIMEI()));
			}
			btnBottom.setText(R.string.known);
			break;
		case 4:
			if(mIsFree) {
				tvTitle.setText(R.string.activate_failed);
				tvDesc.setText(String.format(getString(R.string.already_member),PhoneUtil.getIMEI()));
			} else {
				tvTitle.setText(R.string.charge_failed);
				tvDesc.setText(String.format(getString(R.string.already_member),PhoneUtil.getIMEI()));
			}
			btnBottom.setText(R.string.known);
			break;
		default:
			if(mIsFree) {
				tvTitle.setText(R.string.activate_failed);
				tvDesc.setText(R.string.unknown_error);
			} else {
				tvTitle.setText(R.string.charge_failed);
				tvDesc.setText(R.string.unknown_error);
			}
			btnBottom.setText(R.string.known);
			break;
		}

	}

	/**
	 * RESULT_OK is sent for failures as well, so the callers finish on any outcome and can read
	 * the actual status from charge_flag.
	 */
	public void onOk(View v) {
		final Intent data = new Intent();
		data.putExtra("charge_flag", flag);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes an OK result from any screen opened here back to this screen's caller.
		logger.debug(String.format("onActivityResult resultCode=%d, type=%d", resultCode, type));
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public static void startActivity(Context ctx, int flag, int type, boolean isFree) {
		final Intent intent = new Intent(ctx, ChargeResultActivity.class);
		intent.putExtra("extra_flag", flag);
		intent.putExtra("extra_type", type);
		intent.putExtra("is_free", isFree);
		ctx.startActivity(intent);
	}

	public static void startActivityForResult(Activity act, int requestCode, int flag, int type, boolean isFree) {
		final Intent intent = new Intent(act, ChargeResultActivity.class);
		intent.putExtra("extra_flag", flag);
		intent.putExtra("extra_type", type);
		intent.putExtra("is_free", isFree);
		act.startActivityForResult(intent, requestCode);
	}
}
