/*
 * Lets the user look up a group by ID during a remote session, using a search field, a find button
 * and a list backed by JoinGroupAdapter. Unlike the other screens, it sets the content view before
 * checking for the IDLE state. queryGroup hands an ID to the adapter, and the watcher registered
 * in onCreate is removed in onDestroy.
 */
package com.syvaria.family.ui.remoting;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.model.BizState;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.widget.JoinGroupAdapter;
import com.syvaria.family.ui.widget.TitleBar;
import com.syvaria.family.ui.util.UiUtils;

public class RemoteJoinGroupActivity extends BaseActivity3 {
    private TitleBar titleBar;
    private JoinGroupAdapter adapter;
    /**
     * Left package-visible and looked up in initViews; it gets focus as soon as the screen opens.
     */
    EditText searchInput;

    private IRemoteChildBizWatcher bizWatcher;

    public RemoteJoinGroupActivity() {
        bizWatcher = new JoinGroupBizWatcher(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.setContentView(R.layout.act_remote_join_group);

        BizState state = BizManager.getInstance().getState();
        // The content view is already set here, but an IDLE state still closes the screen before
        // any watcher, views or listeners are set up.
        if (state == BizState.IDLE) {
            finish();
            return;
        }

        BizManager.getInstance().addWatcher(bizWatcher);

        initViews();
        bindListeners();
    }

    private void initViews() {
        this.titleBar = new TitleBar(getWindow().getDecorView());
        this.titleBar.setTitle(R.string.join_group);

        this.searchInput = (EditText)this.findViewById(R.id.edit_join_group);
        this.searchInput.requestFocus();
        // The adapter is created before the find listener is attached in bindListeners, so
        // queryGroup always has an adapter once onCreate completes.
        this.adapter = new JoinGroupAdapter(this);

        ListView lv = (ListView)this.findViewById(R.id.list_join_group);
        lv.setAdapter(this.adapter);
    }

    private void bindListeners() {
        this.findViewById(R.id.btn_join_group_find).setOnClickListener(new JoinFindClickListener(this));
    }

    /**
     * Forwards the ID to the adapter. This needs initViews to have run, because adapter is null
     * before that.
     */
    final void queryGroup(long groupID) {
        this.adapter.query(groupID);
    }

    @Override
    public void onDestroy() {
        BizManager.getInstance().removeWatcher(bizWatcher);
        super.onDestroy();
    }

    public static void start(Context context) {
        // Launching is left entirely to UiUtils.startActivity, with no extras.
        UiUtils.startActivity(context, RemoteJoinGroupActivity.class);
    }
}
