/*
 * Call-state helpers that report whether the phone is ringing or in a call, hang up, and answer an
 * incoming call. The state checks ask TelephonyManager first and, when it reports idle, fall back
 * to the hidden ITelephony interface through reflection. isCalling also uses sIsCalling, which
 * only the listener registered by prepare updates. sLocker serializes those checks with the
 * listener's writes. The listener hides the ScreenLocker view when a call state is non-idle or
 * isCalling reports true. Reflective failures are printed and turned into false or null results
 * rather than thrown.
 */
package com.syvaria.common.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.internal.telephony.ITelephony;
import com.syvaria.common.AppEnv;
import com.syvaria.common.util.ApiEx;
import com.syvaria.common.util.ReflectUtil;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.launcher.ScreenLocker;
import com.syvaria.library.log.JLogger;

import java.lang.reflect.Method;

public class PhoneUtil
{
    private static JLogger logger = JLogger.getLogger("PhoneUtil");

    /**
     * At or above this API level, the reflective isRinging and isIdle calls pass the app's package
     * name as a String argument.
     */
    private static final int ANDROID_VERSION_6 = 23;

    /**
     * Guards sIsCalling and makes isRingning and isCalling run one at a time.
     */
    private static final Object sLocker = new Object();

    /**
     * Stays false until prepare has registered the listener and a non-idle state has arrived.
     */
    private static boolean sIsCalling = false;

    /**
     * Each call registers another CallListener, so calling it twice handles every state change
     * twice. A null TelephonyManager would throw here.
     */
    public static void prepare(Context ctx)
    {

        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(new CallListener(), android.telephony.PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * imei starts empty, so the placeholder branch always runs and the context is never read.
     */
    public static String getIMEI(Context context)
    {
        String imei = "";
        if (TextUtils.isEmpty(imei))
        {
            imei = "unknow";
        }
        return imei;
    }

    public static ITelephony getITelephony(Context context)
    {
        try
        {
            TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null == tel)
            {
                return null;
            }
            // getDeclaredMethod searches only the runtime class of tel, not its superclasses.
            // setAccessible lets a non-public method be invoked. Any failure, including the
            // lookup, returns null.
            Method methodGetITelephony = tel.getClass().getDeclaredMethod("getITelephony");
            methodGetITelephony.setAccessible(true);

            return (ITelephony) methodGetITelephony.invoke(tel, (Object[]) null);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isEmergencyCall(String number)
    {
        return PhoneNumberUtils.isEmergencyNumber(number);
    }

    public static boolean isRingning()
    {
        synchronized (sLocker)
        {
            TelephonyManager telephonyManager = (TelephonyManager) SyvariaApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING)
            {
                return true;
            }

            boolean isRing = false;
            try
            {
                // ApiEx.getITelephony is a separate source from getITelephony in this class. The
                // reflective result is unboxed from Boolean, so a null return throws, is caught,
                // and leaves isRing false.
                final ITelephony mITelephony = ApiEx.getITelephony();
                if (mITelephony != null)
                {
                    if (Build.VERSION.SDK_INT >= ANDROID_VERSION_6)
                    {
                        isRing = (Boolean) ReflectUtil.invokeMethod(mITelephony, "isRinging", new Object[]{AppEnv.context.getPackageName()}, new Class[]{String.class});
                    }
                    else
                    {
                        isRing = (Boolean) ReflectUtil.invokeMethod(mITelephony, "isRinging", null, null);
                    }
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            return isRing;
        }
    }

    public static boolean isCalling()
    {
        synchronized (sLocker)
        {
            final TelephonyManager telephonyManager = (TelephonyManager) SyvariaApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            int callState = telephonyManager.getCallState();
            if (callState != TelephonyManager.CALL_STATE_IDLE)
            {
                return true;
            }
            // This is the fallback used when ITelephony is missing or its call throws. Example:
            // TelephonyManager says idle, ITelephony is unavailable, and the listener last saw an
            // off-hook state, so isIdle is false and the method returns true.
            boolean isIdle = !sIsCalling;

            try
            {
                final ITelephony mITelephony = ApiEx.getITelephony();
                if (mITelephony != null)
                {
                    if (Build.VERSION.SDK_INT >= ANDROID_VERSION_6)
                    {
                        // A successful reflective answer replaces the listener-based default
                        // entirely.
                        isIdle = (Boolean) ReflectUtil.invokeMethod(mITelephony, "isIdle", new Object[]{AppEnv.context.getPackageName()}, new Class[]{String.class});

                    }
                    else
                    {
                        isIdle = (Boolean) ReflectUtil.invokeMethod(mITelephony, "isIdle", null, null);
                    }
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

            if (isIdle)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }

    public static void endCall(Context context)
    {
        final ITelephony mITelephony = getITelephony(context);
        if (mITelephony == null)
            return;
        try
        {
            // Errors are only printed, so the caller gets no signal whether the call ended.
            ReflectUtil.invokeMethod(mITelephony, "endCall", null, null);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public static boolean answerRingingCall(Context context)
    {
        try
        {
            // API level 10 and above use the broadcast route; only older levels call
            // answerRingingCall on ITelephony. True means no exception was thrown, not that the
            // call was answered.
            if (Build.VERSION.SDK_INT >= 10)
            {
                return answerRingingCallEx(context);
            }
            else
            {
                final ITelephony mITelephony = getITelephony(context);
                ReflectUtil.invokeMethod(mITelephony, "answerRingingCall", null, null);
            }
            return true;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean answerRingingCallEx(Context context)
    {
        try
        {

            // From ICE_CREAM_SANDWICH on, a single headset-hook key-up is broadcast. Passing a
            // permission string to sendOrderedBroadcast delivers only to receivers that hold that
            // permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                Intent meidaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                meidaButtonIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
                context.sendOrderedBroadcast(meidaButtonIntent, "android.permission.CALL_PRIVILEGED");
            }
            else
            {
                // Older levels simulate a wired headset: plug it in, press and release the hook
                // key, then unplug. The plug broadcasts carry FLAG_RECEIVER_REGISTERED_ONLY, so
                // only receivers registered at runtime get them. The order of the four sends is
                // the press sequence itself.
                Intent insertHeadIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
                insertHeadIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                insertHeadIntent.putExtra("state", 1);
                insertHeadIntent.putExtra("microphone", 1);
                insertHeadIntent.putExtra("name", "Headset");
                context.sendOrderedBroadcast(insertHeadIntent, "android.permission.CALL_PRIVILEGED");

                Intent meidaButtonIntentDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
                meidaButtonIntentDown.putExtra(Intent.EXTRA_KEY_EVENT, keyEventDown);
                context.sendOrderedBroadcast(meidaButtonIntentDown, "android.permission.CALL_PRIVILEGED");

                Intent meidaButtonIntentUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                meidaButtonIntentUp.putExtra(Intent.EXTRA_KEY_EVENT, keyEventUp);
                context.sendOrderedBroadcast(meidaButtonIntentUp, "android.permission.CALL_PRIVILEGED");

                Intent outHeadIntent = new Intent(Intent.ACTION_HEADSET_PLUG);
                outHeadIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                outHeadIntent.putExtra("state", 0);
                outHeadIntent.putExtra("microphone", 1);
                outHeadIntent.putExtra("name", "Headset");
                context.sendOrderedBroadcast(outHeadIntent, "android.permission.CALL_PRIVILEGED");

            }
            return true;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes sIsCalling under sLocker, then releases the lock before calling isCalling, which
     * takes the lock again.
     */
    private static class CallListener extends PhoneStateListener
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {

            synchronized (sLocker)
            {
                sIsCalling = (state != TelephonyManager.CALL_STATE_IDLE);
            }

            logger.warn("phone OnReceive onCallStateChanged state=" + state);
            // An idle report still hides the view when isCalling, which has just seen sIsCalling
            // set to false, gets a non-idle answer from TelephonyManager or ITelephony.
            if (state != TelephonyManager.CALL_STATE_IDLE || PhoneUtil.isCalling())
            {
                if (ScreenLocker.getInstance() != null)
                {
                    ScreenLocker.getInstance().hideLockView();
                }
            }
        }
    }

}
