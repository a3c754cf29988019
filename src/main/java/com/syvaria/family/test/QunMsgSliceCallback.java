package com.syvaria.family.test;

import com.syvaria.family.biz_assist.QunMsgSliceListener;

final class QunMsgSliceCallback implements QunMsgSliceListener {
    private final TestOneQunMsgListActivity activity;

    QunMsgSliceCallback(TestOneQunMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMsgSliceChanged(boolean newest) {
        activity.showMessages(newest ? MsgScrollPosition.TAIL : MsgScrollPosition.KEEP);
    }
}
