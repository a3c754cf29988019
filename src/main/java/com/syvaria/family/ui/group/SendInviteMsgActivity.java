/*
 * Sends a group invitation to a list of mobile numbers behind a half-transparent progress screen.
 * onCreate reads the mobiles, group id and invite text from the intent. It finishes at once if any
 * of them is missing or the id is not positive, then sizes the progress bar to the number of
 * mobiles and runs a task on MyApplication.executor. checkRegistration queries QunBizManager about
 * numbers not yet in contacts, or goes straight to sendInvites. sendInvites requests inviteToGroup
 * for known contacts and, only when none are known, hands every number to the SMS task. showResult
 * shows a toast with the outcome and posts a follow-up to the main handler.
 */
package com.syvaria.family.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.ContactFactory;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SendInviteMsgActivity extends BaseActivity {

	String[] mobiles;
	long groupId;
	String inviteContent;
	/**
	 * A raw list holding ContactInfo objects that is only read in this class; null means no
	 * contact is known, so every number counts as unknown.
	 */
	List contacts;

	ProgressBar progressBar;
	private TextView titleText;

	public SendInviteMsgActivity() {
		this.groupId = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTheme().applyStyle(R.style.half_transparent_background, true);
		super.setContentView(R.layout.act_initing_tts);

		mobiles = getIntent().getStringArrayExtra("extra_mobiles");
		groupId = getIntent().getLongExtra("extra_group_id", 0);
		inviteContent = getIntent().getStringExtra("extra_invite_content");
		// Any missing extra ends the screen before any view is looked up.
		if (mobiles == null || mobiles.length <= 0 || groupId <= 0
				|| StringUtil.isEmpty(inviteContent)) {
			finish();
			return;
		}

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		titleText = (TextView) findViewById(R.id.text_initing_title);

		titleText.setText(R.string.send_inviting_hint);

		// The bar gets one step per mobile number, so 3 numbers give a maximum of 3.
		progressBar.setMax(mobiles.length);

		MyApplication.executor.execute(new TimeTickReceiver(this));
	}

	@Override
	public void finish() {
		super.finish();
		super.overridePendingTransition(0, 0);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		super.overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private boolean containsMobile(String mobile) {
		if (contacts != null) {
			for (Object object : contacts) {
				ContactInfo contactInfo = (ContactInfo) object;
				if (contactInfo.mobile.equals(mobile)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds a ContactInfo for each mobile not found in contacts and queries them all. Duplicates
	 * in the array are not merged, so a repeated unknown number is queried twice. When every
	 * number is already known, the query is skipped.
	 */
	final void checkRegistration() {
		List contactList = new ArrayList();

		for (String mobile : mobiles) {
			if (!containsMobile(mobile)) {
				ContactInfo contactInfo = ContactFactory
						.createContact(mobile, null);
				contactList.add(contactInfo);
			}
		}

		if (!contactList.isEmpty()) {
			QunBizManager.getInstance().queryContacts(contactList,
					new HomeBizWatcher(this));
		} else {
			sendInvites();
		}
	}

	private ContactInfo findContact(String mobile) {
		if (contacts != null) {
			for (Object object : contacts) {
				ContactInfo contactInfo = (ContactInfo) object;
				if (contactInfo.mobile.equals(mobile)) {
					return contactInfo;
				}
			}
		}

		return null;
	}

	/**
	 * Splits the numbers into ids of known contacts and unknown mobiles. For mobiles A and B where
	 * only A matches a contact with id 7, the request gets ids [7] and mobiles [B]. With no match
	 * at all, every number goes to sendSms instead.
	 */
	final void sendInvites() {
		List inviteMobiles = new ArrayList();
		List inviteContactIds = new ArrayList();

		for (String mobile : mobiles) {
			ContactInfo contact = findContact(mobile);
			if (contact == null) {
				inviteMobiles.add(mobile);
			} else {
				inviteContactIds.add(contact.id);
			}
		}

		if (!inviteContactIds.isEmpty()) {
			sendInviteRequest(inviteContactIds, inviteMobiles);
		} else {
			sendSms(inviteMobiles);
		}
	}

	private void sendInviteRequest(List inviteContactIds,
			List inviteMobiles) {
		// Both lists go to the callback, so the unknown mobiles are still available once the
		// invite request returns.
		QunBizManager.getInstance().inviteToGroup(groupId, inviteContactIds,
				inviteContent, new InviteRequestCallback(this,
						inviteContactIds, inviteMobiles));
	}

	void sendSms(List inviteMobiles) {
		MyApplication.executor.execute(new ChatButtonClickListener(this,
				inviteMobiles));
	}

	void showResult(final boolean successed) {
		if (!successed) {
			ToastUtil.show(getString(R.string.send_invite_failed_hint));
		} else {
			ToastUtil.show(getString(R.string.send_invite_succeed_hint));
		}

		MyApplication.mainHandler.post(new JoinGroupMenuClickListener(this,
				successed));
	}

	public static void start(Context context, String[] mobiles, long groupId,
			String inviteContent) {
		Intent intent = new Intent(context, SendInviteMsgActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("extra_group_id", groupId);
		intent.putExtra("extra_invite_content", inviteContent);
		intent.putExtra("extra_mobiles", mobiles);
		context.startActivity(intent);
	}
}
