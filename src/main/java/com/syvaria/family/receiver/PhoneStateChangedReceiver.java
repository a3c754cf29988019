/*
 * Reacts to phone state broadcasts while the app is in family mode. It tracks whether a call is in
 * progress, detects rings that end without an answer, drives vibration and a spoken caller
 * announcement, and asks SyvariaService to show or close an incoming call window. The inCall flag,
 * guarded by lock, is combined with telephony queries in isCallActive, and lastState remembers the
 * previous phone state across broadcasts. Showing a window is delayed 500 ms through the main
 * handler, while closing it goes through an AlarmManager PendingIntent set 100 ms ahead.
 */
package com.syvaria.family.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.syvaria.family.AppConfig;
import com.syvaria.family.AppSettings;
import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.SwitchState;
import com.syvaria.family.biz.AppConfigManager;
import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.model.AppMode;
import com.syvaria.family.model.CallSettings;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.window.IncomeWindowManager;
import com.syvaria.family.util.ImageSize;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.StringUtil;
import com.syvaria.family.util.TelephonyUtil;
import com.syvaria.family.util.TelephonyUtil.ITelephony;
import com.syvaria.family.service.SyvariaService;
import com.syvaria.family.ui.contacts.CallRecordActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.CallNotifier;

public class PhoneStateChangedReceiver extends BroadcastReceiver {
    static final Logger logger = Logger.getLogger("PhoneStateChangedReceiver");
    /**
     * Shared speaker for the caller announcement; it is stopped on the answer or cancel actions
     * and on any state other than ringing.
     */
    private static CallStateListener listener = new CallStateListener();
    static Object lock = new Object();
    /**
     * True when the latest broadcast's state was not IDLE; it is read and written only under lock.
     */
    static boolean inCall = false;
    /**
     * Request code for the close-window PendingIntent. It stays 1000, so each new intent created
     * with FLAG_CANCEL_CURRENT replaces the previous one.
     */
    private static int requestCode = 1000;
    /**
     * Phone state from the previous PHONE_STATE broadcast; it is static so it persists across
     * receiver instances, and it is null before the first such broadcast.
     */
    private static String lastState = null;

    /**
     * Reports a call as active when TelephonyManager is not idle, or otherwise when ITelephony
     * says it is not idle. If ITelephony is unavailable or throws, the inCall flag decides
     * instead. Example: manager state IDLE, no ITelephony and inCall true give itIsIdle false, so
     * the method returns true.
     */
    public static boolean isCallActive() {
        boolean returnValue;
        synchronized (lock) {
            boolean itIsIdle = !inCall;
            try {
                ITelephony telephony = TelephonyUtil.getTelephony();
                if (telephony != null) {
                    itIsIdle = telephony.isIdle();
                    logger.debug("ITelephony.getCallState="+ telephony.getCallState() +" ITelephony.isIdle="+ telephony.isIdle() +" ITelephony.isRing="+ telephony.isRinging());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            TelephonyManager manager = (TelephonyManager) MyApplication.getInstance().getSystemService(
                    Context.TELEPHONY_SERVICE);
            logger.debug("TelephonyManager.state=" + manager.getCallState() + " calling=" + inCall);
            returnValue = manager.getCallState() != TelephonyManager.CALL_STATE_IDLE ? true : !itIsIdle;
        }
        return returnValue;
    }

    /**
     * Each call registers a new PhoneStateWatcher for call state changes; nothing here unregisters
     * an earlier one.
     */
    public static void listenPhoneState() {
        ((TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).listen(
                new PhoneStateWatcher(), PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppConfigManager.getInstance().getAppMode() == AppMode.FAMILY_MODE) {
            logger.debug("PhoneStateChangedReceiver onReceive, action=" + intent.getAction() + ", isOrderedBroadcast="
                    + isOrderedBroadcast());
            // A missing state extra becomes an empty string, so the equals checks below never see
            // null.
            String state = StringUtil.nullToEmpty(intent.getStringExtra("state"));
            String action = intent.getAction();
            logger.debug("state=" + state + " action=" + action);
            String incomingNumber = intent.getStringExtra("incoming_number");
            logger.debug("PhoneStateChangedReceiver _doProcIntent, incomingNumber=" + incomingNumber + ", thread id="
                    + Thread.currentThread().getId());
            synchronized (lock) {
                // Updated before isCallActive is consulted below, so those checks reflect this
                // broadcast's state.
                inCall = !state.equals(TelephonyManager.EXTRA_STATE_IDLE);
            }
            // Nothing happens for IDLE with no active call; in every other case a visible incoming
            // window is hidden.
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE) && !isCallActive()) {
            } else if (IncomeWindowManager.getInstance().isShowing()) {
                IncomeWindowManager.getInstance().hide();
            }
            if (action != null && action.startsWith("android.intent.action.PHONE_STATE")) {
                // Ringing ended without an active call
                if (!isCallActive() && lastState != null && lastState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // Example: RINGING followed by IDLE with no OFFHOOK in between leaves
                    // lastState at RINGING with no active call, so it counts as a missed ring. An
                    // answered call passes through OFFHOOK, which replaces lastState first.
                    if (AppConfig.vibrateOnMissedCall) {
                        MyApplication.mainHandler.post(new VibrateTask(this));
                    }
                    CallRecordActivity.setSuppressNotification();
                }
                lastState = state;
            }
            updateVibrator(context, action, state, incomingNumber);
            // The spoken announcement depends on the user setting, while the vibration update
            // above runs regardless.
            if (AppSettings.getInstance().isCallerAnnounceEnabled()) {
                showCallerNotice(context, action, state, incomingNumber);
            }
            CallSettings settings = AppConfigManager.getInstance().getCallSettings();
            // Missing call settings count as allowing both windows, but the per-direction switch
            // in AppSettings must still be Enable.
            boolean enableIncoming = (settings == null || settings.showIncoming)
                    && AppSettings.getInstance().getIncomingWindowState() == SwitchState.Enable;
            boolean enableOutgoing = (settings == null || settings.showOutgoing)
                    && AppSettings.getInstance().getOutgoingWindowState() == SwitchState.Enable;
            if (enableOutgoing || enableIncoming) {
                handleCallIntent(context, intent);
            }
            context.sendBroadcast(new Intent("com.syvaria.family.phone_state_changed"));
        }
    }

    /**
     * When a call is ringing with a number, speaks the contact name found by ContactManager, or
     * the number itself, followed by the comma and calling strings. Returns true only when it
     * speaks. A ring with an empty number neither speaks nor stops the speaker.
     */
    private boolean showCallerNotice(Context context, String action, String state, String incomingNumber) {
        if (action != null && action.equals("com.syvaria.family.answer_phone")) {
            listener.stop();
        } else if (action != null && action.equals("com.syvaria.family.cancel_phone")) {
            listener.stop();
        } else if (!state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            listener.stop();
        } else if (!StringUtil.isEmpty(incomingNumber) && state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            ContactInfo2 info = ContactManager.getInstance().getContactByNumber(PhoneNumber.parse(incomingNumber));
            String des;
            if (info != null) {
                des = info.name + UiUtils.getString(R.string.comma) + " " + UiUtils.getString(R.string.calling);
            } else {
                des = incomingNumber + UiUtils.getString(R.string.comma) + " " + UiUtils.getString(R.string.calling);
            }
            listener.speak(des);
            return true;
        }
        return false;
    }

    /**
     * Vibration starts only for a RINGING state with an action other than the app's answer or
     * cancel actions; every other case stops it.
     */
    private void updateVibrator(Context context, String action, String state, String incomingNumber) {
        if (action != null && action.equals("com.syvaria.family.answer_phone")) {
            stopVibrator();
        } else if (action != null && action.equals("com.syvaria.family.cancel_phone")) {
            stopVibrator();
        } else if (!state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            stopVibrator();
        } else {
            startVibrator();
        }
    }

    /**
     * Reads the state and number from the intent again; when incoming_number is empty, the number
     * is taken from the PHONE_NUMBER extra instead.
     */
    private void handleCallIntent(Context context, Intent intent) {
        String state;
        String action;
        state = StringUtil.nullToEmpty(intent.getStringExtra("state"));
        action = intent.getAction();
        String incomingNumber = intent.getStringExtra("incoming_number");
        String receiveType = null;
        if (StringUtil.isEmpty(incomingNumber)) {
            incomingNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
        }
        // The broadcast's result data is only logged.
        String resultData = getResultData();
        logger.debug("PhoneStatusReceiver onReceive, ResultData=" + resultData);
        logger.debug("_doIncomePhone state=" + state + " action=" + action + " number=" + incomingNumber);
        if (action.equals("android.intent.action.NEW_OUTGOING_CALL") || state.equals(TelephonyManager.EXTRA_STATE_RINGING) || state
                .equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            if (!StringUtil.isEmpty(incomingNumber)) {
                CallSettings settings = AppConfigManager.getInstance().getCallSettings();
                boolean enableIncoming = (settings == null || settings.showIncoming)
                        && AppSettings.getInstance().getIncomingWindowState() == SwitchState.Enable;
                boolean enableOutgoing = (settings == null || settings.showOutgoing)
                        && AppSettings.getInstance().getOutgoingWindowState() == SwitchState.Enable;
                // Returns when incoming windows are disabled, unless this is an outgoing call.
                if (!(enableIncoming || action.equals("android.intent.action.NEW_OUTGOING_CALL"))) {
                    return;
                }
                // On some devices the window is shown for outgoing calls only
                if ((enableOutgoing || !action.equals("android.intent.action.NEW_OUTGOING_CALL"))
                        && (!isSpecialDevice() || action.equals("android.intent.action.NEW_OUTGOING_CALL"))) {
                    Intent serviceIntent = new Intent();
                    // When the state is empty, the action name becomes the receive type instead.
                    if (!StringUtil.isEmpty(state)) {
                        receiveType = state;
                    } else {
                        receiveType = action;
                    }
                    serviceIntent.putExtra("income_phone_receivetype", receiveType);
                    // Code 1 goes with the show action; the idle branch sends code 2 with the exit
                    // action.
                    serviceIntent.putExtra("income_phone_action", 1);
                    serviceIntent.putExtra("income_phonenumber", incomingNumber);
                    serviceIntent.putExtra("income_outgoing",
                            action.equals("android.intent.action.NEW_OUTGOING_CALL"));
                    logger.debug("PhoneStateReceiver onReceive, context.startActivity");
                    try {
                        serviceIntent.setComponent(new ComponentName(context, SyvariaService.class));
                        serviceIntent.setAction("action.show.start_income_win");
                        // Posted to run 500 ms later through ShowIncomeWindowTask; if building or
                        // posting throws, the number goes to CallNotifier instead.
                        MyApplication.mainHandler.postDelayed(new ShowIncomeWindowTask(this, serviceIntent), 500);
                    } catch (OutOfMemoryError e) {
                        CallNotifier.getInstance().notifyCall(incomingNumber);
                        logger.debug("IncomePhoneView.showWindowView error=" + e);
                    } catch (Exception e2) {
                        CallNotifier.getInstance().notifyCall(incomingNumber);
                        logger.debug("IncomePhoneView.showWindowView exception=" + e2);
                    }
                }
            }
        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            Intent serviceIntent = new Intent();
            // The state is IDLE in this branch, so receiveType is always the state here.
            if (StringUtil.isEmpty(state)) {
                receiveType = action;
            } else {
                receiveType = state;
            }
            serviceIntent.putExtra("income_phone_receivetype", receiveType);
            serviceIntent.putExtra("income_phone_action", 2);
            serviceIntent.putExtra("income_phonenumber", incomingNumber);
            try {
                serviceIntent.setComponent(new ComponentName(context, SyvariaService.class));
                serviceIntent.setAction("action.exit.start_income_win");
                // FLAG_CANCEL_CURRENT with the fixed request code cancels any earlier close intent
                // before the new one is created. The alarm fires it 100 ms later on the
                // elapsed-realtime clock and can wake the device.
                PendingIntent callintent = PendingIntent.getService(context, requestCode, serviceIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                ((AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE)).set(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + 100, callintent);
            } catch (OutOfMemoryError e) {
                logger.debug("IncomePhoneView.showWindowView error=" + e);
            } catch (Exception e2) {
                logger.debug("IncomePhoneView.showWindowView exception=" + e2);
            }
            // The notification is attempted even if scheduling the close intent failed.
            notifyNewCall(context, incomingNumber);
        }
    }

    private void notifyNewCall(Context context, String incomingNumber) {
        logger.debug("PhoneStateReceiver notityNewCall, incomingNumber=" + incomingNumber + ", thread id="
                + Thread.currentThread().getId());
        // Skips empty numbers and leaves it to CallNotifier.shouldNotify whether this number gets
        // a notice.
        if (!StringUtil.isEmpty(incomingNumber) && CallNotifier.getInstance().shouldNotify(incomingNumber)) {
            CallNotifier.getInstance().notifyCall(incomingNumber);
        }
    }

    private void startVibrator() {
        logger.debug("startVibrator");
        long[] pattern = new long[]{500, 1000};
        ImageSize.vibrate(pattern, true);
    }

    private void stopVibrator() {
        logger.debug("stopVibrator");
        ImageSize.cancel();
    }

    /**
     * Compares Build.DEVICE against three fixed device codes; a match limits the window in
     * handleCallIntent to outgoing calls.
     */
    private boolean isSpecialDevice() {
        return Build.DEVICE.equals("lenovo73_cu") || Build.DEVICE.equals("a65cu") || Build.DEVICE.equals("mx");
    }
}
