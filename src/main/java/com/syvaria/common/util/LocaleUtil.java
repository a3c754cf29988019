/*
 * Tests the default locale, read afresh on each call, against English, Taiwan and mainland China.
 */
package com.syvaria.common.util;

import java.util.Locale;

public class LocaleUtil
{
	public static boolean isLocaleEnglish()
	{
		return Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
	}
	
	/**
	 * Compares the country code alone, so any language with the TW region passes.
	 */
	public static boolean isLocaleChinaTW()
	{
		return Locale.getDefault().getCountry().equals(Locale.TAIWAN.getCountry());
	}
	
	public static boolean isLocaleChinaCN()
	{
		return Locale.getDefault().getCountry().equals(Locale.CHINA.getCountry());
	}
	
	public static boolean isSupportLocale()
	{
		return isLocaleChinaCN() || isLocaleChinaTW() || isLocaleEnglish();
	}
}
