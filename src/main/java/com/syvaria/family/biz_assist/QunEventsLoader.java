package com.syvaria.family.biz_assist;

import com.syvaria.family.biz.IMyQunBizRawEventWatcher;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.data.QunEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * One group's system events for its screen: the join requests ("inviting" the group's members to
 * answer) and the invites sent from the group, newest first.
 */
public class QunEventsLoader implements IMyQunBizRawEventWatcher {
	private final long groupId;
	private QunEventsListener listener;

	public QunEventsLoader(long groupId, QunEventsListener listener) {
		this.groupId = groupId;
		this.listener = listener;
		QunBizManager.getInstance().addRawEventWatcher(this);
		QunBizManager.getInstance().loadEvents();
	}

	public List getInvitingEvents() {
		return eventsOf(QunEvent.TYPE_APPLY);
	}

	public List getInvitedEvents() {
		return eventsOf(QunEvent.TYPE_INVITE);
	}

	private List eventsOf(String type) {
		List list = new ArrayList();
		for (Object item : QunBizManager.getInstance().getEvents(groupId)) {
			if (type.equals(((QunEvent) item).type)) {
				list.add(0, item);
			}
		}
		return list;
	}

	public void release() {
		QunBizManager.getInstance().removeRawEventWatcher(this);
		listener = null;
	}

	@Override
	public void onRawQunTypedEventListChanged(long groupId, List events) {
		if ((groupId == this.groupId || this.groupId == 0) && listener != null) {
			listener.onEventsChanged();
		}
	}

	@Override
	public void onRawQunNewEvent(QunEvent event) {
	}
}
