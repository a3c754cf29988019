/*
 * Keeps one process-wide object over the SMS and MMS databases: it reads and merges their
 * messages, stores new incoming and outgoing SMS, sends SMS and tracks each send, and tells
 * registered watchers about changes. prepare() builds the single instance, which opens both
 * databases, hooks their change observers and registers for send and delivery callbacks from
 * SmsApi. Write methods run under m_lock and then post notifications to the main handler, so
 * watchers are always called on the main thread. A send marks the SMS pending, adds its id to
 * m_sendingSmsIdSet, submits it on coreExecutor and schedules a timeout. Whichever of the sent,
 * error, delivery or timeout paths removes the id from that set first decides the final status.
 */
package com.syvaria.contact.biz;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.common.AppEnv;
import com.syvaria.contact.biz.db.MmsDb;
import com.syvaria.contact.biz.db.SmsDb;
import com.syvaria.contact.biz.model.BaseXmsInfo;
import com.syvaria.contact.biz.model.MmsInfo;
import com.syvaria.contact.biz.model.MmsPartInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.model.SmsInfo;
import com.syvaria.contact.biz.model.WatcherList;
import com.syvaria.contact.biz.model.XmsClassType;
import com.syvaria.contact.biz.util.SmsApi;
import com.syvaria.home.biz.MessageCenterBiz;
import com.syvaria.home.foundation.report.UserEventReporter;
import com.syvaria.library.statistics.EventReporter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class XmsBiz {

    /**
     * Coarse notifications with no payload: onXmsDataChanged follows database changes, sends,
     * stores, deletes and resets, and onXmsSituationChanged follows status and read-state changes.
     * Both come from shared runnables, so a burst of changes may reach a watcher as a single call.
     */
    public static interface IXmsBizWatcher {

        void onXmsDataChanged();

        void onXmsSituationChanged();

    }

    /**
     * Per-message events. Each one is posted as its own runnable with its arguments captured, so
     * none are merged and each reaches every raw watcher in posting order.
     */
    public static interface IXmsBizRawWatcher {

        void onRawNewXmsRecvOf(BaseXmsInfo xmsInfo);

        void onRawXmsSentOf(XmsClassType xmsClassType, long id);

        /**
         * errorCode is the code passed in by SmsApi, or -9 when SmsApi.sendSms refused the
         * submission itself.
         */
        void onRawXmsSendingErrorOf(XmsClassType xmsClassType, long id, int errorCode);

        void onRawXmsDeliveryOf(XmsClassType xmsClassType, long id);

        /**
         * Sent when neither a sent nor an error callback removed the id within SENDING_SMS_TIMEOUT
         * milliseconds after submission.
         */
        void onRawXmsSendingTimeoutOf(XmsClassType xmsClassType, long id);

    }

    // ==============================================================
    // Static
    // ==============================================================

    private static final long SENDING_SMS_TIMEOUT = 20000L;
    // ---------- Instance ----------
    private static Object ms_instanceLock = new Object();
    /**
     * Volatile so the unlocked first check in prepare() sees a fully built instance published by
     * another thread.
     */
    private static volatile XmsBiz ms_instance = null;

    /**
     * Double-checked creation: only the first call builds the instance, and any later call ignores
     * its context. Call it before getInstance().
     */
    public static void prepare(Context context) {
        if (null == ms_instance) {
            synchronized (ms_instanceLock) {
                if (null == ms_instance) {
                    ms_instance = new XmsBiz(context);
                }
            }
        }
    }

    /**
     * Returns null until prepare() has run.
     */
    public static XmsBiz getInstance() {
        return ms_instance;
    }

    // ==============================================================
    // Constructor
    // ==============================================================

    private XmsBiz(Context context) {
        // The observer and notify fields are declared below, but Java runs field initializers
        // before this body, so they are already non-null when they are registered here.
        mMmsDb = new MmsDb();
        mMmsDb.open(context, null);
        mMmsDb.registerChangedObserver(_MMS_DB_CHANGED_OBSERVER);

        mSmsDb = new SmsDb();
        mSmsDb.open(context, null);
        mSmsDb.registerChangedObserver(_SMS_DB_CHANGED_OBSERVER);

        SmsApi.registerSmsNotify(_SMS_NOTIFY);
    }

    /**
     * Only the SMS database re-registers its content observer. The MMS side is left as it is.
     */
    public void reinit() {
        mSmsDb.registerContentObserver();
    }

    // ==============================================================
    // Private
    // ==============================================================

    // ---------- Member ----------

    private Object m_lock = new Object();

    private SmsDb mSmsDb;

    private MmsDb mMmsDb;

    /**
     * Ids of SMS that were submitted and have no outcome yet, guarded by m_lock. A timeout acts
     * only if its id is still here, so any callback that removes the id first cancels the
     * timeout's status change.
     */
    private Set<Long> m_sendingSmsIdSet = new HashSet<Long>();

    // ---------- DB Changed Observer ----------

    private final Runnable _MMS_DB_CHANGED_OBSERVER = new Runnable() {

        // The database may call this on any thread. Firing only posts to the main handler, so no
        // lock is needed here.
        @Override
        public void run() {

            // simply notify to watchers

            _fireOnXmsDataChanged();
        }
    };

    private final Runnable _SMS_DB_CHANGED_OBSERVER = new Runnable() {

        @Override
        public void run() {

            // simply notify to watchers

            _fireOnXmsDataChanged();
        }
    };

    // ---------- SMS Notify ----------

    private final SmsApi.ISmsNotify _SMS_NOTIFY = new SmsApi.ISmsNotify() {

        // Removing the id first makes the pending timeout a no-op. fromStatus 0 skips the
        // precondition, so SENT is written whatever the current status is.
        @Override
        public void onSmsSent(long xmsId) {
            synchronized (m_lock) {

                m_sendingSmsIdSet.remove(xmsId);

                // update status

                _doUpdateSendingSmsStatus(xmsId, SmsInfo.STATUS_SENT, 0);

                // notify

                _fireOnRawXmsSentOf(XmsClassType.SMS, xmsId);

                _fireOnXmsSituationChanged();
            }
        }

        // Marks the SMS as failed whatever its previous status was, and drops it from the sending
        // set so the timeout does nothing.
        @Override
        public void onSmsSendError(long xmsId, int errorCode) {
            synchronized (m_lock) {

                m_sendingSmsIdSet.remove(xmsId);

                // update status

                _doUpdateSendingSmsStatus(xmsId, SmsInfo.STATUS_SEND_FAILED, 0);

                // notify

                _fireOnRawXmsSendingErrorOf(XmsClassType.SMS, xmsId, errorCode);

                _fireOnXmsSituationChanged();
            }
        }

        // If the sent callback never arrived, delivery implies it, so onSmsSent runs first. Raw
        // watchers then see "sent" before "delivery". synchronized is reentrant, so calling
        // onSmsSent while holding m_lock is allowed.
        @Override
        public void onSmsDelivery(long xmsId) {
            synchronized (m_lock) {

                // delivered while still marked as sending: treat as sent

                if (m_sendingSmsIdSet.contains(xmsId)) {
                    onSmsSent(xmsId);
                }

                // notify

                _fireOnRawXmsDeliveryOf(XmsClassType.SMS, xmsId);
            }
        }

        // A delivery error is handled exactly as a send error: the status becomes failed, and no
        // delivery event is sent.
        @Override
        public void onSmsDeliveryError(long xmsId, int errorCode) {
            synchronized (m_lock) {
                onSmsSendError(xmsId, errorCode);
            }
        }
    };

    // ---------- Sending SMS Status ----------

    private void _doUpdateSendingSmsStatus(long smsId, int toStatus, int fromStatus) {
        // Changes status only for outgoing rows, only when the status differs from toStatus, and
        // only when fromStatus is 0 or equals the current status. For example, retrying with
        // fromStatus FAILED moves a FAILED row to PENDING, but leaves a SENT row unchanged.
        SmsInfo smsInfo = mSmsDb.querySms(smsId);
        if (smsInfo.type != SmsInfo.TYPE_OUTGOING) {
            return;
        }
        if (smsInfo.status == toStatus) {
            return; // already as status
        }
        if (0 != fromStatus && smsInfo.status != fromStatus) {
            return; // status not match
        }
        smsInfo.status = toStatus;
        mSmsDb.updateSmsStatusField(smsInfo.xmsId, smsInfo.status);
    }

    // ---------- Watcher Relative ----------

    private WatcherList<IXmsBizWatcher> m_watchers = new WatcherList<IXmsBizWatcher>();

    /**
     * Dispatch runnables lock each watcher list while they iterate it. The register and unregister
     * methods lock the same list, so a change from another thread waits for any dispatch in
     * progress.
     */
    private WatcherList<IXmsBizRawWatcher> m_rawWatchers = new WatcherList<IXmsBizRawWatcher>();

    public void registerWatcher(IXmsBizWatcher watcher) {
        synchronized (m_watchers) {
            m_watchers.register(watcher);
        }
    }

    public void unregisterWatcher(IXmsBizWatcher watcher) {
        synchronized (m_watchers) {
            m_watchers.unregister(watcher);
        }
    }

    public void registerRawWatcher(IXmsBizRawWatcher watcher) {
        synchronized (m_rawWatchers) {
            m_rawWatchers.register(watcher);
        }
    }

    public void unregisterRawWatcher(IXmsBizRawWatcher watcher) {
        synchronized (m_rawWatchers) {
            m_rawWatchers.unregister(watcher);
        }
    }

    /**
     * A single shared instance. Removing its own queued copies when it starts collapses several
     * posts made before it ran into one call: three deletes in a row give one onXmsDataChanged. A
     * post made after this point schedules another run.
     */
    private final Runnable _ON_XMS_DATA_CHANGED_R = new Runnable() {

        @Override
        public void run() {
            AppEnv.mainHandler.removeCallbacks(this);

            synchronized (m_watchers) {
                for (IXmsBizWatcher watcher : m_watchers) {
                    watcher.onXmsDataChanged();
                }
            }
        }
    };

    /**
     * Coalesces in the same way as the data-changed runnable, but drives onXmsSituationChanged.
     */
    private final Runnable _ON_XMS_SITUATION_CHANGED_R = new Runnable() {

        @Override
        public void run() {
            AppEnv.mainHandler.removeCallbacks(this);

            synchronized (m_watchers) {
                for (IXmsBizWatcher watcher : m_watchers) {
                    watcher.onXmsSituationChanged();
                }
            }
        }
    };

    private void _fireOnXmsDataChanged() {
        AppEnv.mainHandler.post(_ON_XMS_DATA_CHANGED_R);
    }

    private void _fireOnXmsSituationChanged() {
        AppEnv.mainHandler.post(_ON_XMS_SITUATION_CHANGED_R);
    }

    /**
     * Each raw event uses a fresh runnable, so removeCallbacks on the shared runnables never
     * cancels one.
     */
    private void _fireOnRawNewXmsRecvOf(final SmsInfo smsInfo) {
        AppEnv.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (m_rawWatchers) {
                    for (IXmsBizRawWatcher watcher : m_rawWatchers) {
                        watcher.onRawNewXmsRecvOf(smsInfo);
                    }
                }
            }
        });
    }

    private void _fireOnRawXmsSentOf(final XmsClassType xmsClassType, final long id) {
        AppEnv.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (m_rawWatchers) {
                    for (IXmsBizRawWatcher watcher : m_rawWatchers) {
                        watcher.onRawXmsSentOf(xmsClassType, id);
                    }
                }
            }
        });
    }

    private void _fireOnRawXmsSendingErrorOf(final XmsClassType xmsClassType, final long id, final int errorCode) {
        AppEnv.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (m_rawWatchers) {
                    for (IXmsBizRawWatcher watcher : m_rawWatchers) {
                        watcher.onRawXmsSendingErrorOf(xmsClassType, id, errorCode);
                    }
                }
            }
        });
    }

    private void _fireOnRawXmsDeliveryOf(final XmsClassType xmsClassType, final long id) {
        AppEnv.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (m_rawWatchers) {
                    for (IXmsBizRawWatcher watcher : m_rawWatchers) {
                        watcher.onRawXmsDeliveryOf(xmsClassType, id);
                    }
                }
            }
        });
    }

    private void _fireOnRawXmsSendingTimeoutOf(final XmsClassType xmsClassType, final long id) {
        AppEnv.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                synchronized (m_rawWatchers) {
                    for (IXmsBizRawWatcher watcher : m_rawWatchers) {
                        watcher.onRawXmsSendingTimeoutOf(xmsClassType, id);
                    }
                }
            }
        });
    }

    // ==============================================================
    // Public
    // ==============================================================

    public List<BaseXmsInfo> getAllXms() {
        // SMS first and then MMS, concatenated without sorting by date.
        return _mergeXmsLists(mSmsDb.queryAllSms(), mMmsDb.queryAllMms());
    }

    public MmsInfo getMms(long xmsId) {
        return mMmsDb.queryMms(xmsId);
    }

    public SmsInfo getSms(long xmsId) {
        return mSmsDb.querySms(xmsId);
    }

    public List<BaseXmsInfo> getXmsListByPhoneNumber(PhoneNumberEx phoneNumberEx) {
        return _mergeXmsLists(mSmsDb.querySmsListByPhoneNumber(phoneNumberEx),
                mMmsDb.queryMmsListByPhoneNumber(phoneNumberEx));
    }

    /**
     * Returns the newer of the latest SMS and the latest MMS for this number. A date tie goes to
     * the SMS, and the result is null only when both are null.
     */
    public BaseXmsInfo getLastXmsByPhoneNumber(PhoneNumberEx phoneNumberEx) {
        SmsInfo smsInfo = mSmsDb.queryLastSmsByPhoneNumber(phoneNumberEx);
        MmsInfo mmsInfo = mMmsDb.queryLastMmsByPhoneNumber(phoneNumberEx);

        BaseXmsInfo retObj = mmsInfo;

        if (null == smsInfo) {
            return retObj;
        }

        if (null == retObj) {
            return smsInfo;
        }

        return (smsInfo.date >= mmsInfo.date) ? smsInfo : retObj;
    }

    /**
     * A null list counts as empty. The capacity is presized to the sum, for example 3 SMS and 2
     * MMS gives 5.
     */
    private static List<BaseXmsInfo> _mergeXmsLists(List<SmsInfo> smsList, List<MmsInfo> mmsList) {
        int smsCnt = (null == smsList ? 0 : smsList.size());
        int mmsCnt = (null == mmsList ? 0 : mmsList.size());

        List<BaseXmsInfo> mergeList = new ArrayList<BaseXmsInfo>(smsCnt + mmsCnt);

        if (null != smsList) {
            mergeList.addAll(smsList);
        }

        if (null != mmsList) {
            mergeList.addAll(mmsList);
        }

        return mergeList;
    }

    /**
     * Resends an already stored SMS. Its body is read from the database, not from smsInfo.
     */
    public boolean trySendSms(SmsInfo smsInfo) {
        return _doTrySendSms(smsInfo);
    }

    public SmsInfo sendAndStoreSms(String body, PhoneNumberEx sendToNumberEx, int phoneId) {
        return _doSendAndStoreSms(body, sendToNumberEx, phoneId);
    }

    /**
     * Returns true once the send is queued, not once it succeeds. The outcome arrives later
     * through the watchers.
     */
    private boolean _doTrySendSms(final SmsInfo smsInfo) {
        synchronized (m_lock) {
            if (null == smsInfo) {
                return false;
            }

            final String body = getSmsBodyOf(smsInfo.xmsId);
            if (TextUtils.isEmpty(body)) {
                // empty message

                return false;
            }

            // Only a row in FAILED moves to PENDING. The id is still added to the sending set and
            // submitted, whatever the status was.
            _doUpdateSendingSmsStatus(smsInfo.xmsId, SmsInfo.STATUS_SEND_PENDING, SmsInfo.STATUS_SEND_FAILED);

            m_sendingSmsIdSet.add(smsInfo.xmsId);

            // The submission runs on coreExecutor after m_lock is released, so a slow
            // SmsApi.sendSms does not block other operations. The body read under the lock is
            // captured for it.
            AppEnv.coreExecutor.execute(new Runnable() {

                @Override
                public void run() {

                    boolean isSendSubmitted = SmsApi.sendSms(AppEnv.context, body, smsInfo.phoneNumberEx.number,
                            smsInfo.xmsId, smsInfo.phoneId);
                    // The set removal happens under the lock, but the status update and events run
                    // after it is released. -9 is the error code reported to raw watchers when
                    // submission fails.
                    if (!isSendSubmitted) {
                        // submit failed

                        synchronized (m_lock) {
                            m_sendingSmsIdSet.remove(smsInfo.xmsId);
                        }

                        _doUpdateSendingSmsStatus(smsInfo.xmsId, SmsInfo.STATUS_SEND_FAILED,
                                SmsInfo.STATUS_SEND_PENDING);

                        _fireOnRawXmsSendingErrorOf(XmsClassType.SMS, smsInfo.xmsId, -9);

                        _fireOnXmsSituationChanged();

                        return;
                    }

                    // set timeout in case no sent response arrives

                    AppEnv.coreExecutor.schedule(new Runnable() {

                        @Override
                        public void run() {
                            synchronized (m_lock) {

                                // remove() returns true only if the id was still present, so
                                // checking and claiming happen in one step under m_lock. On a
                                // timeout the status goes from PENDING back to NONE, not to
                                // FAILED.
                                if (m_sendingSmsIdSet.remove(smsInfo.xmsId)) {

                                    // timeout: remove from list and set status as normal

                                    _doUpdateSendingSmsStatus(smsInfo.xmsId, SmsInfo.STATUS_NONE,
                                            SmsInfo.STATUS_SEND_PENDING);

                                    _fireOnRawXmsSendingTimeoutOf(XmsClassType.SMS, smsInfo.xmsId);

                                    _fireOnXmsSituationChanged();
                                }
                            }
                        }
                    }, SENDING_SMS_TIMEOUT, TimeUnit.MILLISECONDS);
                }
            });

            // Fired right after queuing, before any send result, so watchers see the PENDING
            // status at once.
            _fireOnXmsDataChanged();

            return true;
        }
    }

    /**
     * Logs two analytics events, then inserts the new outgoing row. If the insert fails, it
     * returns null and sends nothing. The xmsId read after the insert is the key for the sending
     * set, the status updates and every event.
     */
    private SmsInfo _doSendAndStoreSms(final String body, final PhoneNumberEx sendToNumberEx, final int phoneId) {
        synchronized (m_lock) {

            EventReporter.getInstance().writeEvent("sms", String.valueOf(UserEventReporter.getEventSource()), null);
            Map<String, String> attributes = new HashMap<String, String>();
            // Only the body length is recorded: 0 for a null or empty body, otherwise its
            // character count.
            attributes.put("body_len", String.valueOf(TextUtils.isEmpty(body) ? 0 : body.length()));
            EventReporter.getInstance().writeEvent("send_sms", null, attributes);

            final SmsInfo smsInfo = _newOutgoingSmsInfo(sendToNumberEx, phoneId);

            if (!mSmsDb.insertNewSms(smsInfo, body)) {
                return null;
            }

            // Unlike _doTrySendSms, an empty body is not refused here. The body is stored and
            // submitted as given.
            m_sendingSmsIdSet.add(smsInfo.xmsId);

            AppEnv.coreExecutor.execute(new Runnable() {

                @Override
                public void run() {

                    boolean isSendSubmitted = SmsApi.sendSms(AppEnv.context, body, sendToNumberEx.number,
                            smsInfo.xmsId, phoneId);
                    if (!isSendSubmitted) {
                        synchronized (m_lock) {
                            m_sendingSmsIdSet.remove(smsInfo.xmsId);
                        }

                        _doUpdateSendingSmsStatus(smsInfo.xmsId, SmsInfo.STATUS_SEND_FAILED,
                                SmsInfo.STATUS_SEND_PENDING);

                        _fireOnRawXmsSendingErrorOf(XmsClassType.SMS, smsInfo.xmsId, -9);

                        _fireOnXmsSituationChanged();

                        return;
                    }

                    // set timeout in case no sent response arrives

                    AppEnv.coreExecutor.schedule(new Runnable() {

                        @Override
                        public void run() {
                            synchronized (m_lock) {

                                if (m_sendingSmsIdSet.remove(smsInfo.xmsId)) {

                                    // timeout: remove from list and set status as normal

                                    _doUpdateSendingSmsStatus(smsInfo.xmsId, SmsInfo.STATUS_NONE,
                                            SmsInfo.STATUS_SEND_PENDING);

                                    _fireOnRawXmsSendingTimeoutOf(XmsClassType.SMS, smsInfo.xmsId);

                                    _fireOnXmsSituationChanged();
                                }
                            }
                        }
                    }, SENDING_SMS_TIMEOUT, TimeUnit.MILLISECONDS);
                }
            });

            _fireOnXmsDataChanged();

            return smsInfo;
        }
    }

    /**
     * Outgoing rows start as read and PENDING, dated with the local clock at creation.
     */
    private static SmsInfo _newOutgoingSmsInfo(PhoneNumberEx phoneNumberEx, int phoneId) {
        SmsInfo smsInfo = new SmsInfo();
        smsInfo.type = SmsInfo.TYPE_OUTGOING;
        smsInfo.phoneId = phoneId;
        smsInfo.phoneNumberEx = phoneNumberEx;
        smsInfo.date = System.currentTimeMillis();
        smsInfo.read = true;
        smsInfo.status = SmsInfo.STATUS_SEND_PENDING;
        smsInfo.locked = false;

        return smsInfo;
    }

    /**
     * Returns null and fires nothing when the insert fails. On success raw watchers get the new
     * message, then watchers get a data change.
     */
    public SmsInfo storeRecvSms(String body, PhoneNumberEx sendFromNumberEx, long sendDate, int phoneId, int blockType) {
        synchronized (m_lock) {

            SmsInfo smsInfo = _newIncomingSmsInfo(sendFromNumberEx, sendDate, phoneId, blockType);

            if (!mSmsDb.insertNewSms(smsInfo, body)) {
                return null;
            }

            _fireOnRawNewXmsRecvOf(smsInfo);

            _fireOnXmsDataChanged();

            return smsInfo;
        }
    }

    /**
     * The date is the sender's timestamp passed in, not the local clock. The row starts unread
     * with status NONE.
     */
    private static SmsInfo _newIncomingSmsInfo(PhoneNumberEx phoneNumberEx, long sendDate, int phoneId, int blockType) {
        SmsInfo smsInfo = new SmsInfo();
        smsInfo.type = SmsInfo.TYPE_INCOMING;
        smsInfo.phoneId = phoneId;
        smsInfo.phoneNumberEx = phoneNumberEx;
        smsInfo.date = sendDate;
        smsInfo.read = false;
        smsInfo.status = SmsInfo.STATUS_NONE;
        smsInfo.locked = false;
        smsInfo.blockType = blockType;

        return smsInfo;
    }

    /**
     * A null or empty list skips that database. The data-change event still fires even when both
     * are skipped.
     */
    public void deleteMultiXms(List<Long> smsIds, List<Long> mmsIds) {
        synchronized (m_lock) {
            if (null != smsIds && !smsIds.isEmpty()) {
                mSmsDb.deleteSms(smsIds);
            }

            if (null != mmsIds && !mmsIds.isEmpty()) {
                mMmsDb.deleteMms(mmsIds);
            }

            _fireOnXmsDataChanged();
        }
    }

    public void deleteAllXms() {
        synchronized (m_lock) {

            mSmsDb.deleteAllSms();
            mMmsDb.deleteAllMms();

            _fireOnXmsDataChanged();
        }
    }

    /**
     * Fires a situation change only when at least one list was non-empty. It does not check
     * whether any row actually changed.
     */
    public void updateMultiXmsAsRead(List<Long> smsIds, List<Long> mmsIds) {
        synchronized (m_lock) {
            boolean updateSomething = false;

            if (null != smsIds && !smsIds.isEmpty()) {
                updateSomething = true;
                mSmsDb.updateSmsAsRead(smsIds);
            }

            if (null != mmsIds && !mmsIds.isEmpty()) {
                updateSomething = true;
                mMmsDb.updateMmsAsRead(mmsIds);
            }

            if (updateSomething) {
                _fireOnXmsSituationChanged();
            }
        }
    }

    /**
     * Only a null list is skipped, so an empty list is still passed to the database. The data
     * change fires in every case.
     */
    public void updateMultiSmsToNormal(List<Long> smsIds) {
        synchronized (m_lock) {

            if (null != smsIds) {
                mSmsDb.updateSmsErrorCodeField(smsIds, SmsInfo.ERROR_CODE_NORMAL);
            }

            _fireOnXmsDataChanged();
        }
    }

    /**
     * Checks the unread counts first, so a database is marked read, and watchers are notified,
     * only when something is unread.
     */
    public void updateAnyXmsAsRead() {

        synchronized (m_lock) {
            boolean updateSomething = false;

            int unreadSms = mSmsDb.queryUnreadSmsCount();
            if (0 != unreadSms) {
                updateSomething = true;
                mSmsDb.updateAnySmsAsRead();
            }

            int unreadMms = mMmsDb.queryUnreadMmsCount();
            if (0 != unreadMms) {
                updateSomething = true;
                mMmsDb.updateAnyMmsAsRead();
            }

            if (updateSomething) {
                _fireOnXmsSituationChanged();
            }
        }
    }

    /**
     * Also adds the unread count from MessageCenterBiz, unlike the per-number count below, which
     * covers SMS and MMS only.
     */
    public int getUnreadXmsCount() {
        return mSmsDb.queryUnreadSmsCount() + mMmsDb.queryUnreadMmsCount() + MessageCenterBiz.getInstance().getUnreadMessageCount();
    }

    public int getUnreadXmsCountByPhoneNumber(PhoneNumberEx phoneNumberEx) {
        return mSmsDb.queryUnreadSmsCountByPhoneNumber(phoneNumberEx)
                + mMmsDb.queryUnreadMmsCountByPhoneNumber(phoneNumberEx);
    }

    public List<BaseXmsInfo> getUnreadXmsList() {
        return _mergeXmsLists(mSmsDb.queryUnreadSmsList(), mMmsDb.queryUnreadMmsList());
    }

    public String getSmsBodyOf(long smsId) {
        return mSmsDb.querySmsBodyOf(smsId);
    }

    public List<MmsPartInfo> getMmsPartListOf(long mmsId) {
        return mMmsDb.queryMmsPartListOf(mmsId);
    }

    public InputStream openMmsPartInputStream(long partId) {
        return mMmsDb.openMmsPartInputStream(partId);
    }

    /**
     * Refreshes both database caches, SMS first. It takes no lock and fires no notification.
     */
    public void updateCache() {
        mSmsDb.updateCache();
        mMmsDb.updateCache();
    }
}
