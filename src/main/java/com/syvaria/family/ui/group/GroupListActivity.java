/*
 * Shows the signed-in user's groups in a list and keeps it current. onCreate picks one of two
 * layouts, builds the title bar and the list adapter for the current user id, then registers a
 * group watcher and an indicator watcher with their shared singletons. onResume refreshes the
 * adapter on every return to the screen, and onDestroy unregisters both watchers.
 */
package com.syvaria.family.ui.group;

import android.os.Bundle;
import android.widget.ListView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.biz_assist.QunIndicatorCenter;
import com.syvaria.family.biz_assist.QunIndicatorCenter.IQunIndicatorsWatcher;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.widget.TitleBar;
import com.syvaria.family.ui.widget.GroupListAdapter;
import com.syvaria.family.util.Logger;

public class GroupListActivity extends BaseActivity2 {
    private static Logger log = Logger.getLogger("GroupListActivity");
    private TitleBar titleBar;
    private IMyQunBizWatcher myQunWatcher = null;
    GroupListAdapter listAdapter = null;
    private long userId;
    private IQunIndicatorsWatcher indicatorsWatcher = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log.debug("onCreate");
        super.onCreate(savedInstanceState);

        if (AppConfig.useNewLayout) {
            super.setContentView(R.layout.act_group_list_3);
        } else {
            super.setContentView(R.layout.act_group_list);
        }

        // initData must run before registerWatchers: the adapter is created in initList, so a
        // watcher callback that refreshes the list would otherwise find listAdapter still null.
        initData();
        registerWatchers();
    }

    private void initData() {
        titleBar = new TitleBar(this.getWindow().getDecorView());
        titleBar.setTitle(R.string.my_group);
        // userId is read before initList so the adapter is handed the id when it is created.
        userId = AccountBiz.getInstance().getUserId();
        initList();
    }

    private void registerWatchers() {
        myQunWatcher = new MyQunWatcher(this);
        QunBizManager.getInstance().addWatcher(myQunWatcher);

        indicatorsWatcher = new IndicatorsWatcher(this);
        QunIndicatorCenter.getInstance().addWatcher(indicatorsWatcher);
    }

    private void initList() {
        ListView listView = (ListView) findViewById(R.id.list_my_info);
        listAdapter = new GroupListAdapter(this);
        listAdapter.setUserId(userId);
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        log.debug("onResume");
        // listAdapter is built in onCreate, which always runs before onResume.
        listAdapter.refresh();
    }

    @Override
    public void onDestroy() {
        log.debug("onDestroy");
        // Both watchers registered in onCreate are removed here; without this the singleton
        // managers would keep references to this finished activity.
        QunBizManager.getInstance().removeWatcher(myQunWatcher);
        QunIndicatorCenter.getInstance().removeWatcher(indicatorsWatcher);
        super.onDestroy();
    }

}
