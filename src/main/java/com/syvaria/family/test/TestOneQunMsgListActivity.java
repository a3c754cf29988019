package com.syvaria.family.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.biz.IMyQunBizRawMsgWatcher;
import com.syvaria.family.biz.BizResult;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.biz_assist.ChatDataManager;
import com.syvaria.family.biz_assist.QunMsgSliceListener;
import com.syvaria.family.helper.LastResultHelper;
import com.syvaria.family.helper.LoginInfoBinder;
import com.syvaria.family.helper.QunInfoBinder;

import java.util.List;

/**
 * Test screen for one qun's chat: it lists messages from a ChatDataManager, sends messages, loads
 * older slices and resets the list. Messages are loaded in slices through a slice callback, and a
 * raw message watcher on the QunBizManager singleton reports incoming messages. Both are built
 * with this activity and can call the package-visible showMessages and showNewestMsgId. onDestroy
 * releases the loader and the binders and removes the watcher.
 */
public class TestOneQunMsgListActivity extends Activity {
	
	long qunId = 0;

	/**
	 * Created in onCreate once qunId is known; it owns the loaded message slices until release.
	 */
	ChatDataManager msgLoader;
	
	private IMyQunBizRawMsgWatcher qunWatcher = new QunMsgWatcher(this);
	private QunInfoBinder qunInfo;
	QunMsgSliceListener msgSliceListener = new QunMsgSliceCallback(this);
	private LoginInfoBinder loginInfo;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_act_one_qun_msg_list);
		qunId = getIntent().getLongExtra("qunid", 0);
		loginInfo = new LoginInfoBinder((TextView)findViewById(R.id.tv_login_info));
		qunInfo = new QunInfoBinder((TextView)findViewById(R.id.tv_qun_info), qunId);
		// The slice listener field is already set during construction, so the loader gets a
		// callback that is ready to use.
		msgLoader = new ChatDataManager(qunId, msgSliceListener);
		QunBizManager.getInstance().addRawMsgWatcher(qunWatcher);
		findViewById(R.id.btn_send_msg).setOnClickListener(new SendMsgClickListener(this));
		findViewById(R.id.btn_upload_image).setOnClickListener(new UploadImageClickListener(this));
		// The listener is attached but the button starts disabled, so upload cannot be triggered
		// from this screen as it stands.
		findViewById(R.id.btn_upload_image).setEnabled(false);
		findViewById(R.id.btn_load_more_msg_slice).setOnClickListener(new LoadMoreMsgClickListener(this));
		findViewById(R.id.btn_reset_msg_list).setOnClickListener(new ResetMsgListClickListener(this));
		showNewestMsgId();
		// The first display moves to the top row.
		showMessages(MsgScrollPosition.HEAD);
	}

	@Override
	public void onDestroy() {
		loginInfo.release();
		qunInfo.release();
		msgLoader.release();
		QunBizManager.getInstance().removeRawMsgWatcher(qunWatcher);
		super.onDestroy();
	}
	
	/**
	 * Rebuilds the adapter from the loader's current messages and then scrolls according to pos:
	 * HEAD selects row 0, TAIL selects the last row (with 10 rows, row 9), and any other value
	 * leaves the default position.
	 */
	final void showMessages(MsgScrollPosition pos) {
        ListView msgListView = (ListView)findViewById(R.id.qun_msg_list);
        List msgList = msgLoader.getMessages();
        msgListView.setAdapter(new ItemListAdapter(msgList, new QunMsgItemListener(this)));
        switch (pos) {
        case HEAD:
        	msgListView.setSelection(0);
        	break;
        case TAIL:
        	msgListView.setSelection(msgListView.getCount()-1);
        	break;
        default:
        	break;
        }
        // The load-more button is enabled only while the loader reports further slices, and this
        // is checked again after every refresh.
        findViewById(R.id.btn_load_more_msg_slice).setEnabled(msgLoader.hasMoreSlices());
	}

	final BizResult showLastResult(String hint) {
		return LastResultHelper.showResult((TextView)findViewById(R.id.tv_last_result), hint, null);
	}
	
	/**
	 * Shows the newest message id the manager knows for this qun, for example "max: 42".
	 */
	final void showNewestMsgId() {
		((TextView)findViewById(R.id.tv_qun_newest_msgid)).setText(String.format("max: %d",
				QunBizManager.getInstance().getNewestMsgId(qunId)));
	}

}
