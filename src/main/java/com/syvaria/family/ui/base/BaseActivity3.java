package com.syvaria.family.ui.base;

import android.os.Bundle;

import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.data.RemoteChildEndInfo;
import com.syvaria.family.model.BizState;

/**
 * Base of the screens that show a relative's phone under remote control: each one closes when
 * the session ends.
 */
public class BaseActivity3 extends BaseActivity {
	private final IRemoteChildBizWatcher sessionWatcher = new IRemoteChildBizWatcher() {
		@Override
		public void onRawRemoteChildStateChanged(BizState state) {
		}

		@Override
		public void onRemoteDataReadyOf(GroupType type) {
		}

		@Override
		public void onRemoteDataChangedOf(GroupType type) {
		}

		@Override
		public void onBeginRemoteControlling() {
		}

		@Override
		public void onEndRemoteControlling(RemoteChildEndInfo info) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BizManager.getInstance().addWatcher(sessionWatcher);
	}

	@Override
	protected void onDestroy() {
		BizManager.getInstance().removeWatcher(sessionWatcher);
		super.onDestroy();
	}
}
