package com.syvaria.family.biz_assist;

import com.syvaria.family.biz_assist.QunIndicatorCenter.IQunIndicatorsWatcher;

import java.util.Collections;
import java.util.Iterator;

final class EventIndicatorChangedNotifier implements Runnable {
    private final QunIndicatorCenter center;
    private final long groupId;

    EventIndicatorChangedNotifier(QunIndicatorCenter center, long groupId) {
        this.center = center;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        center.watchers.beginIterate();
        try {
            for (Iterator it = ((Iterable) center.watchers.items()).iterator(); it.hasNext();) {
                ((IQunIndicatorsWatcher) it.next()).onIndicatorChange(Collections.singleton(groupId));
            }
        } finally {
            center.watchers.endIterate();
        }
    }
}
