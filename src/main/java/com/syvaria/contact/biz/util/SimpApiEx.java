/*
 * Sends a single-part SMS through SmsManager, preferring extended overloads found by reflection
 * and falling back to the standard sendTextMessage. It also reports SIM lock and ready states from
 * TelephonyManager. sendSimpleSmsNoSave probes for the optional methods on every call while the
 * static flag allows it, then picks one by the device's phone type. A failed probe clears the flag
 * for the rest of the process, and any exception while invoking an extended method falls back to
 * _doStdSendSimpleSmsNoSave. No sent or delivery PendingIntent is passed, so true only means the
 * call did not throw.
 */
package com.syvaria.contact.biz.util;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SimpApiEx
{
	private static final String TAG = "SimpApiEx";

    public static boolean sendSimpleSmsNoSave( Context context, String phoneNumber, String smsContent )
	{
        // 0>  all method
        Class<?> smsMgrClass = null;
        Object smsMgrObj = null;
        Method sndSmsTypeMtd = null;
        Method sndSmsMtd = null;
        Method sndCDMASmsMtd = null;
        Method sndCDMASms2Mtd = null;
        boolean smsMtdGot = false;

        do
        {
	        // After one failed probe, every later call goes straight to the standard send.
	        if (!ms_needGetAdvanceSmsManagerFlag )
	            break; // 标记， 不必要了

	        // 1> getDefault
            try
            {
                // Calls getDefault by reflection; a missing class or a failed invoke leaves
                // smsMgrObj null, and the probe ends as failed.
                smsMgrClass = Class.forName("android.telephony.SmsManager");
                Method m = smsMgrClass.getMethod("getDefault");
                smsMgrObj = m.invoke(smsMgrClass);
            }
            catch (Exception fe) {
                smsMgrObj = null;
            }
            if( smsMgrObj == null ) 
                break;
            
            // 2>  multi-part method, 只检查是否存在
            Method m = _doGetMethodNoException( smsMgrClass, "sendMultipartTextMessage",
                            new Class<?>[]{ String.class, String.class, ArrayList.class, 
                                             ArrayList.class, ArrayList.class, int.class }  );
            // The multipart overload is only a marker for the extended API and is never invoked,
            // but without it no extended method is used.
            if( m == null )  
                break;
            
            // 3>  single-part method with phone type
            sndSmsTypeMtd = _doGetMethodNoException( smsMgrClass, "sendTextMessage", 
                    new Class<?>[]{ String.class, String.class, String.class, 
                             PendingIntent.class, PendingIntent.class, int.class }  );
            // When the typed overload exists, both five-argument lookups are skipped and those
            // fields stay null.
            if( sndSmsTypeMtd == null )
            {
                sndSmsMtd = _doGetMethodNoException( smsMgrClass, "sendTextMessage", 
                     new Class<?>[]{ String.class, String.class, String.class, 
                              PendingIntent.class, PendingIntent.class}  );
                
                // 4> single-part method for cdma
                sndCDMASmsMtd = _doGetMethodNoException( smsMgrClass, "sendCDMATextMessage", 
                                   new Class<?>[]{ String.class, String.class, String.class, 
                                            PendingIntent.class, PendingIntent.class}  );
            }
            
            // 5> custom single-part method for cdma
            if( sndCDMASmsMtd == null )
            {
                sndCDMASms2Mtd = _doGetMethodNoException( smsMgrClass, "sendCDMATextMessage", 
                                    new Class<?>[]{ String.class, String.class, String.class, 
                                             PendingIntent.class, PendingIntent.class, Bundle.class }  );
            }
            // Reaching this point counts as success even if some lookups returned null; the
            // dispatch below checks the fields it uses.
            smsMtdGot = true;
        }  while(false);
        /////////////////////////////////////////////////////////////////
        
        if(!smsMtdGot )
            ms_needGetAdvanceSmsManagerFlag = false;

        if(!smsMtdGot) 
        {
            return _doStdSendSimpleSmsNoSave(context, phoneNumber, smsContent);
        }
        
        // OK> do invoke all..
        try 
        {
            // 0> get cdma flag!
            TelephonyManager tm = (TelephonyManager)  context.getSystemService(Context.TELEPHONY_SERVICE);
            // Passed to the typed overload; otherwise it only decides whether the CDMA branches
            // are taken, for PHONE_TYPE_CDMA.
            int phoneType =  tm.getPhoneType();
            
            Log.d(TAG, String.format( "sysSendSmsToNoSave2(%s): %s", phoneNumber, smsContent ));
            
            // 1> single-part with phone type
            if( sndSmsTypeMtd != null )
            {
                sndSmsTypeMtd.invoke(smsMgrObj, phoneNumber, null, smsContent, null, null, phoneType );
            }
            else if(phoneType != TelephonyManager.PHONE_TYPE_CDMA )
            {
                // If the five-argument lookup found nothing, this invoke throws a
                // NullPointerException, and the catch moves on to the standard send.
                sndSmsMtd.invoke(smsMgrObj, phoneNumber, null, smsContent, null, null );                    
            }
            else if( sndCDMASmsMtd != null )
            {
                sndCDMASmsMtd.invoke(smsMgrObj, phoneNumber, null, smsContent, null, null );
            }
            else if( sndCDMASms2Mtd != null )
            {
                sndCDMASms2Mtd.invoke( smsMgrObj, phoneNumber, null, smsContent, null, null, null);
            }
            else
            {
                // A CDMA phone with neither CDMA overload returns false here without trying the
                // standard send.
                return false;
            }
            
            return true;
        }
        catch (Exception e2) 
        {
            // Any reflection or send failure ends here, including an InvocationTargetException
            // thrown by the invoked method, and the standard send is tried next.
            Log.d(TAG, "ApiEx Error2 = " + e2);
            Log.d(TAG, "try send sms by std");
        }
        
        // ERR> using std...
        return _doStdSendSimpleSmsNoSave( context, phoneNumber, smsContent );
	}
	
	private static boolean _doStdSendSimpleSmsNoSave( Context context, String phoneNumber, String smsContent )
	{
		try
		{
			SmsManager smsMng = SmsManager.getDefault();
			
			Log.d(TAG, String.format( "sysSendSmsToNoSave(%s): %s", phoneNumber, smsContent ));
 			// A plain five-argument send with no service center and no intents; only an exception
 			// thrown by this call turns the result into false.
 			smsMng.sendTextMessage( phoneNumber, null, smsContent, null, null );
			return true;
		} 
		catch (Exception ex)
		{
			Log.d(TAG, "ApiEx Error=" + ex);
			return false;
		}
	}
	
	private static Method _doGetMethodNoException( Class<?> ownerClass, String method_name, Class<?>[] argTypes ) 
	{
	    try
	    {
	        // getMethod finds public methods only, inherited ones included; a missing overload or
	        // any other exception gives null.
	        return ownerClass.getMethod(method_name, argTypes);
	    }
	    catch (Exception e)
	    {
	    	
	    }
	    return null;
	}
    /**
     * Shared by all callers, and only ever switched from true to false.
     */
    private static boolean ms_needGetAdvanceSmsManagerFlag = true;   
    
    // 判断sim卡锁状态 UNKNOWN = 0; ABSENT = 1; PIN_REQUIRED = 2;
    // PUK_REQUIRED = 3; NETWORK_LOCKED = 4; READY = 5; NOT_READY = 6;
    // PERM_DISABLED = 7; CARD_IO_ERROR = 8;
	public static boolean isSimLocked(Context ctx)
	{
		boolean result = false;
		try
		{
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			int simStatus = tm.getSimState();
			Log.d(TAG, "simStatus="+simStatus);
			
			// Network-locked, PIN-required and PUK-required count as locked; every other state, or
			// an exception, gives false.
			if(simStatus==TelephonyManager.SIM_STATE_NETWORK_LOCKED ||
                simStatus==TelephonyManager.SIM_STATE_PIN_REQUIRED ||
                simStatus==TelephonyManager.SIM_STATE_PUK_REQUIRED)
			{
				result = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
    public static boolean isSimReady(Context ctx)
    {
        boolean result = false;
        try
        {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            int simStatus = tm.getSimState();
            Log.d(TAG, "simStatus=" + simStatus);

            // Only SIM_STATE_READY counts; every other state and any exception give false.
            if (simStatus == TelephonyManager.SIM_STATE_READY)
            {
                result = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
