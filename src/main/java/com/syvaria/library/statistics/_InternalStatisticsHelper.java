/*
 * Assembles the plain-text body of a statistics report and the key/value data handed to an
 * analyzer. buildReportingContent pads the caller's main text into a fixed-width first line. It
 * then appends runtime pairs from getBasicRtInfo, followed by the caller's pairs, both rendered by
 * rtInfoToString, and ends with the extra content. getBasicRtInfo is the shared source of those
 * pairs, and its mode picks which groups of keys go in. The analyzer entry points call it with the
 * two analyzer modes, and dataToJsonForAnalyzer turns such a list into JSON text.
 */
package com.syvaria.library.statistics;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.format.Time;
import android.util.Pair;

import com.syvaria.library.tools.BytesUtil;
import com.syvaria.library.tools.CoderUtil;
import com.syvaria.library.tools.LangUtil;
import com.syvaria.library.tools.StringUtil;
import com.syvaria.library.tools.SystemUtil;
import com.syvaria.library.tools.net.NetworkCenter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("NewApi")
class _InternalStatisticsHelper {
	//reporting type
	public static enum ReportingType {
		EVENTS,
		CRASH,
	}
	
	//reporting level
	public static enum ReportingLevel {
		FULL,
		LESS,
	}
	
	//基础版本号
	private static final String BASIC_VERSION = "1.3.0123";
	
	//上报内容首行的长度
	private static final int FIRST_LINE_LEN = 64;
	
	
	/**
	 * Invokes the device-sign, previous-package and network-center lookups before a report is
	 * built and discards their results, so the calls are made only for their effects.
	 */
	public static void prepareStatistics(Context context, ReportingType reportingType) {
		SystemUtil.getDeviceSign(context);
		SystemUtil.getPreviousPackageInfo(context);
		NetworkCenter.getInstance(context);
	}
	
	public static String buildReportingContent(Context context, ReportingType reportingType, 
			String mainContent, String dataVersion, ReportingLevel reportingLevel,
			List<Pair<String, String>> rtInfo, String additionContent) {
		
		// The header is the main text padded with spaces to FIRST_LINE_LEN characters: "crash" (5
		// chars) gets 59 spaces for a 64-character line before the newline, and null counts as
		// empty, giving 64 spaces.
		String headerFirstLine = mainContent;
		//首行用指定字符扩展
		if (headerFirstLine == null) {
			headerFirstLine = "";
		}
		headerFirstLine += StringUtil.stringMultiply(" ", FIRST_LINE_LEN - headerFirstLine.length());
		headerFirstLine += "\n";
		
		// The basic runtime pairs come first, in INPROC mode, then the caller's pairs. A caller
		// key equal to a basic key is written as a second line rather than replacing the first.
		String rtInfoString = "";
		rtInfoString += rtInfoToString(getBasicRtInfo(context, reportingType, 
				dataVersion, reportingLevel, BasicRtInfoMode.INPROC));
		rtInfoString += rtInfoToString(rtInfo);
		if (rtInfoString.length() == 0) {
			rtInfoString = "\n";
		}
		
		String footerLastLine = additionContent;
		if (footerLastLine == null) {
			footerLastLine = "";
		}
		
		// The layout is the padded header line, a blank line, the key=value lines, a blank line,
		// then the footer with no newline added after it.
		return headerFirstLine + "\n" + 
				rtInfoString + "\n" + 
				footerLastLine;
	}
	
	public static void onReportingDone(Context context, ReportingType reportingType, ReportingLevel reportingLevel, boolean isSuccessful) {
		// Only a successful EVENTS report moves the device-sign load mode on. A failed report or
		// any CRASH report leaves it unchanged, and reportingLevel is not consulted.
		if (isSuccessful && reportingType == ReportingType.EVENTS) {
			SystemUtil._nextDeviceSignLastLoadMode(context);
		}
	}
	
	/**
	 * INPROC emits every key group. ANALYZER_GLOBAL_DATA emits time, locale and device identity.
	 * ANALYZER_LOCAL_DATA emits the data version plus package and process details.
	 */
	private static enum BasicRtInfoMode {
		INPROC,
		ANALYZER_GLOBAL_DATA,
		ANALYZER_LOCAL_DATA,
	}
	
	/**
	 * Pairs are added in a fixed key order per mode. Values such as dataVersion may be null, in
	 * which case rtInfoToString writes the bare key.
	 */
	private static List<Pair<String, String>> getBasicRtInfo(Context context, ReportingType reportingType,
			String dataVersion, ReportingLevel reportingLevel, BasicRtInfoMode mode) {
		
		List<Pair<String, String>> basicRtInfo = new ArrayList<Pair<String, String>>();

		if (mode == BasicRtInfoMode.INPROC) {
			
			basicRtInfo.add(Pair.create("_basicVersion", BASIC_VERSION));
			basicRtInfo.add(Pair.create("_dataVersion", dataVersion));
			if (reportingLevel != null) {
				basicRtInfo.add(Pair.create("_level", reportingLevel.toString()));
			}
		}
		if (mode == BasicRtInfoMode.ANALYZER_LOCAL_DATA) {
			basicRtInfo.add(Pair.create("_dataVersion", dataVersion));
		}
	
		if (mode == BasicRtInfoMode.INPROC
				|| mode == BasicRtInfoMode.ANALYZER_GLOBAL_DATA) {
			
			//本地Analyzer数据不需要下面参数
			basicRtInfo.add(Pair.create("_timestamp", Long.toString(System.currentTimeMillis())));
			basicRtInfo.add(Pair.create("_timezone", Time.getCurrentTimezone()));
			basicRtInfo.add(Pair.create("_locale", Locale.getDefault().toString()));
			basicRtInfo.add(Pair.create("_elapsedRealtime", Long.toString(android.os.SystemClock.elapsedRealtime())));
			
		}
		
		if (mode == BasicRtInfoMode.INPROC
				|| mode == BasicRtInfoMode.ANALYZER_LOCAL_DATA) {
			
			//全局Analyzer数据不需要下面参数
			basicRtInfo.add(Pair.create("_packageName", context.getPackageName()));
			SystemUtil.PackageInfo packageInfo = null;
			//当前版本信息
			packageInfo = SystemUtil.getCurrentPackageInfo(context);
			if (packageInfo != null) {
				basicRtInfo.add(Pair.create("_packageVersionCode", Integer.toString(packageInfo.versionCode)));
				if (packageInfo.versionName != null) {
					basicRtInfo.add(Pair.create("_packageVersion", packageInfo.versionName));
				}
			}
			//前次版本信息
			packageInfo = SystemUtil.getPreviousPackageInfo(context);
			// Prefers the previous version name and falls back to the code as text: a null or
			// empty name with code 42 gives "42".
			if (packageInfo != null) {
				basicRtInfo.add(Pair.create("_packagePreviousVersion",
						packageInfo.versionName != null && packageInfo.versionName.length() != 0 ? 
								packageInfo.versionName : Integer.toString(packageInfo.versionCode)));
			}
			
			//当前进程名和包名相同的话就没必要写入
			SystemUtil.ProcessInfo currentProcessInfo = SystemUtil.getCurrentProcessInfo(context);
			// The process name is added only when it is known and LangUtil.equalsString, called
			// with true, finds it different from the package name.
			if (currentProcessInfo != null && !LangUtil.equalsString(
					currentProcessInfo.processName, context.getPackageName(),
					true)) {
				basicRtInfo.add(Pair.create("_processName", currentProcessInfo.processName));
			}
		}
		
		if (mode == BasicRtInfoMode.INPROC
				|| mode == BasicRtInfoMode.ANALYZER_GLOBAL_DATA) {
			
			basicRtInfo.add(Pair.create("_jj_mid", SystemUtil.getDeviceSign(context)));
			basicRtInfo.add(Pair.create("_jj_aid", SystemUtil.getGeneralAppId(context)));
			basicRtInfo.add(Pair.create("_deviceSign", SystemUtil.getDeviceSign(context)));
			basicRtInfo.add(Pair.create("_deviceSignLoadMode", SystemUtil._getDeviceSignLastLoadMode(context).toString()));
		}
		
		return basicRtInfo;
	}
	
	/**
	 * Each pair becomes one line ending in a newline: "key=value" when both parts are set, the
	 * bare key when the value is null, and "=value" when the key is null. Null pairs and pairs
	 * with both parts null are skipped. For example, ("_level", "FULL") gives "_level=FULL". A
	 * null or empty list gives an empty string.
	 */
	private static String rtInfoToString(List<Pair<String, String>> rtInfo) {
		if (rtInfo != null && !rtInfo.isEmpty()) {
			StringBuilder result = new StringBuilder();
			for (Pair<String, String> pair : rtInfo) {
				if (pair != null && !(pair.first == null && pair.second == null)) {
					if (pair.first != null) {
						result.append(pair.first);
					}
					if (pair.second != null) {
						result.append("=");
						result.append(pair.second);
					}
					result.append("\n");
				}
			}
			return result.toString();
		}
		return "";
	}
	
	/**
	 * 读取apk签名公匙模数的MD5
	 * @return null if failed
	 */
	private static String readApkSignKey1(Context context) {
		try {
			final String packageName = context.getPackageName();
			if (packageName == null || packageName.length() == 0 ) {
				return null;
			}
			
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES);
			if (packageInfo == null || packageInfo.signatures == null
					|| packageInfo.signatures.length == 0) {
				
				return null;
			}
			
			Signature firstSign = packageInfo.signatures[0];
			if (firstSign == null) {
				return null;
			}
			
			byte[] firstSignBytes = firstSign.toByteArray();
			if (firstSignBytes == null || firstSignBytes.length == 0) {
				return null;
			}
			
			final CertificateFactory cf = CertificateFactory.getInstance("X.509");
			if (cf == null) {
				return null;
			}
			
			final X509Certificate x509Cert = (X509Certificate) cf.generateCertificate(
					new ByteArrayInputStream(firstSignBytes));
			if (x509Cert == null) {
				return null;
			}
			
			final RSAPublicKey rsaPubKey = (RSAPublicKey) x509Cert.getPublicKey();
			if (rsaPubKey == null) {
				return null;
			}
			
			final BigInteger signKeyModulus = rsaPubKey.getModulus();
			if (signKeyModulus == null) {
				return null;
			}
			
			final byte[] signKeyModulusBytes = signKeyModulus.toByteArray();
			if (signKeyModulusBytes == null || signKeyModulusBytes.length == 0) {
				return null;
			}
			
			final byte[] digestSignKeyModulus = CoderUtil.encryptMD5(signKeyModulusBytes);
			if (digestSignKeyModulus == null || digestSignKeyModulus.length == 0) {
				return null;
			}
			
			return BytesUtil.bytesToHexString(digestSignKeyModulus);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 读取全局统计信息数据
	 * @param context
	 * @return
	 */
	public static List<Pair<String, String>> getGlobalDataForAnalyzer(Context context) {
		// Global mode never reads the dataVersion or level arguments, so "0" and FULL have no
		// effect on the returned pairs.
		return getBasicRtInfo(context, ReportingType.EVENTS, "0", ReportingLevel.FULL, 
				BasicRtInfoMode.ANALYZER_GLOBAL_DATA);
	}
	
	/**
	 * 读取本地统计信息数据
	 * @param context
	 * @return
	 */
	public static List<Pair<String, String>> getLocalDataForAnalyzer(Context context, String localDataVersion) {
		// The local data version becomes the first pair, _dataVersion, followed by the package and
		// process pairs.
		return getBasicRtInfo(context, ReportingType.EVENTS, 
				localDataVersion, ReportingLevel.FULL, 
				BasicRtInfoMode.ANALYZER_LOCAL_DATA);
	}
	
	/**
	 * Pairs with a null key or value are dropped, and a repeated key keeps the later value because
	 * JSONObject.put replaces it. A null or empty list gives "", while a non-empty list whose
	 * pairs are all dropped gives "{}".
	 */
	public static String dataToJsonForAnalyzer(List<Pair<String, String>> dataForAnalyzer) {
		if (dataForAnalyzer != null && !dataForAnalyzer.isEmpty()) {
			JSONObject dataJson = new JSONObject();
			for (Pair<String, String> pair : dataForAnalyzer) {
				if (pair != null && pair.first != null && pair.second != null) {
					try {
						dataJson.put(pair.first, pair.second);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return dataJson.toString();
		}
		return "";
	}
	
	private static String makeStorageInfoStringOf(File file) {
		return "";
	}
}
