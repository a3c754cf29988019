/*
 * Supplies device identity and SIM details from the telephony and Wi-Fi services reached through
 * AppHelper's context. getIMEI keeps one identifier in the preferences store via PreferenceUtil.
 * On first use it fills that store from the device id, then the Wi-Fi MAC address, then a random
 * UUID, so later calls return the stored value. getLocalNumberNoCC builds on getLocalNumber, and
 * getSimOperator maps the SIM operator string to the Operator constants.
 */
package com.syvaria.account.biz.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syvaria.account.biz.AppHelper;

import java.util.UUID;

public class PhoneUtil {

	/**
	 * Integer codes returned by getSimOperator; UNKNOWN covers a null operator string and any
	 * string not matched there.
	 */
	public static class Operator {
		public static final int UNKNOWN = 0;

		public static final int YD = 1;

		public static final int LT = 2;

		public static final int DX = 3;
	}

	/**
	 * The lookup chain runs only when the store is empty, and every branch that produces a value
	 * saves it before returning.
	 */
	public static String getIMEI() {
		String IMEI = PreferenceUtil.getIMEI();

		if (TextUtils.isEmpty(IMEI)) {
			TelephonyManager tManager = (TelephonyManager) AppHelper
					.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			IMEI = tManager.getDeviceId();

			if (!TextUtils.isEmpty(IMEI)) {
				PreferenceUtil.setIMEI(IMEI);
			} else {
				// Check MAC
				WifiManager wifiMan = (WifiManager) AppHelper.getContext()
						.getSystemService(Context.WIFI_SERVICE);
				if (null != wifiMan) {
					WifiInfo wifiInf = wifiMan.getConnectionInfo();
					if (null != wifiInf && null != wifiInf.getMacAddress()) {
						// Colons are stripped, so "aa:bb:cc:11:22:33" becomes "aabbcc112233"; the
						// fixed value compared next is not accepted and falls through to the UUID.
						IMEI = wifiInf.getMacAddress().replaceAll(":", "");
						if (!TextUtils.isEmpty(IMEI) && !"020000000000".equals(IMEI)) {
							PreferenceUtil.setIMEI(IMEI);
							return IMEI;
						}
					}
				}

				// Last resort is a random UUID without hyphens, 32 hex characters, saved so the id
				// stays the same on later calls.
				IMEI = UUID.randomUUID().toString().replaceAll("-", "");
				PreferenceUtil.setIMEI(IMEI);
			}
		}
		return IMEI;
	}

	public static String getLocalNumber() {
		TelephonyManager tManager = (TelephonyManager) AppHelper.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String number = tManager.getLine1Number();
		return number;
	}

	private static final String CC = "+86";

	/**
	 * Removes the CC prefix only when present: "+86123" gives "123", while a number without it, an
	 * empty string or null is returned unchanged.
	 */
	public static String getLocalNumberNoCC() {
		String number = getLocalNumber();

		if (!TextUtils.isEmpty(number) && number.startsWith(CC)) {
			number = number.substring(CC.length());
		}

		return number;
	}
	
	/**
	 * Exact match on four strings, with two of them both giving YD; anything else, or null, stays
	 * UNKNOWN.
	 */
	public static int getSimOperator(Context context) {
		int operatorValue = Operator.UNKNOWN;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operatorString = tm.getSimOperator();
		if (operatorString != null) {

			if (operatorString.equals("46000") || operatorString.equals("46002")) {
				//yidong
				operatorValue = Operator.YD;
			} else if (operatorString.equals("46001")) {
				//liantong
				operatorValue = Operator.LT;
			} else if (operatorString.equals("46003")) {
				//dianxin
				operatorValue = Operator.DX;
			}
		}
		return operatorValue;
	}

}
