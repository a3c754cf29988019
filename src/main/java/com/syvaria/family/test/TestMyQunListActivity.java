/*
 * Test screen that shows the user's qun list and has buttons for creating, finding and joining a
 * qun, opening the invited-event screen and requesting the list again. A watcher built with this
 * activity is added to the QunBizManager singleton in onCreate and removed in onDestroy. Each
 * click listener also receives the activity and can call the package-visible reloadList and
 * showLastResult.
 */
package com.syvaria.family.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.BizResult;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.helper.LastResultHelper;
import com.syvaria.family.helper.LoginInfoBinder;

import java.util.List;

public class TestMyQunListActivity extends Activity {
	
	private final IMyQunBizWatcher qunWatcher = new QunWatcher(this);
	private LoginInfoBinder loginInfo;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_act_my_qun_list);
		loginInfo = new LoginInfoBinder((TextView)findViewById(R.id.tv_login_info));
		// The watcher is added before the buttons are wired and before the first load, so results
		// from any request a button starts come back through it.
		QunBizManager.getInstance().addWatcher(qunWatcher);
		findViewById(R.id.btn_create_qun).setOnClickListener(new CreateQunClickListener(this));
		findViewById(R.id.btn_find_qun).setOnClickListener(new FindQunClickListener(this));
		findViewById(R.id.btn_join_qun).setOnClickListener(new JoinQunClickListener(this));
		findViewById(R.id.btn_open_my_invited_event_list).setOnClickListener(new OpenInvitedEventsClickListener(this));
		findViewById(R.id.btn_request_my_qun_list).setOnClickListener(new RequestQunListClickListener(this));
		reloadList();
	}

	@Override
	public void onDestroy() {
		loginInfo.release();
		// This matches addWatcher in onCreate, so the singleton drops its reference to the watcher
		// built with this activity.
		QunBizManager.getInstance().removeWatcher(qunWatcher);
		super.onDestroy();
	}
	
	final void reloadList() {
		// Only the list the manager holds right now is shown; fetching it from a server is left to
		// the request-list button.
		List qunList = QunBizManager.getInstance().getMyQunList();
        ListView qunListView = (ListView)findViewById(R.id.my_qun_list);
        // The whole adapter is replaced on each reload, with a QunItemListener that handles clicks
        // on rows.
        qunListView.setAdapter(new ItemListAdapter(qunList, new QunItemListener(this)));
	}

	final BizResult showLastResult(String hint) {
		return LastResultHelper.showResult((TextView)findViewById(R.id.tv_last_result), hint, null);
	}
}
