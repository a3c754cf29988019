/*
 * Keeps, for the whole process, the package of an outside app that opened the account screens, and
 * uses it to choose whose signature to compute. recordCallingPackage stores the caller whenever it
 * differs from this app. Later, when the account app starts its own activities, getCallingPackage
 * returns the app's own package. getCallingAppSign then falls back to the recorded package, so the
 * outside app's signature is still used.
 */
package com.syvaria.account.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.syvaria.account.biz.utils.AppSignUtil;
import com.syvaria.account.biz.utils.StringUtil;

/**
 * 调用者的公共信息
 * 
 */
public class CallerManager {
	private static CallerManager sInstance;

	private CallerManager() {
	}

	/**
	 * Creates the single instance lazily; synchronized so two threads cannot each create one.
	 */
	public synchronized static CallerManager getInstance() {
		if (sInstance == null) {
			sInstance = new CallerManager();
		}

		return sInstance;
	}

	private String callingPackage;
	/**
	 * Empty array used only as the lock object for writes to callingPackage.
	 */
	private final byte[] callingPackageLock = new byte[] {};

	public String getCallingPackage() {
		return callingPackage;
	}

	public void setCallingPackage(String callingPackage) {
		synchronized (this.callingPackageLock) {
			this.callingPackage = callingPackage;
		}
	}

	public void recordCallingPackage(Activity act) {
		String callingPkg = act.getCallingPackage();
		String selfPkg = act.getPackageName();
		//提前记录由account发起登录后的callingPackage
		if (!StringUtil.equals(callingPkg, selfPkg)) {
			CallerManager.getInstance().setCallingPackage(callingPkg);
		}
	}

	/**
	 * Chooses the package to sign. With no caller it uses this app's own (the one-argument
	 * overload), with an outside caller it uses that caller, and when the app calls itself it uses
	 * the recorded package if set and different, else its own. For example, app A opens screen 1,
	 * which starts screen 2; on screen 2 the caller is self, so A's recorded package is signed.
	 */
	public String getCallingAppSign(Activity act) {
		String signResult = null;
		String selfPkg = act.getPackageName();
		String callingPkg = act.getCallingPackage();
		String protalPkg;
		//获取调用方的包名签名结果
		if (TextUtils.isEmpty(callingPkg)) {
			signResult = AppSignUtil.getSignResult(act);
		} else if (!StringUtil.equals(callingPkg, selfPkg)) {
			signResult = AppSignUtil.getSignResult(act, callingPkg);
		} else { //自己调用自己

			protalPkg = CallerManager.getInstance().getCallingPackage();
			if (TextUtils.isEmpty(protalPkg)) {
				signResult = AppSignUtil.getSignResult(act);
			} else if (!StringUtil.equals(protalPkg, selfPkg)) {
				signResult = AppSignUtil.getSignResult(act, protalPkg);
			} else { //protalPkg == selfPkg
				signResult = AppSignUtil.getSignResult(act);
			}
		}
		return signResult;

	}

}
