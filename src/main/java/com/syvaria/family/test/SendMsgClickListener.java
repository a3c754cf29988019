package com.syvaria.family.test;

import android.view.View;

import com.syvaria.family.biz.QunBizManager;

final class SendMsgClickListener implements View.OnClickListener {
    private final TestOneQunMsgListActivity activity;

    SendMsgClickListener(TestOneQunMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QunBizManager.getInstance().sendText(activity.qunId, "test " + System.currentTimeMillis() % 1000);
        activity.showMessages(MsgScrollPosition.TAIL);
    }
}
