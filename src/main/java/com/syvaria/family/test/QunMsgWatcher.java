package com.syvaria.family.test;

import com.syvaria.family.biz.IMyQunBizRawMsgWatcher;
import com.syvaria.family.model.ChatMessage;

final class QunMsgWatcher implements IMyQunBizRawMsgWatcher {
    private final TestOneQunMsgListActivity activity;

    QunMsgWatcher(TestOneQunMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRawQunUnreadMsgAppeared(long groupId) {
    }

    @Override
    public void onRawQunNewestMsgIdChanged(long groupId) {
        if (groupId == activity.qunId) {
            activity.showNewestMsgId();
        }
    }

    @Override
    public void onRawQunSendingMsgUpdated(ChatMessage message) {
    }

    @Override
    public void onRawQunSendingMsgProgress(ChatMessage message, int progress) {
    }
}
