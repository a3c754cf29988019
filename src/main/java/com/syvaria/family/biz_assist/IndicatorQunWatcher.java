package com.syvaria.family.biz_assist;

import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.QunBizManager;

import java.util.List;

/**
 * Drops the indicators of groups that this account no longer belongs to.
 */
final class IndicatorQunWatcher implements IMyQunBizWatcher {
    private final QunIndicatorCenter center;

    IndicatorQunWatcher(QunIndicatorCenter center) {
        this.center = center;
    }

    public void onGetGroupList() {
        List groups = QunBizManager.getInstance().getQunIds();
        if (groups == null) {
            return;
        }
        if (center.eventIndicatorSet.retainAll(groups)) {
            center.fireEventIndicatorChanged(-1L);
        }
        if (center.msgIndicatorSet.retainAll(groups)) {
            center.fireMsgIndicatorChanged(-1L);
        }
    }

    public void onGetGroupInfo(long groupId) {
    }

    public void onGetGroupMembers(long groupId) {
    }
}
