package com.syvaria.family.test;

import android.content.Intent;

import com.syvaria.family.model.GroupInfo;

final class QunItemListener implements ItemListAdapter.ItemListener {
    private final TestMyQunListActivity activity;

    QunItemListener(TestMyQunListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item) {
        activity.startActivity(new Intent(activity, TestOneQunActivity.class).putExtra("qunid", ((GroupInfo) item).id));
    }
}
