/*
 * Sends a group invite to a list of mobile numbers behind a half-transparent progress screen that
 * closes itself when done. onCreate checks the extras, then runs fetchMissingContacts on the
 * executor. That method queries contacts for unknown mobiles and leads into dispatchInvites.
 * dispatchInvites sends an in-app invite to mobiles that match a contact id and an SMS to the
 * rest. Every path ends in showResult, which shows a toast and posts finish to the main handler.
 */
package com.syvaria.family.ui.group2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.biz.XmsBiz;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.model.ContactFactory;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SendInviteMsgActivity2 extends BaseActivity {
	ProgressBar progressBar;
	private TextView titleText;
	String[] mobiles;
	String inviteContent;
	List contacts;
	long groupId = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTheme().applyStyle(R.style.half_transparent_background, true);
		super.setContentView(R.layout.act_initing_tts2);
		mobiles = getIntent().getStringArrayExtra("extra_mobiles");
		groupId = getIntent().getLongExtra("extra_group_id", 0L);
		inviteContent = getIntent().getStringExtra("extra_invite_content");
		// Any missing extra, or a groupId of 0 or less, closes the screen before the views are
		// looked up or any work starts.
		if (mobiles == null || mobiles.length <= 0 || groupId <= 0
				|| StringUtil.isEmpty(inviteContent)) {
			finish();
			return;
		}

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		titleText = (TextView) findViewById(R.id.text_initing_title);
		titleText.setText(R.string.send_inviting_hint);

		progressBar.setMax(mobiles.length);

		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				fetchMissingContacts();

			}

		});
	}

	@Override
	public void finish() {
		super.finish();
		// Together with FLAG_ACTIVITY_NO_ANIMATION in start, this keeps opening and closing the
		// screen free of transitions.
		overridePendingTransition(0, 0);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * A linear scan over contacts using equals on contact.mobile, so each stored contact needs a
	 * non-null mobile. A null list gives false.
	 */
	private boolean containsMobile(String mobile) {
		if (contacts != null) {
			for (Iterator i = contacts.iterator(); i.hasNext();) {
				ContactInfo contact = (ContactInfo) i.next();
				if (contact.mobile.equals(mobile)) {
					return true;
				}
			}

		}
		return false;
	}

	private ContactInfo findContact(String mobile) {
		if (contacts != null) {
			for (Iterator i = contacts.iterator(); i.hasNext();) {
				ContactInfo contact = (ContactInfo) i.next();
				if (contact.mobile.equals(mobile)) {
					return contact;
				}
			}

		}
		return null;
	}

	final void fetchMissingContacts() {
		// While contacts is null, containsMobile returns false, so every mobile is added to the
		// query.
		List missings = new ArrayList();
		for (String mobile : mobiles) {
			if (!containsMobile(mobile)) {
				missings.add(ContactFactory.createContact(mobile, null));
			}
		}

		if (missings.isEmpty()) {
			dispatchInvites();
		} else {
			QunBizManager.getInstance().queryContacts(missings,
					new IBusinessCallback() {

						@Override
						public void onBizResult(int stateCode,
								int resultCode, Object result) {
							// The reply replaces contacts only when it is a non-empty list, and
							// resultCode is not checked. With a null or empty reply no mobile
							// matches, and all of them fall through to SMS.
							List<ContactInfo> list = (result == null ? null
									: (List<ContactInfo>) result);
							if (list != null && !list.isEmpty()) {
								contacts = list;
							}

							dispatchInvites();
						}

					});
		}

	}

	final void dispatchInvites() {
		// Ids of matched contacts for the in-app invite; unmatched mobiles go to SMS.
		List sendMsgIds = new ArrayList();
		List inviteMobiles = new ArrayList();
		for (String mobile : mobiles) {
			ContactInfo contact = findContact(mobile);
			if (contact == null) {
				inviteMobiles.add(mobile);
			} else {
				sendMsgIds.add(contact.id);
			}
		}
		// Example: with 3 mobiles and 2 known, 2 ids go to sendInvite, and then sendSms gets only
		// the 1 unmatched mobile.
		if (!sendMsgIds.isEmpty()) {
			sendInvite(sendMsgIds, inviteMobiles);
		} else {
			sendSms(inviteMobiles);
		}

	}


	private void sendInvite(final List sendIds, final List mobiles) {
		QunBizManager.getInstance().sendInviteMessage(groupId, sendIds, inviteContent,
				new IBusinessCallback() {

					@Override
					public void onBizResult(int stateCode,
							int resultCode, Object result) {
						// Success is reported here only when the invite was accepted and no mobile
						// is left for SMS. Otherwise sendSms takes over; if its list is empty, it
						// reports failure.
						if (resultCode == BIZ_RESULT_SUCCESS && mobiles.isEmpty()) {
							showResult(true);
						} else {
							sendSms(mobiles);
						}

					}

				});
	}

	/**
	 * Sends the invite by SMS to each mobile. Reports failure when the list is null or empty or a
	 * send fails.
	 */
	private void sendSms(final List mobiles) {

		// The sends run on the executor. One RuntimeException marks the whole result as failed,
		// but the loop still tries the remaining numbers.
		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				if (mobiles == null || mobiles.isEmpty()) {
					showResult(false);
				} else {
					boolean sent = true;
					for (Object mobile : mobiles) {
						try {
							XmsBiz.getInstance().sendSms(PhoneNumber.parse((String) mobile), inviteContent);
						} catch (RuntimeException e) {
							sent = false;
						}
					}
					showResult(sent);
				}
			}

		});
	}

	private void showResult(boolean result) {
		if (!result) {
			ToastUtil.show(getString(R.string.send_invite_failed_hint));
		} else {
			ToastUtil.show(getString(R.string.send_invite_succeed_hint));
		}
		// finish is posted to the main handler because showResult can be reached from the executor
		// or from a business callback.
		MyApplication.mainHandler.post(new Runnable() {

			@Override
			public void run() {
				finish();

			}

		});
	}

	/**
	 * The extra keys match the ones read in onCreate.
	 */
	public static void start(Context context, String[] mobiles,
			long groupId, String inviteContent) {
		Intent intent = new Intent(context, SendInviteMsgActivity2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("extra_group_id", groupId);
		intent.putExtra("extra_invite_content", inviteContent);
		intent.putExtra("extra_mobiles", mobiles);
		context.startActivity(intent);
	}

}
