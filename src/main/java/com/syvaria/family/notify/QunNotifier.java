package com.syvaria.family.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.ui.group.InviteMessageActivity;

/**
 * The notification of an invite that waits for this account's answer; a tap opens the invite.
 */
public final class QunNotifier {
	private static final QunNotifier instance = new QunNotifier();

	public static QunNotifier getInstance() {
		return instance;
	}

	/** Shows or cancels the notification of the group's invite. */
	public void updateInvite(long groupId, boolean show) {
		Context context = MyApplication.getInstance();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		int id = (int) groupId;
		if (!show) {
			manager.cancel(id);
			return;
		}
		Intent intent = new Intent(context, InviteMessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("myUid", AccountBiz.getInstance().getUserId());
		intent.putExtra("qunid", groupId);
		PendingIntent pending = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ico_group_indicator)
				.setContentTitle(context.getString(R.string.invite_message_title))
				.setContentText(context.getString(R.string.family_chat) + " " + groupId)
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		manager.notify(id, notification);
	}
}
