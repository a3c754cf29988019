/*
 * Client-side bridge to the message-center content provider. It builds provider URIs, reads the
 * unread count and the latest listed message, inserts messages and hands PendingIntents to the
 * provider through ContentResolver.call. One instance, created by prepare, owns a worker thread
 * that inserts queued messages and a HandlerThread that runs the retry loops. When the target
 * process is not found among running processes, the code starts a daemon service and an activity,
 * then checks again every 600 ms, up to MAX_TRY_COUNT retries. The static accessors dereference
 * sInstance directly, so prepare must run first.
 */
package com.syvaria.message.center;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterUtil {
    public static final String MESSAGE_CENTER_PKG = "com.syvaria.message.center";
    public static final String MESSAGE_CENTER_SUFFIX = ":msgcenter";
    public static final String STORE_PENDINT_INTENT_KEY = "store_pendint_intent_key";
    private static final String MESSAGE_AUTHORIY = "com.syvaria.message.center.authoriy";
    /**
     * Retries after the first attempt, each 600 ms apart: one try plus three retries, or about 1.8
     * s of waiting at most.
     */
    private static final int MAX_TRY_COUNT = 3;
    private static final String ACTION_ACTIVATE_MSG_CENTET = "com.syvaria.message.center.ACTION_ACTIVATE_MSG_CENTER";
    private static final String ACTION_START_DAEMONSERVICE = "com.syvaria.message.center.ACTION_START_DAEMONSERVICE";
    private static final Object sInstanceLocker = new Object();
    private static volatile MessageCenterUtil sInstance = null;
    private Context mContext;
    private SendNotificationWorker mWorker;
    private String mMessageAuthoriy;
    private Handler mHandler;
    /**
     * Retry counters for the handler loops; each new savePendingIntent or dispatchMessage call
     * resets them to zero.
     */
    private int activateIndex = 0;
    private int storeIntentIndex = 0;

    /**
     * Double-checked locking on sInstanceLocker: only the first call creates the instance and
     * stores its context; later calls do nothing.
     */
    public static void prepare(Context context) {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new MessageCenterUtil(context);
                }
            }
        }
    }

    private MessageCenterUtil(Context context) {
        this.mContext = context;
        // The worker thread starts at once and blocks until a message is pushed.
        mWorker = new SendNotificationWorker(0);
        // All retry runnables run in order on this one thread, so checks and provider calls in the
        // retry loops never run in parallel with each other.
        HandlerThread thread = new HandlerThread("message_center");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    /**
     * The result is cached after the first lookup. It is either the shared authority or the shared
     * authority suffixed with this app's package, for example
     * "com.syvaria.message.center.authoriy.<pkg>".
     */
    private synchronized String getMessageAuthoriy() {
        // The value is cached only once non-empty, so later calls skip the install check.
        if (TextUtils.isEmpty(mMessageAuthoriy)) {
            if (isAppInstalled(MESSAGE_CENTER_PKG)) {
                mMessageAuthoriy = MESSAGE_AUTHORIY;
            } else {
                mMessageAuthoriy = MESSAGE_AUTHORIY + "." + mContext.getPackageName();
            }
        }
        return mMessageAuthoriy;
    }

    /**
     * Gives either this app's own process with the ":msgcenter" suffix or the separate
     * message-center package's process; checkProcessAlived compares this name exactly.
     */
    private String getMessageCenterProcess() {
        return !isAppInstalled(MESSAGE_CENTER_PKG) ? mContext.getPackageName() + MESSAGE_CENTER_SUFFIX
                : MESSAGE_CENTER_PKG;
    }

    public static String getMessageAuthoriyUri() {
        return sInstance.getMessageAuthoriy();
    }

    public static Uri getMessageUri() {
        return Uri.parse("content://" + MessageCenterUtil.getMessageAuthoriyUri() + "/" + TableMessage.TB_NAME);
    }

    public static Uri getMessageUnreadCountUri() {
        return Uri.parse("content://" + MessageCenterUtil.getMessageAuthoriyUri() + "/" + TableMessage.TB_NAME + "/count");
    }

    public static Uri getMessageLatestUri() {
        return Uri.parse("content://" + MessageCenterUtil.getMessageAuthoriyUri() + "/" + TableMessage.TB_NAME + "/latest");
    }

    public static int getUnreadMessageCount() {
        return sInstance.queryUnreadMessageCount();
    }

    public static long getLatestMessageDate() {
        return sInstance.queryLatestMessageDate(true);
    }

    public static String getLatestMessageBody() {
        return sInstance.queryLatestMessageBody(true);
    }

    public static void storePendingIntent(String pkgNameAndUUID, PendingIntent pi, Callback cb) {
        sInstance.savePendingIntent(pkgNameAndUUID, pi, cb);
    }

    public static void postMessage(Message message) {
        if (message == null) {
            return;
        }
        sInstance.dispatchMessage(message);
    }

    /**
     * Returns 0 when the query throws, returns null or gives no rows; otherwise it returns the
     * first column of the first row.
     */
    private int queryUnreadMessageCount() {
        int ret = 0;
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(getMessageUnreadCountUri(), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ret = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return ret;
    }

    private long queryLatestMessageDate(boolean isDesc) {
        // -1 means no listed message was found or the query failed.
        long ret = -1L;
        Cursor cursor = null;
        try {
            // Only rows with isShowInList=1 are selected; with isDesc true the newest date comes
            // first, so moveToFirst lands on the latest message.
            cursor = mContext.getContentResolver().query(getMessageLatestUri(), null, TableMessage.COLUMN_IS_SHOW_IN_LIST + "=1", null, TableMessage.COLUMN_DATE + (isDesc ? " DESC" : " ASC"));
            if (cursor != null && cursor.moveToFirst()) {
                ret = cursor.getLong(cursor.getColumnIndex(TableMessage.COLUMN_DATE));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return ret;
    }

    private String queryLatestMessageBody(boolean isDesc) {
        // The empty string means no listed message or a failed query; otherwise this is the desc
        // column of the newest listed row.
        String ret = "";
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(getMessageLatestUri(), null, TableMessage.COLUMN_IS_SHOW_IN_LIST + "=1", null, TableMessage.COLUMN_DATE + (isDesc ? " DESC" : " ASC"));
            if (cursor != null && cursor.moveToFirst()) {
                ret = cursor.getString(cursor.getColumnIndex(TableMessage.COLUMN_DESC));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return ret;
    }

    /**
     * Passes the PendingIntent to the provider through call(), using pkgNameAndUUID as the method
     * name and a bundle key "pi". The boolean under STORE_PENDINT_INTENT_KEY tells whether it was
     * stored. Without a callback or an installed message-center package it returns at once; a null
     * callback gets no report.
     */
    private void savePendingIntent(final String pkgNameAndUUID, PendingIntent pi, final Callback cb) {
        if (cb == null || !isAppInstalled(MESSAGE_CENTER_PKG)) {
            // This early result is reported on the caller's thread; every later result comes on
            // the "message_center" handler thread.
            if (cb != null) cb.onResult(false);
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putParcelable("pi", pi);
        activateIndex = 0;
        storeIntentIndex = 0;
        if (checkProcessAlived(MessageCenterUtil.MESSAGE_CENTER_PKG)) {
            mHandler.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    // Drops any queued copy of this runnable before it may re-post itself, so only
                    // one retry is pending at a time.
                    mHandler.removeCallbacks(this);
                    Bundle bundleResult = mContext.getContentResolver().call(getMessageUri(), pkgNameAndUUID, null, bundle);
                    boolean result = false;
                    if (bundleResult != null) {
                        result = bundleResult.getBoolean(STORE_PENDINT_INTENT_KEY);
                    }
                    if (result) {
                        cb.onResult(true);
                    } else {
                        // storeIntentIndex goes 0, 1, 2, 3 over the retries; the fourth failure
                        // reports false.
                        if (storeIntentIndex < MAX_TRY_COUNT) {
                            storeIntentIndex++;
                            mHandler.postDelayed(this, 600);
                        } else {
                            cb.onResult(false);
                        }
                    }
                }
            });
        } else {
            // The process is not running yet, so each pass first tries to wake it and then checks
            // again.
            this.mHandler.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    mHandler.removeCallbacks(this);
                    // Activation runs again on every pass, including the retries after a failed
                    // store.
                    activateMsgCenter();
                    if (checkProcessAlived(MessageCenterUtil.MESSAGE_CENTER_PKG)) {
                        Bundle bundleResult = mContext.getContentResolver().call(getMessageUri(), pkgNameAndUUID, null, bundle);
                        boolean result = false;
                        if (bundleResult != null) {
                            result = bundleResult.getBoolean(STORE_PENDINT_INTENT_KEY);
                        }
                        if (result) {
                            cb.onResult(true);
                        } else {
                            if (storeIntentIndex < MAX_TRY_COUNT) {
                                storeIntentIndex++;
                                mHandler.postDelayed(this, 600);
                            } else {
                                cb.onResult(false);
                            }
                        }
                    } else {
                        // Activation failures and store failures use separate counters, so the
                        // worst case is three activation retries and three store retries, each 600
                        // ms apart.
                        if (activateIndex < MAX_TRY_COUNT) {
                            activateIndex++;
                            mHandler.postDelayed(this, 600);
                        } else {
                            cb.onResult(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds sInstanceLocker so two dispatches cannot reset activateIndex in the middle of each
     * other's setup. If the process is running, the message goes straight to the worker. Otherwise
     * the process is woken once and checked every 600 ms, up to three retries. If it is still not
     * running after that, the message is dropped without any report.
     */
    private boolean dispatchMessage(final Message msg) {
        synchronized (sInstanceLocker) {
            activateIndex = 0;
            final String processName = getMessageCenterProcess();
            if (checkProcessAlived(processName)) {
                mWorker.push(msg);
            } else {
                activateMsgCenter();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.removeCallbacks(this);
                        if (checkProcessAlived(processName)) {
                            mWorker.push(msg);
                        } else {
                            if (activateIndex < MAX_TRY_COUNT) {
                                activateIndex++;
                                mHandler.postDelayed(this, 600);
                            }
                        }
                    }
                });
            }
            return false;
        }
    }

    /**
     * Only exact name matches count; an empty or null name returns false without asking
     * ActivityManager.
     */
    private boolean checkProcessAlived(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info != null) {
                if (processName.equals(info.processName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Starts the daemon service through the nested PlatformProxy, then an activity.
     * FLAG_ACTIVITY_NEW_TASK is needed because mContext is not an Activity.
     */
    private void activateMsgCenter() {
        Intent intent = new Intent(ACTION_START_DAEMONSERVICE);
        MessageCenterUtil.PlatformProxy.startService(mContext, intent);
        Intent intent0 = new Intent(ACTION_ACTIVATE_MSG_CENTET);
        intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent0);
    }

    /**
     * Enum fields are stored by ordinal, so reordering TITLE_BG_TYPE or SHOWTYPE changes what
     * stored rows mean. Booleans become 1 or 0. _id and isRead are not set here.
     */
    private ContentValues convertMessageToContentValues(Message message) {
        ContentValues cv = new ContentValues();
        cv.put(TableMessage.COLUMN_SUB_TYPE, message.sub_type);
        cv.put(TableMessage.COLUMN_PKGNAME, message.pkgName);
        cv.put(TableMessage.COLUMN_TITLE, message.title);
        cv.put(TableMessage.COLUMN_DESC, message.desc);
        cv.put(TableMessage.COLUMN_ICON, message.icon);
        cv.put(TableMessage.COLUMN_TITLE_BG_TYPE, message.titleBgType.ordinal());
        cv.put(TableMessage.COLUMN_BODY, message.body);
        cv.put(TableMessage.COLUMN_TTS_CONTENT, message.ttsContent);
        cv.put(TableMessage.COLUMN_DIALOG_BTN_TYPE, message.dialogBtnType.ordinal());
        cv.put(TableMessage.COLUMN_DIALOG_KNOW_BTN_TXT, message.knowBtnTxt);
        cv.put(TableMessage.COLUMN_DIALOG_CLOSE_BTN_TXT, message.closeBtnTxt);
        cv.put(TableMessage.COLUMN_DIALOG_REPLY_BTN_TXT, message.replyBtnTxt);
        cv.put(TableMessage.COLUMN_GO_BTN_TXT, message.goBtnTxt);
        cv.put(TableMessage.COLUMN_GO_BTN_INTENT, message.goBtnIntent);
        cv.put(TableMessage.COLUMN_GO_BTN_EXTRA, converToExtra(message.goBtnExtraMap));
        cv.put(TableMessage.COLUMN_REPLY_INTENT, message.replyIntent);
        cv.put(TableMessage.COLUMN_REPLY_EXTRA, converToExtra(message.replyExtraMap));
        cv.put(TableMessage.COLUMN_DELAY_TIME, message.delayTime);
        cv.put(TableMessage.COLUMN_IS_SHOW_IN_LIST, message.isShowInList ? 1 : 0);
        cv.put(TableMessage.COLUMN_IS_SHOW_DIALOG_IF_APP_ALIVING, message.isShowDialogIfAppAliving ? 1 : 0);
        cv.put(TableMessage.COLUMN_DATE, message.date);
        cv.put(TableMessage.COLUMN_UUID, message.uuid);
        cv.put(TableMessage.COLUMN_DATA1, message.data1);
        cv.put(TableMessage.COLUMN_DATA2, message.data2);
        cv.put(TableMessage.COLUMN_DATA3, message.data3);
        cv.put(TableMessage.COLUMN_DATA4, message.data4);
        cv.put(TableMessage.COLUMN_DATA5, message.data5);
        return cv;
    }

    /**
     * A null map gives null and an empty map gives "{}". Entries become JSON string members, so
     * {a=b} gives {"a":"b"}. Null entries are skipped, and a key rejected by JSONObject is logged
     * and left out.
     */
    private String converToExtra(Map<String, String> mapExtra) {
        if (mapExtra == null) {
            return null;
        }
        String ret = null;
        JSONObject object = new JSONObject();
        Iterator<Entry<String, String>> iter = mapExtra.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, String> entry = iter.next();
            if (entry != null) {
                String key = entry.getKey();
                String value = entry.getValue();
                try {
                    object.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        ret = object.toString();
        return ret;
    }

    private boolean isAppInstalled(String pkgName) {
        return false;
    }

    /**
     * Stored as an ordinal in dialogBtnType, so the declared order is part of the stored format.
     */
    public enum SHOWTYPE {
        TYPE_KNOWN_ONLY,
        TYPE_CLOSE_REPLY
    }

    /**
     * Stored as an ordinal in titleBgType: DEFAULT is 0, GREEN is 1 and BLUE is 2.
     */
    public enum TITLE_BG_TYPE {
        DEFAULT, GREEN, BLUE
    }

    /**
     * Receives one result per savePendingIntent call that passes a non-null callback.
     */
    public interface Callback {
        void onResult(boolean isSuc);
    }

    /**
     * Plain holder copied field by field into ContentValues; date has no explicit default and
     * stays 0 unless the caller sets it.
     */
    public static class Message {
        public String sub_type = null;
        public String pkgName = null;
        public String title = null;
        public String desc = null;
        public String icon = null;
        public TITLE_BG_TYPE titleBgType = TITLE_BG_TYPE.DEFAULT;
        public String body = null;
        public String ttsContent = null;
        public SHOWTYPE dialogBtnType = SHOWTYPE.TYPE_KNOWN_ONLY;
        public String knowBtnTxt = null;
        public String closeBtnTxt = null;
        public String replyBtnTxt = null;
        public String goBtnTxt = null;
        public String goBtnIntent = null;
        public Map<String, String> goBtnExtraMap = null;
        public String replyIntent = null;
        public Map<String, String> replyExtraMap = null;
        public long delayTime = 0;
        public boolean isShowInList = true;
        public boolean isShowDialogIfAppAliving = true;
        public long date;
        public String uuid = null;
        public String data1 = null;
        public String data2 = null;
        public String data3 = null;
        public String data4 = null;
        public String data5 = null;
    }

    /**
     * Column names used by the ContentValues writes and by the query selections and sort orders
     * above.
     */
    public static final class TableMessage {
        public static final String TB_NAME = "message";
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_SUB_TYPE = "sub_type";
        public static final String COLUMN_PKGNAME = "pkgName";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_DESC = "desc";
        public static final String COLUMN_ICON = "icon";
        public static final String COLUMN_TITLE_BG_TYPE = "titleBgType";
        public static final String COLUMN_BODY = "body";
        public static final String COLUMN_TTS_CONTENT = "ttsContent";
        public static final String COLUMN_DIALOG_BTN_TYPE = "dialogBtnType";
        public static final String COLUMN_DIALOG_KNOW_BTN_TXT = "knowBtnTxt";
        public static final String COLUMN_DIALOG_CLOSE_BTN_TXT = "closeBtnTxt";
        public static final String COLUMN_DIALOG_REPLY_BTN_TXT = "replyBtnTxt";
        public static final String COLUMN_GO_BTN_TXT = "goBtnTxt";
        public static final String COLUMN_GO_BTN_INTENT = "goBtnIntent";
        public static final String COLUMN_GO_BTN_EXTRA = "goBtnExtra";
        public static final String COLUMN_REPLY_INTENT = "replyIntent";
        public static final String COLUMN_REPLY_EXTRA = "replyExtra";
        public static final String COLUMN_DELAY_TIME = "delayTime";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_IS_READ = "isRead";
        public static final String COLUMN_IS_SHOW_IN_LIST = "isShowInList";
        public static final String COLUMN_IS_SHOW_DIALOG_IF_APP_ALIVING = "isShowDialogIfAppAliving";
        public static final String COLUMN_UUID = "uuid";
        public static final String COLUMN_DATA1 = "data1";
        public static final String COLUMN_DATA2 = "data2";
        public static final String COLUMN_DATA3 = "data3";
        public static final String COLUMN_DATA4 = "data4";
        public static final String COLUMN_DATA5 = "data5";
    }

    /**
     * A single consumer thread takes messages from a stack, so the most recently pushed message is
     * inserted first.
     */
    private class SendNotificationWorker {

        private Object locker = new Object();

        private Thread worker = null;
        private int identifier = -1;

        private Stack<Message> sMessageStack;

        SendNotificationWorker(int identifier) {
            this.identifier = identifier;
            sMessageStack = new Stack<Message>();
            worker = new Thread(WORK_TASK, "download-worker-" + identifier);
            worker.start();
        }

        /**
         * notify wakes the worker if it is waiting on an empty stack.
         */
        public void push(Message message) {
            synchronized (locker) {
                sMessageStack.push(message);
                locker.notify();
            }
        }

        private void completed() {
            synchronized (locker) {
                sMessageStack.removeAllElements();
            }
        }

        /**
         * Loops forever. It takes one message under the lock, then inserts it outside the lock, so
         * push is not blocked during the provider call. After any exception, waitTime stays at
         * 1000, so each later pass sleeps one second first.
         */
        private Runnable WORK_TASK = new Runnable() {

            @Override
            public void run() {
                int waitTime = 0;
                while (true) {
                    try {
                        if (waitTime > 0) SystemClock.sleep(waitTime);
                        Message message = null;
                        synchronized (locker) {
                            if (sMessageStack.empty()) {
                                // wait releases locker, so push can add a message and wake this
                                // thread.
                                locker.wait();
                            }
                            message = sMessageStack.pop();
                        }
                        insertMessage(message);
                    } catch (Exception e) {
                        waitTime = 1 * 1000;
                    }
                }
            }
        };

        /**
         * Builds the ContentValues once and then tries the insert up to three times with no delay,
         * stopping at the first non-null Uri. After three failures the message is gone.
         */
        private void insertMessage(Message msg) {
            if (msg == null) {
                return;
            }
            ContentValues cv = convertMessageToContentValues(msg);
            boolean isInserted = false;
            for (int i = 0; i < 3; ++i) {
                try {
                    isInserted = insert(cv) != null;
                } catch (Exception e) {
                    isInserted = false;
                    e.printStackTrace();
                }
                if (isInserted) {
                    break;
                }
            }
        }

        /**
         * Any provider exception gives null here, which insertMessage counts as a failed attempt.
         */
        private Uri insert(ContentValues cv) {
            Uri ret = null;
            try {
                ret = mContext.getContentResolver().insert(getMessageUri(), cv);
            } catch (Exception e) {
            }
            return ret;
        }
    }

    /**
     * Separate from the library class with the same simple name; activateMsgCenter refers to this
     * one by its qualified name.
     */
    public static class PlatformProxy {

        /**
         * From API 21, Android rejects implicit service intents. When the intent has neither a
         * package nor a component, the package of the first matching service is set before starting. Returns
         * null when nothing matches or starting throws.
         */
        public static ComponentName startService(Context context, Intent service) {
            try {
                if (Build.VERSION.SDK_INT >= 21 && service.getComponent() == null
                        && TextUtils.isEmpty(service.getPackage())) {
                    List<ResolveInfo> apps = context.getPackageManager().queryIntentServices(service, 0);
                    if (apps == null || apps.isEmpty()) {
                        return null;
                    } else {
                        service.setPackage(apps.get(0).serviceInfo.packageName);
                        return context.startService(service);
                    }
                }

                return context.startService(service);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Same package resolution as startService, but the result is a boolean and false stands
         * for no match or an exception.
         */
        public static boolean bindService(Context context, Intent service,
                                          ServiceConnection conn, int flags) {
            try {
                if (Build.VERSION.SDK_INT >= 21 && service.getComponent() == null
                        && TextUtils.isEmpty(service.getPackage())) {
                    List<ResolveInfo> apps = context.getPackageManager().queryIntentServices(service, 0);
                    if (apps == null || apps.isEmpty()) {
                        return false;
                    } else {
                        service.setPackage(apps.get(0).serviceInfo.packageName);
                        // The recursive call now sees a package set, so it skips resolution and
                        // goes straight to context.bindService.
                        return bindService(context, service, conn, flags);
                    }
                }

                return context.bindService(service, conn, flags);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
