/*
 * Sends a multipart SMS from a chosen SIM by trying, through reflection, several send-method
 * signatures on the stock SmsManager and on optional dual-SIM manager classes. The public
 * sendMultipartTextMessage first tries the route remembered from the last success. If that fails,
 * it walks a fixed probe order. The first variant whose invoke returns without throwing records
 * its Method, its route number and the manager object for that simId. The remembered Method, the
 * route flag and the per-SIM manager map are instance fields that are read and written without
 * synchronization.
 */
package com.syvaria.common.platform;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each instance keeps its own cache, so two instances probe and remember routes independently of
 * each other.
 */
public class MSimSmsSender
{
    /**
     * Static SmsManager factory that takes a long subscriber id. getSmsManager tries it only after
     * the int overload of getDefault has thrown or returned null.
     */
    private static final String GETSMSMANAGERFORSUBSCRIBER = "getSmsManagerForSubscriber";
    
    // MSim
    private final static String MSIMSMSMANAGER = "android.telephony.MSimSmsManager";
    /**
     * Static factory name looked up on the MSIMSMSMANAGER and CPSMSMANAGER classes, either with
     * one int argument or with none.
     */
    private final static String GETDEFAULT = "getDefault";
    /**
     * Routes 1, 2 and 3 share this method name, so only the parameter-type array passed to
     * getMethod tells them apart.
     */
    private final static String SENDMULTIPARTTEXTMESSAGE = "sendMultipartTextMessage";

    // GeminiSmsManager
    private final static String GEMINISMSMANAGER = "android.telephony.gemini.GeminiSmsManager";
    /**
     * Invoked as a static method with a null receiver on the GEMINISMSMANAGER class. Here simId
     * comes between parts and the two intent lists.
     */
    private final static String SENDMULTIPARTTEXTMESSAGEGEMINI = "sendMultipartTextMessageGemini";

    // 酷派CPSmsManager
    private final static String CPSMSMANAGER = "com.yulong.android.telephony.CPSmsManager";
    /**
     * Instance method on the object returned by the no-argument getDefault of the CPSMSMANAGER
     * class.
     */
    private static final String SENDDUALMULTIPARTTEXTMESSAGE = "sendDualMultipartTextMessage";

    // 没有找到发送的方法
    private static final int SMS_FLAG_NOT_FOUND = 0x1000;

    // 默认为未知
    private static final int SMS_FLAG_UNKNOWN = 0;
    private static final int SMS_FLAG_SEND_METHOD1 = 1; // sendMultipartTextMessage(String addr, String addr2,  ArrayList<String> strs, ArrayList<PendingIntent> pis, ArrayList<PendingIntent> pis2)
    private static final int SMS_FLAG_SEND_METHOD2 = 2; // sendMultipartTextMessage(String addr, String addr2, ArrayList<String> strs, ArrayList<PendingIntent> pis, ArrayList<PendingIntent> pis2, int simId)
    private static final int SMS_FLAG_SEND_METHOD3 = 3; // sendMultipartTextMessage(String addr, String addr2,  ArrayList<String> strs, ArrayList<PendingIntent> pis, ArrayList<PendingIntent> pis2, boolean, int simId, int, int)
    private static final int SMS_FLAG_SEND_METHOD4 = 4; // GeminiSmsManager.sendMultipartTextMessageGemini(String addr, String addr2, ArrayList<String> strs, int simId, ArrayList<PendingIntent> pis, ArrayList<PendingIntent> pis2)
    private static final int SMS_FLAG_SEND_METHOD5 = 5; // sendDualMultipartTextMessage(String addr, String addr2, ArrayList<String> strs, ArrayList<PendingIntent> pis, ArrayList<PendingIntent> pis2, int simId)
    

    /**
     * Set in the same step as mSendSmsMethodType, so it is non-null whenever that flag holds a
     * route number from 1 to 5.
     */
    private Method mSendSmsMethod;
    /**
     * Chooses the fast-path case in sendMultipartTextMessage. UNKNOWN and NOT_FOUND both go
     * straight to the full probe.
     */
    private int mSendSmsMethodType = SMS_FLAG_UNKNOWN;

    /**
     * Manager object per simId for the cached route. A SIM with no entry yields null, which makes
     * the instance-method routes throw on the fast path and so forces a probe. Route 4 stores null
     * here because its method is static.
     */
    private HashMap<Integer, Object> mSmsMgrs = new HashMap<Integer, Object>();

    /**
     * Returns null both for a simId that was never stored and for one that route 4 stored as null.
     */
    private Object getSmsMgrCacheBySimId(final int simId)
    {
        Object mgr = mSmsMgrs.get(simId);
        return mgr;
    }

    private void setSmsMgrCache(final int simId, Object smsMgr)
    {
        mSmsMgrs.put(simId, smsMgr);
    }

    /**
     * 通过反射获取SmsManager
     */
    private SmsManager getSmsManager(final int simId)
    {
        SmsManager smsMgr = null;
        try
        {
            // Looks up the int overload of getDefault. When it is absent or throws, the exception
            // is swallowed and smsMgr stays null, so the long-subscriber factory is tried next.
            Method tmpMethod = Class.forName("android.telephony.SmsManager").getMethod("getDefault", new Class[]
            {
                int.class
            });
            // The result is cast straight to SmsManager. A failed lookup, a failed invoke or a
            // failed cast all end in the empty catch.
            smsMgr = (SmsManager) tmpMethod.invoke(null, simId);
        }
        catch (Exception e)
        {
        }

        // 部分容错处理
        if (null == smsMgr)
        {
            try
            {
                Method tmpMethod = Class.forName("android.telephony.SmsManager").getMethod(GETSMSMANAGERFORSUBSCRIBER, new Class[]
                {
                    long.class
                });
                // The int simId is widened to long to match the subscriber overload. If both
                // lookups fail, the method returns null and the caller skips routes 1 to 3 on the
                // per-SIM manager.
                smsMgr = (SmsManager) tmpMethod.invoke(null, (long) simId);
            }
            catch (Exception e)
            {
            }
        }
        return smsMgr;
    }
    
    /**
     * Returns true once some variant accepted the call. A cached route is tried first; if it
     * fails, the whole probe runs again and may replace the cached route. After one full probe
     * fails, SMS_FLAG_NOT_FOUND is set and the next call runs the full probe again.
     */
    public boolean sendMultipartTextMessage(Context context, String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int simId) 
    {
        /**
         * 首先优化，如果已经获取到了成功的方法，直接调用
         */
        switch (mSendSmsMethodType)
        {
            // Fast path: each case reuses mSendSmsMethod with the manager cached for this simId.
            // Example: the first send for simId 1 succeeds by route 1, leaving the map as {1:
            // manager} and the flag at 1. A later send for simId 1 returns here. A send for simId
            // 0 finds no entry, invoke on a null receiver throws NullPointerException, the helper
            // returns false and the probe below runs.
            case SMS_FLAG_SEND_METHOD1:
                if (sendMultipartTextMessage1(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId))
                {
                    return true;
                }
                break;
            case SMS_FLAG_SEND_METHOD2:
                if (sendMultipartTextMessage2(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId))
                {
                    return true;
                }
                break;
            case SMS_FLAG_SEND_METHOD3:
                // Route 3 is given simId in all three of its trailing int slots.
                if (sendMultipartTextMessage3(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, true, simId, simId, simId))
                {
                    return true;
                }
                break;
            case SMS_FLAG_SEND_METHOD4:
                // Method.invoke ignores the receiver of a static method, so this route works for
                // any simId, whatever the map holds.
                if (sendMultipartTextMessageGemini(destinationAddress, scAddress, parts, simId, sentIntents, deliveryIntents))
                {
                    return true;
                }
                break;
            case SMS_FLAG_SEND_METHOD5:
                if (sendDualMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId))
                {
                    return true;
                }
                break;
                
            // Like an unknown flag, this goes straight to the probe. On a device with no working
            // route, every call repeats all lookups and prints each stack trace again.
            case SMS_FLAG_NOT_FOUND:
                break;
        }

        /*
         * --------------------------------------------------------------------------------------------------------
         * 缓存的方法不可用时，依次尝试各种发送方式
         */

        SmsManager smsMgr = getSmsManager(simId);
        // A null here means neither per-SIM factory exists, and routes 1 to 3 are skipped for it.
        if (null != smsMgr)
        {
            //#如果1走得通，直接走
            if (sendMultipartTextMessage1(SmsManager.class, smsMgr, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId))
            {
                // Probe order matters: the first variant whose invoke returns normally wins and is
                // cached. A device that exposes several signatures therefore settles on the
                // earliest one in this order that succeeds.
                return true;
            }

            //#方法2
            if (sendMultipartTextMessage2(SmsManager.class, smsMgr, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId))
            {
                return true;
            }

            //#方法3
            if (sendMultipartTextMessage3(SmsManager.class, smsMgr, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, true, simId, simId, simId))
            {
                return true;
            }
        }


        /*
         * --------------------------------------------------------------------------------------------------------
         * 老式的接口
         */

        smsMgr = SmsManager.getDefault();

        //#通用的，针对老式api的方法加上个simId
        if (sendMultipartTextMessage2(SmsManager.class, smsMgr, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId))
        {
            // Route 1 is not tried on the default manager, because its five-argument call carries
            // no simId. Routes 2 and 3 pass simId explicitly.
            return true;
        }

        //#方法3
        if (sendMultipartTextMessage3(SmsManager.class, smsMgr, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, true, simId, simId, simId))
        {
            return true;
        }

        //#试图4，看看是否是MsimSmsManager
        Class mClsDualSmsMgr = null;
        // Class.forName throws when this optional class is absent. The exception is caught, so the
        // probe moves on to the next class.
        try
        {
            mClsDualSmsMgr = Class.forName(MSIMSMSMANAGER);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (null != mClsDualSmsMgr)
        {
            Object oMSimSMS = null;

            //#获取指定的SmsManager，会获取所有支持MSIM的SmsManager
            try
            {
                Method mtdGetDefault = mClsDualSmsMgr.getMethod(GETDEFAULT, new Class[]
                { int.class });
                // A missing overload or a null return leaves oMSimSMS null. The code then goes
                // straight to the no-argument factory below.
                oMSimSMS = mtdGetDefault.invoke(null, simId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (null != oMSimSMS)
            {
                //#方法1
                if (sendMultipartTextMessage1(mClsDualSmsMgr, oMSimSMS, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId))
                {
                    return true;
                }

                //#方法2
                if (sendMultipartTextMessage2(mClsDualSmsMgr, oMSimSMS, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId))
                {
                    return true;
                }
            }

            //#获取普通的
            Object oPureSMS = null;
            try
            {
                // The no-argument factory is also tried when getDefault(simId) returned an object
                // but both routes failed on it.
                Method mtdGetDefault = mClsDualSmsMgr.getMethod(GETDEFAULT, new Class[]{});
                oPureSMS = mtdGetDefault.invoke(null, new Object[]
                {});
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (null != oPureSMS)
            {
                //#方法2
                if (sendMultipartTextMessage2(mClsDualSmsMgr, oPureSMS, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId))
                {
                    return true;
                }
            }
        }



        //#试图5
        Class mClsGemini = null;
        try
        {
            mClsGemini = Class.forName(GEMINISMSMANAGER);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Route 4 needs no instance: only the class is handed over, and its static method is
        // invoked.
        if (null != mClsGemini)
        {
            if (sendMultipartTextMessageGemini(mClsGemini, destinationAddress, scAddress, parts, simId, sentIntents, deliveryIntents))
            {
                return true;
            }
        }

        //#试图6
        Class mClsCPSmsMgr = null;
        try
        {
            mClsCPSmsMgr = Class.forName(CPSMSMANAGER);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // This is the last candidate. Only the no-argument factory is used, and simId travels as
        // the final argument of route 5.
        if (null != mClsCPSmsMgr)
        {
            //#获取普通的
            Object oCPSMS = null;
            try
            {
                Method mtdGetDefault = mClsCPSmsMgr.getMethod(GETDEFAULT, new Class[]{});
                oCPSMS = mtdGetDefault.invoke(null, new Object[]
                {});
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if (null != oCPSMS)
            {
                if (sendDualMultipartTextMessage(mClsCPSmsMgr, oCPSMS, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId))
                {
                    return true;
                }
            }
        }

        // Reached only when every variant failed. The next call probes again.
        mSendSmsMethodType = SMS_FLAG_NOT_FOUND;
        // True here and elsewhere only means an invoke returned normally. Send and delivery
        // outcomes arrive through sentIntents and deliveryIntents.
        return false;
    }

    /**
     * 处理sendMultipartTextMessage(String addr, String addr2, ArrayList<String> strs, ArrayList<PendingIntent> pis,
     * ArrayList<PendingIntent> pis2)方法
     * 
     * @param mClsSmsMgr       SmsManager所属的类
     * @param mMgr             SmsManager
     */
    private boolean sendMultipartTextMessage1(Class<?> mClsSmsMgr, Object mMgr, String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int simId)
    {
        try
        {
            // getMethod finds only public methods, including inherited ones, with exactly these
            // parameter types. A missing signature throws NoSuchMethodException, and the helper
            // returns false without touching the cache.
            Method tmpMethod = mClsSmsMgr.getMethod(SENDMULTIPARTTEXTMESSAGE, new Class[]
            { String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class });

            tmpMethod.invoke(mMgr, destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
            // The route is cached only after invoke returned without throwing.
            // Managers cached for another route may be default managers, which route 1 cannot
            // steer to a SIM, so they are dropped and those SIMs probe again.
            if (mSendSmsMethodType != SMS_FLAG_SEND_METHOD1)
            {
                mSmsMgrs.clear();
            }
            setSmsMgrCache(simId, mMgr);
            mSendSmsMethod = tmpMethod;
            mSendSmsMethodType = SMS_FLAG_SEND_METHOD1;
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 调用API方法的形式
     */
    private boolean sendMultipartTextMessage1(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int simId)
    {
        try
        {
            Object mgr = getSmsMgrCacheBySimId(simId);
            // The SIM is chosen only by which manager the map holds for simId. The five-argument
            // call itself carries no SIM argument.
            mSendSmsMethod.invoke(mgr, destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 千篇一律把simId加上吧
     */
    private boolean sendMultipartTextMessage2(Class<?> mClsSmsMgr, Object mMgr, String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int simId)
    {
        try
        {
            Method tmpMethod = mClsSmsMgr.getMethod(SENDMULTIPARTTEXTMESSAGE, new Class[]
            { String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, int.class });
            tmpMethod.invoke(mMgr, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId);
            // Unlike route 1, this leaves other SIMs' cached managers in place, so after a route
            // change the map can hold managers stored by an earlier route. The fast path then
            // pairs them with this Method. A receiver of the wrong type makes invoke throw, which
            // falls back to the probe.
            setSmsMgrCache(simId, mMgr);
            mSendSmsMethod = tmpMethod;
            mSendSmsMethodType = SMS_FLAG_SEND_METHOD2;
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private boolean sendMultipartTextMessage2(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int simId)
    {
        try
        {
            Object mgr = getSmsMgrCacheBySimId(simId);
            // simId serves twice: once as the map key and once as the last argument of the call.
            mSendSmsMethod.invoke(mgr, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private boolean sendMultipartTextMessage3(Class<?> mClsSmsMgr, Object mMgr, String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, boolean xita, int simId, int c, int d)
    {
        try
        {
            Method tmpMethod = mClsSmsMgr.getMethod(SENDMULTIPARTTEXTMESSAGE, new Class[]
            { String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, boolean.class, int.class, int.class, int.class });
            // The three trailing ints come from the caller, and sendMultipartTextMessage passes
            // simId for each of them.
            tmpMethod.invoke(mMgr, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, true, simId, c, d);
            setSmsMgrCache(simId, mMgr);
            mSendSmsMethod = tmpMethod;
            mSendSmsMethodType = SMS_FLAG_SEND_METHOD3;
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private boolean sendMultipartTextMessage3(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, boolean xita, int simId, int c, int d)
    {
        try
        {
            Object mgr = getSmsMgrCacheBySimId(simId);
            mSendSmsMethod.invoke(mgr, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, true, simId, c, d);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private boolean sendMultipartTextMessageGemini(Class<?> mClsGemini, String destinationAddress, String scAddress, ArrayList<String> parts, int simId, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents)
    {
        try
        {
            Method tmpMethod = mClsGemini.getMethod(SENDMULTIPARTTEXTMESSAGEGEMINI, new Class[]
            { String.class, String.class, ArrayList.class, int.class, ArrayList.class, ArrayList.class });
            // Static call: the receiver is null, and the argument order follows the parameter
            // array above, with simId before the intent lists.
            tmpMethod.invoke(null, destinationAddress, scAddress, parts, simId, sentIntents, deliveryIntents);
            // The stored null does not matter to the fast path, which reads null for unknown SIMs
            // too and invokes a static method.
            setSmsMgrCache(simId, null);
            mSendSmsMethod = tmpMethod;
            mSendSmsMethodType = SMS_FLAG_SEND_METHOD4;
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    private boolean sendMultipartTextMessageGemini(String destinationAddress, String scAddress, ArrayList<String> parts, int simId, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents)
    {
        try
        {
            Object mgr = getSmsMgrCacheBySimId(simId);
            mSendSmsMethod.invoke(mgr, destinationAddress, scAddress, parts, simId, sentIntents, deliveryIntents);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private boolean sendDualMultipartTextMessage(Class<?> mClsCpSms, Object mCpSms, String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int simId)
    {//#处理酷派
        try
        {
            // Same parameter list as route 2 but a different method name, looked up on the class
            // passed in rather than on SmsManager.
            Method tmpMethod = mClsCpSms.getMethod(SENDDUALMULTIPARTTEXTMESSAGE, new Class[]
            { String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, int.class });
            tmpMethod.invoke(mCpSms, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId);
            setSmsMgrCache(simId, mCpSms);
            mSendSmsMethod = tmpMethod;
            mSendSmsMethodType = SMS_FLAG_SEND_METHOD5;
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    private boolean sendDualMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int simId)
    {
        try
        {
            Object mgr = getSmsMgrCacheBySimId(simId);
            mSendSmsMethod.invoke(mgr, destinationAddress, scAddress, parts, sentIntents, deliveryIntents, simId);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
