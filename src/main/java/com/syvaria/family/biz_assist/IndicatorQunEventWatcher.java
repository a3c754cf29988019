package com.syvaria.family.biz_assist;

import com.syvaria.family.biz.IMyQunBizRawEventWatcher;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.data.QunEvent;
import com.syvaria.family.data.QunWatcher;

import java.util.List;

/**
 * A group gets the event indicator while it has events waiting for this account, unless its
 * event list is on screen.
 */
final class IndicatorQunEventWatcher implements IMyQunBizRawEventWatcher {
    private final QunIndicatorCenter center;

    IndicatorQunEventWatcher(QunIndicatorCenter center) {
        this.center = center;
    }

    public void onRawQunTypedEventListChanged(long groupId, List events) {
        boolean isNew = QunBizManager.getInstance().getNewEventCount(groupId, QunWatcher.INDICATOR_TYPE) != 0
                && !QunIndicatorCenter.matches(center.disabledEventGroup, groupId);
        boolean changed = isNew ? center.eventIndicatorSet.add(groupId) : center.eventIndicatorSet.remove(groupId);
        if (changed) {
            center.fireEventIndicatorChanged(groupId);
        }
    }

    public void onRawQunNewEvent(QunEvent event) {
        if (!QunIndicatorCenter.matches(center.disabledEventGroup, event.qunId)
                && center.eventIndicatorSet.add(event.qunId)) {
            center.fireEventIndicatorChanged(event.qunId);
        }
    }
}
