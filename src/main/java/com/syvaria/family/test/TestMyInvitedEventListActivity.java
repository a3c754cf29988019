/*
 * Test screen that lists the current user's invited events, read from the shared QunBizManager
 * singleton. A raw event watcher built with this activity is registered in onCreate and removed in
 * onDestroy, so it is attached only while the screen exists. reloadList and showLastResult are
 * package-visible, so the watcher and item listener classes that receive this activity can call
 * them.
 */
package com.syvaria.family.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.IMyQunBizRawEventWatcher;
import com.syvaria.family.biz.BizResult;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.helper.LastResultHelper;
import com.syvaria.family.helper.LoginInfoBinder;

import java.util.List;

public class TestMyInvitedEventListActivity extends Activity {
	
	private final IMyQunBizRawEventWatcher rawEventWatcher = new InvitedEventWatcher(this);
	private LoginInfoBinder loginInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_act_my_invited_event_list);
		loginInfo = new LoginInfoBinder((TextView)findViewById(R.id.tv_login_info));
		// Registration comes before the first reloadList, so an event that arrives during the
		// initial load still reaches the watcher.
		QunBizManager.getInstance().addRawEventWatcher(rawEventWatcher);
		reloadList();
	}

	@Override
	public void onDestroy() {
		loginInfo.release();
		// This undoes the add in onCreate; without it the singleton would keep the watcher, and
		// the activity it was built with, after destroy.
		QunBizManager.getInstance().removeRawEventWatcher(rawEventWatcher);
		super.onDestroy();
	}
	
	final void reloadList() {
		List evtList = QunBizManager.getInstance().getMyInvitedEvents();
        ListView msgListView = (ListView)findViewById(R.id.my_invited_event_list);
        // Every reload sets a new adapter over the manager's current list instead of changing the
        // old one.
        msgListView.setAdapter(new ItemListAdapter(evtList, new InvitedEventItemListener(this)));
	}

	final BizResult showLastResult(String hint) {
		// Writes to the last-result view with the caller's hint and returns the BizResult that
		// LastResultHelper gives back.
		return LastResultHelper.showResult((TextView)findViewById(R.id.tv_last_result), hint, null);
	}
}
