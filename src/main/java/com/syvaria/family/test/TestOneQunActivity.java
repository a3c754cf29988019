/*
 * Test screen for one qun, whose id comes from the launching intent, showing its info and member
 * list. onCreate reads the id and then builds the login and qun info binders, registers a watcher
 * with the QunBizManager singleton and wires six buttons. onDestroy releases both binders and
 * removes the watcher. The package-visible qunId, reloadMembers and showLastResult let the
 * listener classes that receive this activity act on the same qun.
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
import com.syvaria.family.helper.QunInfoBinder;

import java.util.List;

public class TestOneQunActivity extends Activity {
	
	/**
	 * Stays 0 when the intent has no "qunid" extra, and every later lookup then uses id 0.
	 */
	long qunId = 0;

	private final IMyQunBizWatcher qunWatcher = new OneQunWatcher(this);
	private QunInfoBinder qunInfo;
	private LoginInfoBinder loginInfo;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_act_one_qun);
		// The id must be read before the binders and the member load, because all of them use
		// qunId.
		qunId = getIntent().getLongExtra("qunid", 0);
		loginInfo = new LoginInfoBinder((TextView)findViewById(R.id.tv_login_info));
		// The qun info binder is tied to qunId as it is now; changing qunId afterwards does not
		// rebind it.
		qunInfo = new QunInfoBinder((TextView)findViewById(R.id.tv_qun_info), qunId);
		QunBizManager.getInstance().addWatcher(qunWatcher);
		findViewById(R.id.btn_set_qun_name).setOnClickListener(new SetQunNameClickListener(this));
		findViewById(R.id.btn_open_qun_msg_list).setOnClickListener(new OpenQunMsgListClickListener(this));
		findViewById(R.id.btn_open_qun_event_list).setOnClickListener(new OpenQunEventListClickListener(this));
		findViewById(R.id.btn_invite).setOnClickListener(new InviteClickListener(this));
		findViewById(R.id.btn_request_member_list).setOnClickListener(new RequestMemberListClickListener(this));
		findViewById(R.id.btn_open_invite_guide_act).setOnClickListener(new OpenInviteGuideClickListener(this));
		reloadMembers();
	}

	@Override
	public void onDestroy() {
		loginInfo.release();
		// Each binder is released here, along with the watcher removed below, all of them created
		// in onCreate.
		qunInfo.release();
		QunBizManager.getInstance().removeWatcher(qunWatcher);
		super.onDestroy();
	}
	
	final void reloadMembers() {
		// Reads the members the manager currently holds for this qun; the request-member-list
		// button asks for fresh data.
		List memList = QunBizManager.getInstance().getQunMembers(qunId);
        ListView memListView = (ListView)findViewById(R.id.member_list);
        memListView.setAdapter(new ItemListAdapter(memList, new MemberItemListener(this)));
	}

	/**
	 * Shows the caller's hint in the last-result view and returns the helper's BizResult.
	 */
	final BizResult showLastResult(String hint) {
		return LastResultHelper.showResult((TextView)findViewById(R.id.tv_last_result), hint, null);
	}
}
