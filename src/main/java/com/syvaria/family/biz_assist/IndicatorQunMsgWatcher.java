package com.syvaria.family.biz_assist;

import com.syvaria.family.biz.IMyQunBizRawMsgWatcher;
import com.syvaria.family.model.ChatMessage;

/**
 * A group gets the message indicator when an unread message arrives, unless its chat is on
 * screen.
 */
final class IndicatorQunMsgWatcher implements IMyQunBizRawMsgWatcher {
    private final QunIndicatorCenter center;

    IndicatorQunMsgWatcher(QunIndicatorCenter center) {
        this.center = center;
    }

    public void onRawQunUnreadMsgAppeared(long groupId) {
        if (!QunIndicatorCenter.matches(center.disabledMsgGroup, groupId) && center.msgIndicatorSet.add(groupId)) {
            center.fireMsgIndicatorChanged(groupId);
        }
    }

    public void onRawQunNewestMsgIdChanged(long groupId) {
    }

    public void onRawQunSendingMsgUpdated(ChatMessage message) {
    }

    public void onRawQunSendingMsgProgress(ChatMessage message, int progress) {
    }
}
