package com.syvaria.contact.biz.util;

import android.content.Context;
import android.telephony.SmsManager;

public class SimCardApi
{
	public static void prepare(Context context)
	{
		
	}
	
	/**
	 * Both branches return the default manager; simType does not change the result.
	 */
	public static SmsManager getSmsManager(int simType)
	{
		if(simType == -1)
		{
			return SmsManager.getDefault();
		}
		
		return SmsManager.getDefault();
	}
}
