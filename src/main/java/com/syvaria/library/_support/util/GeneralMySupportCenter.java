/*
 * Exposes a support-center lifecycle, a restriction check and one factory for each support
 * interface, but the lifecycle methods do nothing and every factory returns null. A caller
 * therefore gets no implementation of any support interface from this class and has to handle a
 * null result. The constructor arguments are not kept.
 */
package com.syvaria.library._support.util;

import android.content.Context;
import android.os.Handler;

import com.syvaria.library._support.interfaces.IAlarmEventSupport;
import com.syvaria.library._support.interfaces.IAsrSupport;
import com.syvaria.library._support.interfaces.IDisableSystemCallNotificationSupport;
import com.syvaria.library._support.interfaces.IDisableSystemKeyguardScreenSupport;
import com.syvaria.library._support.interfaces.IDisableSystemXmsNotificationSupport;
import com.syvaria.library._support.interfaces.IIncallStateSupport;
import com.syvaria.library._support.interfaces.IMainActivityDecorSupport;
import com.syvaria.library._support.interfaces.IMsimCallSupport;
import com.syvaria.library._support.interfaces.IMsimPhoneSupport;
import com.syvaria.library._support.interfaces.IMsimSmsSupport;
import com.syvaria.library._support.interfaces.ISpecPhoneNumberSupport;
import com.syvaria.library._support.interfaces.ITtsSupport;

public class GeneralMySupportCenter {
	
	/**
	 * None of the context, handler, token or type is stored, so later calls cannot depend on them.
	 */
	public GeneralMySupportCenter(Context context, Handler mainHandler, String appToken, String oemType) {
    }
	
	public void prepare() {
	}
	public void start() {
	}
	public void stop() {
	}
	
	/**
	 * Returns false for any argument, including null, so no support is ever reported as
	 * restricted.
	 */
	public <INTERFACE> boolean isSupportRestricted(INTERFACE support) {
		return false;
	}
	
	/**
	 * Like each create method below, this returns null, and dereferencing the result without a
	 * check throws NullPointerException.
	 */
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
