/*
 * Replaces the system keyguard with the app's own lock view and decides when that view is shown.
 * prepare builds one shared instance, which listens for SIM state changes from the start, and then
 * calls enable. enable and disable toggle a bound state: disableLock adds screen,
 * device-policy/user-present and alarm filters and disables a KeyguardLock, and reenableLock
 * undoes both. onReceive drops everything outside launcher mode or with the lock screen off, then
 * offers the intent to the handlers in turn. Screen broadcasts show the view; SIM lock, recent
 * alarms, calls and a stopped state hide it.
 */
package com.syvaria.home.launcher;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.syvaria.common.util.ApiEx;
import com.syvaria.common.util.ReflectUtil;
import com.syvaria.contact.biz.util.SimpApiEx;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.launcher.util.TimeUtil;
import com.syvaria.library.log.JLogger;

public class ScreenLocker extends BroadcastReceiver {
    private final static JLogger logger = JLogger.getLogger(ScreenLocker.class
            .getSimpleName());
    /**
     * Guards the first construction in prepare.
     */
    private final static Object locker = new Object();
    /**
     * Volatile so the double-checked creation in prepare publishes a fully built instance to other
     * threads.
     */
    private static volatile ScreenLocker instance = null;

    /**
     * Only the first call constructs, so only the context passed then is kept. Each later call
     * only repeats enable, which returns early once enabled.
     */
    public static void prepare(final Context context) {
        if (instance == null) {
            synchronized (locker) {
                if (instance == null) {
                    instance = new ScreenLocker(context);
                }
            }
        }
        getInstance().enable();
    }

    /**
     * Must follow prepare; before it getInstance returns null.
     */
    public static void unprepare() {
        getInstance().disable();
    }

    public static ScreenLocker getInstance() {
        return instance;
    }

    /**
     * Used for every register and unregister call, so all registrations of this receiver live on
     * this one context.
     */
    private Context context;
    private KeyguardManager keyguardManager = null;
    /**
     * Created once and reused, so reenableKeyguard always acts on the same lock that
     * disableKeyguard disabled.
     */
    private KeyguardLock keyguardLock1 = null;
    /**
     * True while the bindReceiver filters are registered and the keyguard is disabled; keeps
     * disableLock and reenableLock from acting twice.
     */
    private boolean isBinded = false;
    private Object enableLocker = new Object();

    /**
     * Public on/off state set by enable and disable; separate from isBinded because
     * handleDeviceChanged calls reenableLock and disableLock directly without touching it.
     */
    private boolean enable = false;
    /**
     * Set by stopLockScreen and cleared by startLockScreen; while set, each screen broadcast only
     * exits the view.
     */
    private boolean isStoped = false;
    /**
     * Set when an alarm arrives with the screen off; the next screen broadcast is then swallowed
     * once.
     */
    private boolean isAlarmReceived = false;
    private PowerManager pm = null;

    /**
     * handleScreenOnOff treats these two like the system screen on and off actions.
     */
    private static final String ACTION_SCREEN_ON = "com.syvaria.family.action.SCREEN_ON";
    private static final String ACTION_SCREEN_OFF = "com.syvaria.family.action.SCREEN_OFF";

    /**
     * Time in milliseconds of the last alarm broadcast; 0 means none. Screen broadcasts within 5
     * seconds of it exit the view.
     */
    private long alarmTime = 0;

    private SyvariaLockScreen mLockScreenView;

    /**
     * Registers the SIM filter at once, independent of enable, so a SIM change can later switch
     * the locker on or off.
     */
    private ScreenLocker(final Context context) {
        logger.debug("screenLocker");
        this.context = context;
        mLockScreenView = new SyvariaLockScreen(context);
        IntentFilter simFilter = new IntentFilter();
        simFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        simFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(this, simFilter);
    }

    /**
     * Leaves enable false when the lock screen is off in config or the SIM is locked, so a later
     * SIM_STATE_CHANGED can call this again and succeed.
     */
    public void enable() {
        synchronized (enableLocker) {
            if (enable) {
                return;
            }
            if (!LauncherConfig.getInstance().isEnaleLockScreen()) {
                return;
            }

            if (SimpApiEx.isSimLocked(context)) {
                return;
            }
            disableLock();
            enable = true;
        }
    }

    public void disable() {
        synchronized (enableLocker) {
            if (!enable) {
                return;
            }
            reenableLock();
            enable = false;
        }
    }

    @SuppressLint("InlinedApi")
    private void bindReceiver() {
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(this, screenFilter);

        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter
                .addAction(DevicePolicyManager.ACTION_DEVICE_POLICY_MANAGER_STATE_CHANGED);
        deviceFilter.addAction(Intent.ACTION_USER_PRESENT);
        deviceFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(this, deviceFilter);

        // alarmRecever
        IntentFilter alarmFilter = new IntentFilter();
        alarmFilter.addAction("com.android.alarmclock.ALARM_ALERT");
        alarmFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(this, alarmFilter);
    }

    /**
     * Drops every filter of this receiver, then registers the SIM filter from the constructor
     * again so SIM changes are still received.
     */
    private void unbindReceiver() {
        // Removes every registration of this receiver, the SIM filter included, which is why it is
        // registered again below.
        context.unregisterReceiver(this);
        IntentFilter simFilter = new IntentFilter();
        simFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
        simFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(this, simFilter);
    }

    /**
     * isBinded stops a second registration of the same filters, which would deliver each broadcast
     * twice.
     */
    public void disableLock() {
        logger.debug("disableLock isBinded=" + isBinded);
        if (!isBinded) {
            bindReceiver();
            disableKeyguard();
            isBinded = true;
        }
    }

    public void stopLockScreen() {
        isStoped = true;
        mLockScreenView.exit();
    }

    public void startLockScreen() {
        isStoped = false;
    }

    public void showLockView() {
        mLockScreenView.show();
    }

    public void hideLockView() {
        mLockScreenView.exit();
    }

    public boolean isShowing() {
        return mLockScreenView.isShown();
    }

    /**
     * Records whether the screen was off at the alarm: off sets the flag, so the following
     * screen-on broadcast returns without showing the view.
     */
    public void alarmReceived() {
        mLockScreenView.exit();
        final PowerManager mgr = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        if (!mgr.isScreenOn()) {
            isAlarmReceived = true;
        } else {
            isAlarmReceived = false;
        }
    }

    /**
     * Service and lock are fetched once and cached. Any exception is printed and swallowed, so
     * disableLock still marks the locker bound.
     */
    private void disableKeyguard() {
        try {
            if (keyguardManager == null) {
                keyguardManager = (KeyguardManager) context
                        .getSystemService(Context.KEYGUARD_SERVICE);
            }
            if (keyguardLock1 == null) {
                keyguardLock1 = keyguardManager.newKeyguardLock(context
                        .getPackageName() + "1");
            }
            logger.debug("disableLock locked="
                    + keyguardManager.inKeyguardRestrictedInputMode());
            keyguardLock1.disableKeyguard();
            logger.debug("disableKeyguard!");
            logger.debug("disableLock111 locked="
                    + keyguardManager.inKeyguardRestrictedInputMode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes disableLock in reverse order: keyguard first, then the filters.
     */
    public void reenableLock() {
        logger.debug("reenableLock isBinded=" + isBinded);
        if (isBinded) {
            reenableKeyguard();
            unbindReceiver();
            isBinded = false;
        }
    }

    private void reenableKeyguard() {
        try {
            if (keyguardLock1 != null) {
                keyguardLock1.reenableKeyguard();
                logger.debug("lock1 reenable");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a call when either TelephonyManager's call state is not idle or the hidden isIdle
     * call returns false. isIdle starts true, so a failed reflection leaves the call state as the
     * only test.
     */
    public boolean isCalling(Context context) {
        boolean isIdle = true;
        try {
            ITelephony iTelephony = ApiEx.getITelephony();
            if (null != iTelephony) {
                // isIdle is hidden, and gone from newer ITelephony, so it is reached by reflection
                isIdle = (Boolean) ReflectUtil.invokeMethod(iTelephony, "isIdle", null, null);
                this.logger.debug("ITelephony.isIdle=" + isIdle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telephonyManager.getCallState();
        if (callState != TelephonyManager.CALL_STATE_IDLE) {
            return true;

        } else {
            if (!isIdle) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }

        // 如果不是launcher模式或者禁用了锁屏，就不必继续处理了
        if (!LauncherConfig.getInstance().isRunLauncherMode()
                || !LauncherConfig.getInstance().isEnaleLockScreen()) {
            return;
        }

        // Each handler matches its own actions, so at most one claims an intent.
        if (handleScreenOnOff(context, intent))
            return;

        if (handleSimChanged(context, intent))
            return;

        if (handleDeviceChanged(context, intent))
            return;

        if (handleAlarm(context, intent))
            return;

    }

    /**
     * Early exits run in order: SIM locked, alarm within 5 seconds, pending alarm flag, stopped,
     * disabled or calling. Only if none applies is the view shown.
     */
    private boolean handleScreenOnOff(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)
                || Intent.ACTION_SCREEN_ON.equals(action)
                || ACTION_SCREEN_ON.equals(action)
                || ACTION_SCREEN_OFF.equals(action)) {

            logger.debug("Intent.action=" + intent.getAction() + " isStoped =" + isStoped);

            if (SimpApiEx.isSimLocked(context)) {
                mLockScreenView.exit();
                return true;
            }

            // over time
            if (alarmTime != 0
                    && alarmTime + 5 * 1000 > TimeUtil.getCurTimeInMillis()) {
                logger.debug("alarm started.....");
                mLockScreenView.exit();
                return true;
            } else {
                alarmTime = 0;
            }

            // 闹钟广播和屏幕亮的广播是接收的顺序不确定，
            if (isAlarmReceived) {
                // Cleared here so only one screen broadcast after the alarm is ignored.
                isAlarmReceived = false;
                return true;
            }

            // 锁屏已经停止，直接销毁即可
            if (isStoped || !LauncherConfig.getInstance().isEnaleLockScreen() || isCalling(context)) {
                mLockScreenView.exit();
                return true;
            }

            if (keyguardManager == null) {
                keyguardManager = (KeyguardManager) context
                        .getSystemService(Context.KEYGUARD_SERVICE);
            }

            logger.debug("isShowing="
                    + keyguardManager.inKeyguardRestrictedInputMode());

            // 与锁屏功能还未停止，先显示锁屏界面
            if (!Intent.ACTION_SCREEN_OFF.equals(action)
                    && !ACTION_SCREEN_OFF.equals(action)) {
                mLockScreenView.show();
                mLockScreenView.resume();
            } else {
                mLockScreenView.show();
                mLockScreenView.pause();
                if (pm == null) {
                    pm = (PowerManager) context
                            .getSystemService(Context.POWER_SERVICE);
                }
                // Posted to the main thread, so the screen may be on again when it runs; only if
                // still off is the KeyguardLock re-enabled and disabled again.
                SyvariaApplication.getInstance().runOnMainThread(
                        new Runnable() {

                            @Override
                            public void run() {
                                if (!pm.isScreenOn()) {
                                    reenableKeyguard();
                                    disableKeyguard();
                                }
                            }
                        });
            }
            return true;
        }

        return false;
    }

    /**
     * enable and disable return early when already in the wanted state, so repeated SIM broadcasts
     * are harmless.
     */
    private boolean handleSimChanged(Context context, Intent intent) {
        if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
            logger.debug("simChangedReceiver");
            if (SimpApiEx.isSimLocked(context)) {
                disable();
            } else {
                enable();
            }
            return true;
        }
        return false;
    }

    private boolean handleAlarm(Context context, Intent intent) {
        if ("com.android.alarmclock.ALARM_ALERT".equals(intent.getAction())) {
            logger.debug("alarmReceiver Intent.action=" + intent.getAction());
            // Starts the 5 second window checked in handleScreenOnOff.
            alarmTime = TimeUtil.getCurTimeInMillis();
            mLockScreenView.exit();
            return true;
        }
        return false;
    }

    /**
     * These actions come only through the filter bindReceiver adds, so the locker is bound when
     * this runs.
     */
    private boolean handleDeviceChanged(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (DevicePolicyManager.ACTION_DEVICE_POLICY_MANAGER_STATE_CHANGED
                .equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            // reenableLock then disableLock registers the bindReceiver filters and disables the
            // keyguard anew.
            SyvariaApplication.getInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    reenableLock();
                    disableLock();
                }
            });
            return true;
        }
        return false;
    }
}
