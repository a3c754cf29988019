package com.syvaria.family.test;

final class QunMsgItemListener implements ItemListAdapter.ItemListener {
    private final TestOneQunMsgListActivity activity;

    QunMsgItemListener(TestOneQunMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item) {
        activity.showLastResult(ItemListAdapter.describe(item));
    }
}
