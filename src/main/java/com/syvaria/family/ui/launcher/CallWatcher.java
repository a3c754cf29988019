package com.syvaria.family.ui.launcher;

import com.syvaria.family.biz.ICallBizWatcher;

/**
 * A change of the call log: the desk redraws its counts; the missed call list is read again and
 * closes once it is empty.
 */
final class CallWatcher implements ICallBizWatcher {
    private final HomeActivity home;
    private final MissCallActivity missCall;

    CallWatcher(HomeActivity activity) {
        this.home = activity;
        this.missCall = null;
    }

    CallWatcher(MissCallActivity activity) {
        this.home = null;
        this.missCall = activity;
    }

    @Override
    public void onCallDataChanged() {
        if (home != null) {
            home.refreshDesk();
        } else {
            missCall.refresh(true);
        }
    }

    @Override
    public void onCallSituationChanged() {
    }
}
