/*
 * Half-transparent confirmation step before group invitations are sent to a list of mobile
 * numbers. onCreate reads the numbers, group name and group number from extras, and closes unless
 * the array is non-empty, the number is positive and the name is non-empty; initViews then
 * previews the invitation text. sendInvite formats the same text and passes it, with the numbers,
 * to SendInviteMsgActivity. finish and startActivity are overridden to suppress transition
 * animations, matching the NO_ANIMATION flag that start adds.
 */
package com.syvaria.family.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.R;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.model.DeviceModel;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.views.InviteFriendConfirmViews;
import com.syvaria.family.util.BootState;
import com.syvaria.family.util.StringUtil;

public class InviteFriendConfirmActivity extends BaseActivity {
	private InviteFriendConfirmViews viewHolder;
	String[] mobiles;
	private String groupName = null;
	private long groupNumber = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置透明背景
		getTheme().applyStyle(R.style.half_transparent_background, true);
		super.setContentView(R.layout.act_invite_friend_confirm);
		readIntentExtras(getIntent());
		if (mobiles == null || mobiles.length <= 0 || groupNumber <= 0 || StringUtil.isEmpty(groupName)) {
			finish();
		} else {
			initViews();
			bindListeners();
		}
	}

	/**
	 * Calling overridePendingTransition(0, 0) right after finish removes the closing animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(0, 0);
	}

	private void readIntentExtras(Intent extra) {
		if (extra != null) {
			groupName = extra.getStringExtra("extra_group_name");
			groupNumber = extra.getLongExtra("extra_group_number", 0);
			mobiles = extra.getStringArrayExtra("extra_mobiles");
		}
	}

	private void initViews() {
		viewHolder = new InviteFriendConfirmViews(getWindow().getDecorView());
		String url;
		// The download address placed in the invitation depends on the device model.
		if (BootState.getDeviceModel() == DeviceModel.BOVO_FM01) {
			url = "www.devicemaker.example";
		} else {
			url = "http://www.vendor.example/download.apk";
		}

		// The format string takes the group name, group number and address in that order, the same
		// order sendInvite uses.
		viewHolder.bodyText.setText(String.format(UiUtils.convertText(getString(R.string.send_invite_body)), groupName, groupNumber, url));
		viewHolder.hintText.setText(UiUtils.convertText(getString(R.string.send_invite_sp_hint)));
	}

	private void bindListeners() {
		viewHolder.okButton.setOnClickListener(new InviteFriendConfirmOkListener(this));
		ViewUtils.setTouchFeedback(viewHolder.okButton, null);
		viewHolder.cancelButton.setOnClickListener(new InviteFriendConfirmCancelListener(this));
		ViewUtils.setTouchFeedback(viewHolder.cancelButton, null);
	}

	/**
	 * Builds the message body separately from the on-screen preview. The parameter hides the
	 * field, so the caller decides which numbers receive the invitation.
	 */
	void sendInvite(String[] mobiles) {
		String url ;
		if (BootState.getDeviceModel() == DeviceModel.BOVO_FM01) {
			url = "www.devicemaker.example";
		} else {
			url = "http://www.vendor.example/download.apk";
		}
		String body = String.format(UiUtils.convertText(getString(R.string.send_invite_body)), groupName, groupNumber, url);
		SendInviteMsgActivity.start(this, mobiles, groupNumber, body);
	}

	public static void start(Context context, String[] mobiles, String groupName, long groupNumber) {
		Intent intent = new Intent(context, InviteFriendConfirmActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("extra_mobiles", mobiles);
		intent.putExtra("extra_group_name", groupName);
		intent.putExtra("extra_group_number", groupNumber);
		context.startActivity(intent);
	}

}
