package com.syvaria.family.test;

final class MemberItemListener implements ItemListAdapter.ItemListener {
    private final TestOneQunActivity activity;

    MemberItemListener(TestOneQunActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item) {
        activity.showLastResult(ItemListAdapter.describe(item));
    }
}
