package com.syvaria.family.ui.group;

import com.syvaria.family.receiver.NetworkChangedReceiver.INetworkChangedWatcher;
import com.syvaria.library.tools.net.NetType;

final class ChatNetworkWatcher implements INetworkChangedWatcher {
	private final FamilyChatActivity activity;

	ChatNetworkWatcher(FamilyChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkChanged(NetType netType) {
		activity.refreshHint();
	}
}
