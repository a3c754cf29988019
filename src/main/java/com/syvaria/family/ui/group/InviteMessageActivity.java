/*
 * Shows a group invitation as a dialog over a translucent activity, so the recipient can agree or
 * refuse. onCreate looks up the invitation by id and drops it unless it is addressed to the
 * current uid. It then builds group and inviter labels that fall back to bare numbers, and shows
 * an AlertDialog whose buttons and cancel go to separate listener and callback classes. A static
 * map keyed by group id keeps one open activity per invitation: a newer one closes the older one,
 * onDestroy removes its own entry, and finishAll closes every tracked screen. onStop also closes
 * the screen.
 */
package com.syvaria.family.ui.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.model.QunInvite;
import com.syvaria.family.notify.QunNotifier;
import com.syvaria.family.ui.widget.AlertDialogBuilder;
import com.syvaria.family.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class InviteMessageActivity extends Activity {
	private long currentUid = 0;
	private long groupId = 0;
	QunInvite group = null;
	private static Map pendingActivities = new HashMap();
	private AlertDialog dialog = null;
	ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置透明背景
		getTheme().applyStyle(R.style.half_transparent_background, true);
		Intent intent = getIntent();
		currentUid = intent.getLongExtra("myUid", 0);
		groupId = intent.getLongExtra("qunid", 0);
		// 只处理发给自己的邀请
		group = QunBizManager.getInstance().getInvite(groupId);
		// If the invitation is missing or meant for another user, the notifier is updated with
		// false and the screen closes without a dialog.
		if (group == null || group.recipientUid != currentUid) {
			QunNotifier.getInstance().updateInvite(groupId, false);
			finish();
			return;
		}
		String groupText;
		GroupInfo groupInfo = QunBizManager.getInstance().getGroupInfo(group.qunNumber);
		if (groupInfo != null && !StringUtil.isEmpty(groupInfo.name)) {
			// For example, "Family(12345)"; without a stored name the label is just "12345".
			groupText = String.format("%s(%d)", groupInfo.name, group.qunNumber);
		} else {
			groupText = Long.toString(group.qunNumber);
		}
		String inviterName;
		ContactInfo contact = QunBizManager.getInstance().getContact(group.senderUid);
		if (contact != null && !StringUtil.isEmpty(contact.name)) {
			inviterName = contact.name;
		} else {
			inviterName = Long.toString(group.senderUid);
		}

		String message = String.format(getResources().getString(R.string.invite_message_text_fmt), groupText, inviterName);
		dialog = new AlertDialogBuilder(this).setTitle(R.string.invite_message_title).setMessage(message).setPositiveButton(R.string.agree, new InviteMessageAgreeListener(this, groupText)).setNegativeButton(R.string.refuse, new InviteMessageRefuseListener(this)).create();
		dialog.setCanceledOnTouchOutside(false);
		// A cancel, such as Back, posts the dismiss callback to the main handler; touches outside
		// the dialog do not cancel it.
		dialog.setCancelMessage(Message.obtain(MyApplication.mainHandler, new InviteMessageDismissCallback(this)));
		dialog.show();

		// put returns the earlier activity for the same group id; that one is closed, so only the
		// newest dialog for an invitation stays open.
		InviteMessageActivity old = (InviteMessageActivity) pendingActivities.put(groupId, this);
		if (old != null) {
			old.dismissAndFinish(true);
		}
	}

	/**
	 * Each dialog is set to null after dismissal, so repeated calls do nothing more. needFinish is
	 * false from onDestroy, where the activity is already ending.
	 */
	final void dismissAndFinish(boolean needFinish) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (needFinish && !isFinishing()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The entry is removed only while it still points at this instance, so an older activity
		// destroyed after being replaced does not unregister the newer one.
		if (groupId != 0 && pendingActivities.get(groupId) == this) {
			pendingActivities.remove(groupId);
		}
		dismissAndFinish(false);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissAndFinish(true);
	}

	public static void finishAll() {
		if (!pendingActivities.isEmpty()) {
			// A fresh map is swapped in before the loop, so any removal done by the closing
			// activities' onDestroy affects the new map, not the one being iterated.
			Map tmp = pendingActivities;
			pendingActivities = new HashMap();
			for (Iterator i = tmp.entrySet().iterator(); i.hasNext();) {
				InviteMessageActivity activity = (InviteMessageActivity) ((Entry) i.next()).getValue();
				activity.dismissAndFinish(true);
			}
		}
	}
}
