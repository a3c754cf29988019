package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.biz_assist.QunEventsLoader;
import com.syvaria.family.data.QunEvent;
import com.syvaria.family.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The group's system messages: join requests and invites, with agree and refuse for those that
 * wait for this account's answer.
 */
public class GroupMessageAdapter extends BaseAdapter {
	private final Activity activity;
	private final long groupId;
	private final QunEventsLoader loader;
	private List events = new ArrayList();

	public GroupMessageAdapter(Activity activity, long groupId, QunEventsLoader loader) {
		this.activity = activity;
		this.groupId = groupId;
		this.loader = loader;
		refresh();
	}

	public void refresh() {
		events = new ArrayList(loader.getInvitingEvents());
		events.addAll(loader.getInvitedEvents());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((QunEvent) events.get(position)).id;
	}

	static String nameOf(long userId) {
		ContactInfo user = QunBizManager.getInstance().getUser(userId);
		return user == null ? String.valueOf(userId) : user.name;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_group_system_message, parent, false);
		}
		final QunEvent event = (QunEvent) events.get(position);
		String text = QunEvent.TYPE_APPLY.equals(event.type)
				? String.format(activity.getString(R.string.apply_join_event), event.text, nameOf(event.senderId))
				: String.format(activity.getString(R.string.invite_event), nameOf(event.senderId), nameOf(event.recipientId));
		if (event.state != 0) {
			text += activity.getString(event.state == 1 ? R.string.event_agreed : R.string.event_refused);
		}
		((TextView) view.findViewById(R.id.text_system_message)).setText(text);
		boolean waiting = QunBizManager.getInstance().isWaitingForMe(event);
		View agree = view.findViewById(R.id.btn_system_message_agree);
		View refuse = view.findViewById(R.id.btn_system_message_refuse);
		agree.setVisibility(waiting ? View.VISIBLE : View.GONE);
		refuse.setVisibility(waiting ? View.VISIBLE : View.GONE);
		agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(event, true);
			}
		});
		refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(event, false);
			}
		});
		return view;
	}

	void answer(QunEvent event, boolean accept) {
		QunBizManager.getInstance().answerEvent(event, accept, new IBusinessCallback() {
			@Override
			public void onBizResult(int stateCode, int resultCode, Object result) {
				refresh();
			}
		});
	}
}
