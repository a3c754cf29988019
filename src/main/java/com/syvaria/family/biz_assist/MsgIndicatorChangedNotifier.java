package com.syvaria.family.biz_assist;

import com.syvaria.family.biz_assist.QunIndicatorCenter.IQunIndicatorsWatcher;

import java.util.Iterator;

final class MsgIndicatorChangedNotifier implements Runnable {
    private final QunIndicatorCenter center;
    private final long groupId;

    MsgIndicatorChangedNotifier(QunIndicatorCenter center, long groupId) {
        this.center = center;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        center.watchers.beginIterate();
        try {
            for (Iterator it = ((Iterable) center.watchers.items()).iterator(); it.hasNext();) {
                ((IQunIndicatorsWatcher) it.next()).onMessageIndicatorChange();
            }
        } finally {
            center.watchers.endIterate();
        }
    }
}
