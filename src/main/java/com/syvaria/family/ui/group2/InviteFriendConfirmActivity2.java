/*
 * Confirmation screen drawn over a half-transparent background for inviting the given mobile
 * numbers to a group. It shows an invite message formatted from the group name, the group number
 * and a download string chosen by device model. sendInvites builds the same message and passes it,
 * with the numbers, to SendInviteMsgActivity2. The finish and startActivity overrides drop
 * transition animations, and start adds FLAG_ACTIVITY_NO_ANIMATION for entry.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.R;
import com.syvaria.family.util.BootState;
import com.syvaria.family.model.DeviceModel;
import com.syvaria.family.util.StringUtil;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.InviteFriendConfirmLayout;

public class InviteFriendConfirmActivity2 extends BaseActivity {
	
	// ui
	private InviteFriendConfirmLayout titleBar;

	// intent data
	private String groupName = null;
	private long groupNumber = 0;
	String[] mobiles;
	
	/* === lifecycle === */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The style is applied before setContentView so the inflated layout uses the
		// half-transparent background.
		getTheme().applyStyle(R.style.half_transparent_background, true);
        super.setContentView(R.layout.act_invite_friend_confirm2);

        readExtras(getIntent());
        // This needs at least one mobile, a positive group number and a non-empty name; otherwise
        // the screen finishes without building views.
        if (mobiles == null || mobiles.length <= 0 || groupNumber <= 0 || StringUtil.isEmpty(groupName)) {
        	finish();
        	return;
        }
        
        initViews();
        bindListeners();
	}

	@Override
	public void finish() {
		super.finish();
		// Zero animations after finish remove the exit transition.
		this.overridePendingTransition(0, 0);
	}
	
	@Override
	public void startActivity(Intent i) {
		super.startActivity(i);
		// Every launch through this activity, not just one path, skips the transition animation.
		this.overridePendingTransition(0, 0);
	}
	
	private void readExtras(Intent i) {
		if (i != null) {
			groupName = i.getStringExtra("extra_group_name");
			groupNumber = i.getLongExtra("extra_group_number", 0);
			mobiles = i.getStringArrayExtra("extra_mobiles");
		} 
	}
	
	private void initViews() {
		titleBar = new InviteFriendConfirmLayout(getWindow().getDecorView());

		// sendInvites repeats this same choice, so changing one without the other makes the shown
		// text differ from the sent text.
		String download = BootState.getDeviceModel() == DeviceModel.BOVO_FM01 ?
        		"www.phone-vendor.example" : "http://www.family-app.example/app.apk";
        // The arguments go in order: name, number, then download string, so the format resource
        // needs three placeholders in that order.
        String message = String.format(
        		getString(R.string.send_invite_body), groupName, groupNumber, download);
		titleBar.messageText.setText(message);
	}
	
	private void bindListeners() {
		titleBar.firstButton.setOnClickListener(new InviteFriendConfirmFirstButtonListener(this));
		titleBar.secondButton.setOnClickListener(new InviteFriendConfirmSecondButtonListener(this));
	}
	
	void sendInvites(String[] mobiles) {
		String download = BootState.getDeviceModel() == DeviceModel.BOVO_FM01 ?
        		"www.phone-vendor.example" : "http://www.family-app.example/app.apk";
        String message = String.format(
        		getString(R.string.send_invite_body), groupName, groupNumber, download);
		// The numbers sent are the method's parameter, not the mobiles field read from the intent.
		SendInviteMsgActivity2.start(this, mobiles, groupNumber, message);
	}
	
	/* === intent === */
	public static void start(Context ctx, String[] mobiles, String groupName, long groupNumber) {
		Intent i = new Intent(ctx, InviteFriendConfirmActivity2.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtra("extra_mobiles", mobiles);
		i.putExtra("extra_group_name", groupName);
		i.putExtra("extra_group_number", groupNumber);
		ctx.startActivity(i);
	}
	/* === intent === */
}
