/*
 * Test screen listing the events of one qun through a QunEventsLoader rather than through a
 * watcher on the manager. The loader is given the qun id from the intent and a callback built with
 * this activity. onDestroy releases the loader along with the two info binders. reloadEvents
 * merges the loader's two event lists into one adapter, and the callback can call it because it is
 * package-visible.
 */
package com.syvaria.family.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizResult;
import com.syvaria.family.biz_assist.QunEventsListener;
import com.syvaria.family.biz_assist.QunEventsLoader;
import com.syvaria.family.helper.LastResultHelper;
import com.syvaria.family.helper.LoginInfoBinder;
import com.syvaria.family.helper.QunInfoBinder;

import java.util.ArrayList;
import java.util.List;

public class TestOneQunEventListActivity extends Activity {
	
	private long qunId = 0;

	private QunEventsLoader eventsLoader;
	/**
	 * Built when the field is initialised, before onCreate, so it is ready to hand to the loader.
	 */
	private QunEventsListener eventsListener = new QunEventsCallback(this);
	private QunInfoBinder qunInfo;
	private LoginInfoBinder loginInfo;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_act_one_qun_event_list);
		qunId = getIntent().getLongExtra("qunid", 0);
		loginInfo = new LoginInfoBinder((TextView)findViewById(R.id.tv_login_info));
		qunInfo = new QunInfoBinder((TextView)findViewById(R.id.tv_qun_info), qunId);
		// The loader is created after qunId is read from the intent, so it uses the right qun, and
		// it must exist before reloadEvents runs.
		eventsLoader = new QunEventsLoader(qunId, eventsListener);
		reloadEvents();
	}

	@Override
	public void onDestroy() {
		loginInfo.release();
		qunInfo.release();
		eventsLoader.release();
		super.onDestroy();
	}
	
	final void reloadEvents() {
		List invitingEvtList = eventsLoader.getInvitingEvents();
		List invitedEvtList = eventsLoader.getInvitedEvents();
		// The capacity is the sum of both sizes, for example 2 inviting plus 3 invited events
		// gives room for 5, so no resize happens.
		List itemList = new ArrayList(invitingEvtList.size()+invitedEvtList.size());
		// Inviting events come first and invited events after them; the list rows keep this order.
		itemList.addAll(invitingEvtList);
		itemList.addAll(invitedEvtList);
        ListView evtListView = (ListView)findViewById(R.id.qun_event_list);
        evtListView.setAdapter(new ItemListAdapter(itemList, new QunEventItemListener(this)));
	}

	final BizResult showLastResult(String hint) {
		return LastResultHelper.showResult((TextView)findViewById(R.id.tv_last_result), hint, null);
	}

}
