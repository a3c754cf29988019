/*
 * Lists the members of the group given by the "group_id" extra and keeps the list updated through
 * a watcher registered in onCreate and removed in onDestroy. onCreate builds the adapter and an
 * invite button, whose view differs by layout, then asks QunBizManager to fetch members only when
 * the static last-load state says the cached data is stale or belongs to another group. Those two
 * static fields are shared by every instance in the process.
 */
package com.syvaria.family.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.model.GroupInfo;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.widget.TitleBar;
import com.syvaria.family.ui.widget.GroupMemberAdapter;
import com.syvaria.family.util.Logger;

public class GroupMemberActivity extends BaseActivity {
    private static final Logger log = Logger.getLogger("GroupMemberActivity");
    /**
     * Static so it survives across instances of this activity for the life of the process; 0 means
     * no load has happened yet.
     */
    static long lastLoadTime = 0;
    /** Group whose members were loaded at lastLoadTime; static for the same reason. */
    static long lastLoadGroupId = 0;

    private TitleBar titleBar;
    GroupMemberAdapter memberAdapter;
    long groupId = 0;
    GroupInfo group;
    private IMyQunBizWatcher memberWatcher = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppConfig.useNewLayout) {
            super.setContentView(R.layout.act_group_member_3);
        } else {
            super.setContentView(R.layout.act_group_member);
        }

        loadGroupId();
        initViews();
        registerWatcher();

        // Members are fetched on the first open in the process or of a group other than the one
        // loaded last, and after that only when more than
        // 600000 ms (10 minutes) have passed. Example: a first load at t=0 means an open at t=9
        // min uses cached data and an open at t=11 min loads again.
        long now = System.currentTimeMillis();
        boolean shouldLoad = false;
        if (0 == lastLoadTime || groupId != lastLoadGroupId) {
            shouldLoad = true;
        } else if (now - lastLoadTime > 600000) {
            shouldLoad = true;
        }

        if (shouldLoad) {
            // Both fields are set before the request is sent, so a reopen inside the window skips
            // loading even while that request has not finished.
            lastLoadTime = now;
            lastLoadGroupId = groupId;
            QunBizManager.getInstance().loadMembers(groupId,
                    new LoadCallback(GroupMemberActivity.this));
        }
    }

    private void loadGroupId() {
        Intent intent = this.getIntent();
        groupId = intent.getLongExtra("group_id", 0);
    }

    private void initViews() {
        // May be null when the group is not cached; it is only stored here.
        group = QunBizManager.getInstance().getGroupInfo(groupId);

        titleBar = new TitleBar(this.getWindow().getDecorView());
        titleBar.setTitle(R.string.group_member);

        ListView list = (ListView) findViewById(R.id.list_group_member);
        memberAdapter = new GroupMemberAdapter(this, list);
        memberAdapter.setGroupId(groupId);
        list.setAdapter(memberAdapter);

        InviteClickListener inviteListener = new InviteClickListener(this);
        // The new layout has a dedicated invite button; the old one makes its whole bottom bar the
        // click target.
        if (AppConfig.useNewLayout) {
            Button btnInvite = (Button) findViewById(R.id.btn_invite);
            btnInvite.setOnClickListener(inviteListener);
            ViewUtils.setTouchFeedback(btnInvite, null);
        } else {
            View bottomBar = findViewById(R.id.inc_group_member_bottom_bar);
            bottomBar.setOnClickListener(inviteListener);
            ViewUtils.setTouchFeedback(bottomBar, null);
        }
    }

    private void registerWatcher() {
        memberWatcher = new MemberWatcher(this);
        QunBizManager.getInstance().addWatcher(memberWatcher);
    }

    @Override
    public void onDestroy() {
        log.debug("onDestroy");
        QunBizManager.getInstance().removeWatcher(memberWatcher);
        super.onDestroy();
    }

    public static void start(Context from, long groupId) {
        Intent intent = new Intent(from, GroupMemberActivity.class);
        intent.putExtra("group_id", groupId);
        from.startActivity(intent);
    }

}
