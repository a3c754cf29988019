/*
 * Process-wide link to the message center that notifies registered watchers when messages change.
 * When BuildInfo.ENABLE_MESSAGE_CENTER is set, the constructor prepares MessageCenterUtil, starts
 * the push-center service by action, and observes the message URI. Each change posts one Runnable
 * to AppEnv.mainHandler, which notifies the watchers on the main thread, so that handler must be
 * set before the first change arrives. When the flag is off, nothing is observed and the getters
 * return 0 or an empty string.
 */
package com.syvaria.home.biz;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.util.Log;

import com.syvaria.common.AppEnv;
import com.syvaria.contact.biz.model.WatcherList;
import com.syvaria.home.BuildInfo;
import com.syvaria.library.tools.PlatformProxy;
import com.syvaria.message.center.MessageCenterUtil;

import java.util.Iterator;

public class MessageCenterBiz {
    private static final Object sInstanceLocker = new Object();
    private static MessageCenterBiz sInstance;
    private Context mContext;
    /**
     * Guarded by its own monitor in register, unregister and the notify loop, so the list does not
     * change during an iteration.
     */
    private WatcherList<IMessageCenterBizWatcher> m_watchers = new WatcherList<IMessageCenterBizWatcher>();
    private static final String PUSH_CENTER_DAEMON_ACTION = "com.syvaria.android.ACTION_PUSH_CENTER_DAEMON_SERVICE";

    /**
     * Creates the instance at most once; getInstance returns null before the first prepare call.
     */
    public static void prepare(Context context) {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (null == sInstance) {
                    sInstance = new MessageCenterBiz(context);
                }
            }
        }
    }

    public static MessageCenterBiz getInstance() {
        return sInstance;
    }

    private MessageCenterBiz(Context context) {
        this.mContext = context;
        if (BuildInfo.ENABLE_MESSAGE_CENTER) {
            MessageCenterUtil.prepare(mContext);
            wakeupPushCenter();
            monitor();
        }
    }

    private void monitor() {
        try {
            mContext.getContentResolver().registerContentObserver(MessageCenterUtil.getMessageUri(), true,
                    new ContentObserver(null) {
                        @Override
                        public void onChange(boolean selfChange) {
                            _fireOnDataChanged();
                        }
                    });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerWatcher(IMessageCenterBizWatcher watcher) {
        synchronized (m_watchers) {
            m_watchers.register(watcher);
        }
    }

    public void unregisterWatcher(IMessageCenterBizWatcher watcher) {
        synchronized (m_watchers) {
            m_watchers.unregister(watcher);
        }
    }

    public long getLatestMessageDate() {
        if (!BuildInfo.ENABLE_MESSAGE_CENTER) {
            return 0;
        }
        return MessageCenterUtil.getLatestMessageDate();
    }

    public int getUnreadMessageCount() {
        if (!BuildInfo.ENABLE_MESSAGE_CENTER) {
            return 0;
        }
        return MessageCenterUtil.getUnreadMessageCount();
    }

    public String getLatestMessageBody() {
        if (!BuildInfo.ENABLE_MESSAGE_CENTER) {
            return "";
        }
        return MessageCenterUtil.getLatestMessageBody();
    }

    private final Runnable _ON_DATA_CHANGED_R = new Runnable() {
        @Override
        public void run() {
            // Removes copies of this Runnable still queued, so a burst of changes queued before
            // this run, e.g. five, gives one onChanged per watcher instead of five.
            AppEnv.mainHandler.removeCallbacks(this);

            synchronized (m_watchers) {
                for (Iterator iterator = m_watchers.iterator(); iterator.hasNext();) {
                    IMessageCenterBizWatcher watcher = (IMessageCenterBizWatcher) iterator.next();
                    watcher.onChanged();
                }
            }
        }
    };

    private void _fireOnDataChanged() {
        AppEnv.mainHandler.post(_ON_DATA_CHANGED_R);
    }

    private void wakeupPushCenter() {
        Log.e("MessageCenterBiz","wakeupPushCenter");
        Intent intent = new Intent();
        intent.setAction(PUSH_CENTER_DAEMON_ACTION);
        // Starts the service by action only, with no component set, through PlatformProxy.
        PlatformProxy.startService(mContext, intent);
    }

    public interface IMessageCenterBizWatcher {
        void onChanged();
    }

}
