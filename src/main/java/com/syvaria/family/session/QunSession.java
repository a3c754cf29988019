package com.syvaria.family.session;

import com.syvaria.family.biz.QunBizManager;

/**
 * The chat that is on screen: its messages count as read and give no unread indicator.
 */
public final class QunSession {
	private static final QunSession instance = new QunSession();

	public static QunSession getInstance() {
		return instance;
	}

	public void setCurrentGroup(long groupId) {
		QunBizManager.getInstance().setCurrentGroup(groupId);
	}

	public long getCurrentGroup() {
		return QunBizManager.getInstance().getCurrentGroup();
	}

	public void setCurrentGroupId(long groupId) {
		setCurrentGroup(groupId);
	}

	public long getCurrentGroupId() {
		return getCurrentGroup();
	}
}
