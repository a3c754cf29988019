/*
 * Serves as SupportManager's built-in center: no interface is reported as restricted and every
 * create method returns null, so a support field is set only when the device center provides it.
 * SupportManager calls prepare right after construction, start once all supports are resolved, and
 * stop from its close. These bodies do nothing, and the constructor keeps none of its arguments.
 */
package com.syvaria.support;

import android.content.Context;
import android.os.Handler;

import com.syvaria.support.interfaces.IAlarmEventSupport;
import com.syvaria.support.interfaces.IAsrSupport;
import com.syvaria.support.interfaces.IDisableSystemCallNotificationSupport;
import com.syvaria.support.interfaces.IDisableSystemKeyguardScreenSupport;
import com.syvaria.support.interfaces.IDisableSystemXmsNotificationSupport;
import com.syvaria.support.interfaces.IIncallStateSupport;
import com.syvaria.support.interfaces.IMainActivityDecorSupport;
import com.syvaria.support.interfaces.IMsimCallSupport;
import com.syvaria.support.interfaces.IMsimPhoneSupport;
import com.syvaria.support.interfaces.IMsimSmsSupport;
import com.syvaria.support.interfaces.ISpecPhoneNumberSupport;
import com.syvaria.support.interfaces.ITtsSupport;

public class MySupportCenter {
	public MySupportCenter(Context context, Handler mainHandler, String appToken, String oemType) {
	}
	
	public void prepare() {
	}
	
	public void start() {
	}
	
	public void stop() {
	}
	
	/**
	 * SupportManager passes a Class object such as IMsimPhoneSupport.class here. Returning false
	 * means it never skips the device and fallback lookups for any interface.
	 */
	public <INTERFACE> boolean isSupportRestricted(INTERFACE clsOfInterface) {
		return false;
	}
	
	public IMsimPhoneSupport createMsimPhoneSupport() {
		return null;
	}
	
	public IMsimCallSupport createMsimCallSupport() {
		return null;
	}
	
	public IMsimSmsSupport createMsimSmsSupport() {
		return null;
	}
	
	public ISpecPhoneNumberSupport createSpecPhoneNumberSupport() {
		return null;
	}

	public ITtsSupport createTtsSupport() {
		return null;
	}


	public IAsrSupport createAsrSupport() {
		return null;
	}

	
	public IDisableSystemCallNotificationSupport createDisableSystemCallNotificationSupport() {
		return null;
	}
	
	public IDisableSystemXmsNotificationSupport createDisableSystemXmsNotificationSupport() {
		return null;
	}
	
	public IDisableSystemKeyguardScreenSupport createDisableSystemKeyguardScreenSupport() {
		return null;
	}
	
	public IIncallStateSupport createIncallStateSupport() {
		return null;
	}
	
	public IAlarmEventSupport createAlarmEventSupport() {
		return null;
	}
	
	public IMainActivityDecorSupport createMainActivityDecorSupport() {
		return null;
	}
}
