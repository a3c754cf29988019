package com.syvaria.family.ui.remoting;

import com.syvaria.family.model.DeskItem;
import com.syvaria.family.ui.widget.DeskView;

final class DeskViewListener implements DeskView.DeskViewListener {
	private final RemoteHomeActivity activity;

	DeskViewListener(RemoteHomeActivity activity) {
		this.activity = activity;
	}

	/** The relative's desk opens the remote screens of its functions and contacts. */
	@Override
	public void onFunctionClick(DeskView.Function function) {
		switch (function) {
		case CALLS:
			RemoteCallRecordActivity.start(activity);
			break;
		case SMS:
			RemoteSmsRecordActivity.start(activity);
			break;
		case FAMILY_CHAT:
			RemoteGroupListActivity.launch(activity);
			break;
		case CONTACTS:
		case MORE:
			RemoteMoreBoxActivity.start(activity);
			break;
		case DIAL:
			RemoteParentInfoAct.start(activity, com.syvaria.family.biz.BizManager.getInstance().getRemoteId());
			break;
		default:
			break;
		}
	}

	/** A contact of the desk opens the relative's messages with it. */
	@Override
	public void onItemClick(DeskItem item) {
		if (item.itemInfo != null) {
			RemoteSmsConversationActivity.start(activity, item.itemInfo.phone);
		}
	}

	/** A long press edits the relative's desk. */
	@Override
	public void onItemLongClick(DeskItem item) {
		RemoteEditHomeActivity.launch(activity);
	}
}
