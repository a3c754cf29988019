package com.syvaria.family.ui.group2;

import com.syvaria.family.receiver.NetworkChangedReceiver.INetworkChangedWatcher;
import com.syvaria.library.tools.net.NetType;

final class ChatNetworkWatcher implements INetworkChangedWatcher {
	private final FamilyChatActivity2 activity;

	ChatNetworkWatcher(FamilyChatActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onNetworkChanged(NetType netType) {
		activity.checkNetworkHint();
	}
}
