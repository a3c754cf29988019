/*
 * Reads and caches this package's version code and name, and compares dotted version strings
 * segment by segment, using only the digits found in each segment.
 */
package com.syvaria.common.updater;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppUpdaterUtil {

	private static int sVersionCode = 0;
	private static String sVersionName = null;

	public static int getVersionCode(Context context) {
		// 0 marks the code as not cached; a failed lookup returns 0 and is retried on the next
		// call.
		if (0 != sVersionCode) {
			return sVersionCode;
		}
		try {
			String pkName = context.getPackageName();
			PackageInfo pi = context.getPackageManager().getPackageInfo(pkName, 0);
			sVersionCode = pi.versionCode;
			return sVersionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return sVersionCode;
		}

	}
	
	public static String getVersionName(Context context) {
		// An empty or null name is not cached and is looked up again.
		if (!TextUtils.isEmpty(sVersionName)) {
			return sVersionName;
		}
		try {
			String pkName = context.getPackageName();
			PackageInfo pi = context.getPackageManager().getPackageInfo(pkName, 0);
			sVersionName = pi.versionName;
			return sVersionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * In compareVersion the result describes dst relative to src: GT means dst is the larger
	 * version.
	 */
	public enum CompareResult {
		UNKNOW,		// 未知
		GT,			// 大于
		EQ,			// 等于
		LT			// 小于
	}
	
	/**
	 * 
	 * 两个版本进行比较，使用必须遵循此格式"1.2.3"
	 * 
	 * @param src : 源版本
	 * @param dst : 目的版本
	 * @return src 与 dst 的比较结果
	 */
	public static CompareResult compareVersion(String src, String dst) {
		if (src == null || dst == null) {
			return CompareResult.UNKNOW;
		}
		String[] dstNums = dst.split("\\.");
		String[] srcNums = src.split("\\.");
		// begin to compare
		// minimum length
		int length = Math.min(dstNums.length, srcNums.length);
		String dstStr = null;
		String srcStr = null;
		int dstInt = 0;
		int srcInt = 0;
		for(int i = 0; i < length; ++i) {
			dstStr = dstNums[i];
			srcStr = srcNums[i];
			dstInt = getIntegerChar(dstStr);
			srcInt = getIntegerChar(srcStr);
			
			if (dstInt > srcInt) {
				// 源版本小于目标版本
				return CompareResult.GT;
			} else if (dstInt < srcInt) {
				// 源版本大于目标版本
				return CompareResult.LT;
			}
		}
		return CompareResult.EQ;
	}
	
	/**
	 * 
	 * 从字符串中提取数值字符
	 * 
	 * @param str : 字符串
	 * @return 结果
	 */
	 private static int getIntegerChar(String str){
		 // Non-digit characters are skipped, so "3b1" becomes 31; a segment with no digits yields
		 // an empty string, which parseInt turns into 0.
		 if (TextUtils.isEmpty(str)) {
			 return 0;
		 }
	 
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < str.length();i ++){     
		    char temp = str.charAt(i);     
		    if(temp >= '0' && temp <= '9'){     
		    	builder.append(temp);
		    }    
		} 
		return parseInt(builder.toString());
	}
	 
	 private static int parseInt(String v) {
		 try {
			 // An empty string or a digit run too long for an int throws, so such segments count
			 // as 0.
			 return Integer.parseInt(v);
		 } catch (Throwable e) {
			 e.printStackTrace();
		 }
		 return 0;
	 }
}
