package com.syvaria.family.biz_assist;

import com.syvaria.family.MyApplication;
import com.syvaria.family.biz.IMyLoginBizWatcher;
import com.syvaria.family.biz.IMyQunBizRawEventWatcher;
import com.syvaria.family.biz.IMyQunBizRawMsgWatcher;
import com.syvaria.family.biz.IMyQunBizWatcher;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.data.QunWatcher;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.WatcherList;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class QunIndicatorCenter {
    public interface IQunIndicatorsWatcher {
        void onIndicatorChange(Set<Long> groupIds);

        void onMessageIndicatorChange();
    }

    static Logger logger = Logger.getLogger("QunIndicatorCenter");

    private static QunIndicatorCenter instance = null;
    WatcherList watchers = new WatcherList();

    // group whose event indicator is suppressed, 0 for none
    long disabledEventGroup = 0;

    // group whose message indicator is suppressed, 0 for none
    long disabledMsgGroup = 0;

    Set eventIndicatorSet = new HashSet();
    Set msgIndicatorSet = new HashSet();
    long myId = 0;

    public static void init() {
        getInstance();
    }

    public static QunIndicatorCenter getInstance() {
        if (instance == null) {
            instance = new QunIndicatorCenter();
        }
        return instance;
    }

    private QunIndicatorCenter() {
        myId = AccountBiz.getInstance().getMyId();
        QunBizManager qunBizManager = QunBizManager.getInstance();
        List masters = qunBizManager.getQunIds();
        if (masters != null) {
            Iterator mit = masters.iterator();
            while (mit.hasNext()) {
                final long groupId = (Long) mit.next();
                int newEvtCount = qunBizManager.getNewEventCount(groupId,QunWatcher.INDICATOR_TYPE);
                boolean isnew = (newEvtCount != 0);
                if (isnew) {
                    eventIndicatorSet.add(groupId);
                }
                boolean unread = qunBizManager.hasUnreadMsg(groupId);
                if (unread) {
                    msgIndicatorSet.add(groupId);
                } else {
                    msgIndicatorSet.remove(groupId);
                }
            }
        }
        AccountBiz.getInstance().addLoginWatcher(loginWatcher);
        qunBizManager.addQunWatcher(qunWatcher);
        qunBizManager.addRawEventWatcher(eventWatcher);
        qunBizManager.addRawMsgWatcher(msgWatcher);
    }

    public void addWatcher(IQunIndicatorsWatcher watcher) {
        synchronized (watchers) {
            watchers.add(watcher);
        }
    }

    public void removeWatcher(IQunIndicatorsWatcher watcher) {
        synchronized (watchers) {
            watchers.remove(watcher);
        }
    }
    private IMyLoginBizWatcher loginWatcher = new IndicatorLoginWatcher(this);
    private IMyQunBizWatcher qunWatcher = new IndicatorQunWatcher(this);
    private IMyQunBizRawEventWatcher eventWatcher = new IndicatorQunEventWatcher(this);

    private IMyQunBizRawMsgWatcher msgWatcher = new IndicatorQunMsgWatcher(this);

    final void fireEventIndicatorChanged(final long groupId) {
        logger.info(String.format("_fireOnEventIndicatorChangedOf post: %d", new Object[] {
                Long.valueOf(groupId) }));
        MyApplication.mainHandler.post(new EventIndicatorChangedNotifier(this, groupId));
    }

    final void fireMsgIndicatorChanged(final long groupId) {
        logger.info(String.format("_fireOnMsgIndicatorChangedOf post: %d", new Object[] {
                Long.valueOf(groupId) }));
        MyApplication.mainHandler.post(new MsgIndicatorChangedNotifier(this, groupId));
    }

    // -1 matches every group
    static boolean matches(long group, long value) {
        return (group == value) || (group == -1L);
    }

    public boolean hasIndicator() {
        return (!eventIndicatorSet.isEmpty()) || (!msgIndicatorSet.isEmpty());
    }

    public boolean hasIndicatorOf(long groupId) {
        return (msgIndicatorSet.contains(groupId)) || (eventIndicatorSet.contains(groupId));
    }

    public boolean hasEventIndicatorOf(long groupId) {
        return eventIndicatorSet.contains(groupId);
    }

    public void setDisabledEventIndicatorOf(long groupId) {
        logger.info(String.format("setDisabledEventIndicatorOf: %d ==> %d", new Object[] {
                Long.valueOf(disabledEventGroup), Long.valueOf(groupId) }));
        disabledEventGroup = groupId;
        if ((groupId != 0L) && (eventIndicatorSet.contains(groupId))) {
            boolean removed = eventIndicatorSet.remove(groupId);
            if (removed)
                fireEventIndicatorChanged(groupId);
        }
    }

    public void setDisabledMsgIndicatorOf(long groupId) {
        logger.info(String.format("setDisabledMsgIndicatorOf: %d ==> %d", new Object[] {
                Long.valueOf(disabledMsgGroup), Long.valueOf(groupId) }));
        disabledMsgGroup = groupId;
        if ((groupId != 0L) && (msgIndicatorSet.contains(groupId))) {
            boolean removed = msgIndicatorSet.remove(groupId);
            if (removed)
                fireMsgIndicatorChanged(groupId);
        }
    }

    public long getDisabledEventIndicator() {
        return disabledEventGroup;
    }

    public long getDisabledMsgIndicator() {
        return disabledMsgGroup;
    }
}
