package com.syvaria.contact.biz;

import android.content.Context;

import com.syvaria.common.AppEnv;
import com.syvaria.contact.biz.db.CallDb;
import com.syvaria.contact.biz.model.CallInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.model.WatcherList;

import java.util.List;

public class CallBiz {
    private static volatile CallBiz sInstance;
    private static final Object sInstanceLocker = new Object();

    private Object mLocker = new Object();
    private WatcherList<ICallBizWatcher> m_watchers = new WatcherList<ICallBizWatcher>();

    private final Runnable _ON_CALL_DATA_CHANGED_R = new Runnable() {
        @Override
        public void run() {
            AppEnv.mainHandler.removeCallbacks(this);

            synchronized (m_watchers) {
                for (ICallBizWatcher w : m_watchers) {
                    w.onCallDataChanged();
                }
            }
        }
    };

    private Runnable _DB_CHANGED_OBSERVER = new Runnable() {
        @Override
        public void run() {
            _fireOnCallDataChanged();
        }
    };

    private final Runnable _ON_CALL_SITUATION_CHANGED_R = new Runnable() {
        @Override
        public void run() {
            AppEnv.mainHandler.removeCallbacks(this);

            synchronized (m_watchers) {
                for (ICallBizWatcher w : m_watchers) {
                    w.onCallSituationChanged();
                }
            }
        }
    };

    private CallDb mCallDb;

    public static void prepare(Context context) {
        if (null == sInstance) {
            synchronized (sInstanceLocker) {
                if (null == sInstance) {
                    sInstance = new CallBiz(context);
                }
            }
        }
    }

    public static CallBiz getInstance() {
        return sInstance;
    }

    private CallBiz(Context context) {
        mCallDb = new CallDb();
        mCallDb.open(context, null);
        mCallDb.registerChangedObserver(_DB_CHANGED_OBSERVER);
    }

    public void reinit() {
        mCallDb.registerContentObserver();
    }

    public void updateCache() {
        mCallDb.updateCache();
    }

    public List<CallInfo> getAllCallInfo() {
        return mCallDb.queryAllCalls();
    }

    public List<CallInfo> getCallInfoByNumber(PhoneNumberEx phoneNumberEx) {
        return mCallDb.queryCallListByPhoneNumber(phoneNumberEx);
    }

    public List<CallInfo> getMissedCallInfos() {
        return mCallDb.queryUnreadMissCallList();
    }


    public void updateMultiCallAsRead(List<Long> callIds) {
        synchronized (mLocker) {
            mCallDb.updateCallsAsRead(callIds);
            _fireOnCallSituationChanged();
        }
    }

    public int getMissCallCount() {
        return mCallDb.queryUnreadMissCallCount();
    }

    public boolean deleteAll() {
        synchronized (mLocker) {
            boolean _success = mCallDb.deleteAllCalls();
            _fireOnCallDataChanged();
            return _success;
        }
    }

    public boolean delete(List<Long> idList) {
        synchronized (mLocker) {
            boolean _success = mCallDb.deleteCalls(idList);
            _fireOnCallDataChanged();
            return _success;
        }
    }

    public void registerWatcher(ICallBizWatcher w) {
        synchronized (m_watchers) {
            m_watchers.register(w);
        }
    }

    public void unregisterWatcher(ICallBizWatcher w) {
        synchronized (m_watchers) {
            m_watchers.unregister(w);
        }
    }

    private void _fireOnCallDataChanged() {
        AppEnv.mainHandler.post(_ON_CALL_DATA_CHANGED_R);
    }

    private void _fireOnCallSituationChanged() {
        AppEnv.mainHandler.post(_ON_CALL_SITUATION_CHANGED_R);
    }

    public static interface ICallBizWatcher {
        void onCallDataChanged();

        void onCallSituationChanged();
    }
}
