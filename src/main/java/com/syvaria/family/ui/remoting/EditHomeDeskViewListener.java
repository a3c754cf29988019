package com.syvaria.family.ui.remoting;

import com.syvaria.family.biz.BizManager;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.ui.widget.DeskView;

final class EditHomeDeskViewListener implements DeskView.DeskViewListener {
	private final RemoteEditHomeActivity activity;

	EditHomeDeskViewListener(RemoteEditHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFunctionClick(DeskView.Function function) {
	}

	@Override
	public void onItemClick(DeskItem item) {
	}

	/** A long press takes the item off the relative's desk when the session saves. */
	@Override
	public void onItemLongClick(DeskItem item) {
		BizManager.getInstance().getDeskManager().removeItem(item);
		activity.initDesk();
	}
}
