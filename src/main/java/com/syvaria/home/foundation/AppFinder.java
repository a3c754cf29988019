/*
 * Maps a launcher entry (package plus class) listed in the bundled policy asset to the real app it
 * stands for. prepare builds a single instance that loads the policies into a map keyed
 * "package@class". getTruthApp first checks stored mappings (preferences, then a system config
 * file). Failing that, it tries the policy's substitute components, then its intents, then its
 * labels against installed activities, and stores and reports what it finds. getSubApp and
 * getAllTruchApp read the same stored mappings, and getInstance returns null until prepare has
 * run.
 */
package com.syvaria.home.foundation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.syvaria.home.launcher.util.NamedValueReader;
import com.syvaria.home.launcher.util.PrefOperater;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.EventReporter;
import com.syvaria.webengine.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 隐藏入口应用的查找。
 */
public class AppFinder {
	/**
	 * Guards only the creation in prepare; getInstance reads sInstance without taking this lock.
	 */
	private static final Object sInstanceLocker = new Object();
	private static AppFinder sInstance = null;
	private static final JLogger logger = JLogger.getLogger("AppFinder");
	
	private static final String APPFINDER_POLICY_NAME = "appfinder_policy";
	private Context mContext = null;
	private HashMap<String, Policy> mPolicyMap = new HashMap<String, Policy>();
	private AppConfig mAppConfig = null;


	/**
	 * Only the first call builds the instance, so contexts passed later are ignored; the policy
	 * asset is read and parsed on the calling thread.
	 */
	public static void prepare(Context context) {
		synchronized (sInstanceLocker) {
			if (null == sInstance) {
				sInstance = new AppFinder(context);
			}
		}
	}

	public static AppFinder getInstance() {
		return sInstance;
	}


	private AppFinder(Context ctx) {
		mContext = ctx;
		mAppConfig = new AppConfig(mContext);
		load();
	}

	/**
	 * If the asset cannot be opened or read, the map stays empty, so isSubApp returns false and
	 * analyze returns null for every entry.
	 */
	private void load() {
		try {
			String policyStr = FileUtil.readToString(mContext.getAssets().open(APPFINDER_POLICY_NAME));
			loadPolicys(policyStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each entry needs "pn", "cn", "system" and "policy"; a missing key throws, which ends the
	 * loop but keeps entries already added. An empty "pn" means this app's own package. A
	 * duplicate key overwrites the earlier policy. "system" becomes true only for the text "true",
	 * ignoring case.
	 */
	private void loadPolicys(String policytext) {
		try {
			JSONArray jopolicys = new JSONArray(policytext);
			JSONObject joPolicy = null;
			Policy policy = null;
			String pkgName = null;
			String clsName = null;
			boolean isSystem = false;
			JSONObject joSubPlicy = null;
			for (int i = 0; i < jopolicys.length(); i++) {
				joPolicy = jopolicys.getJSONObject(i);
				pkgName = joPolicy.getString("pn");
				clsName = joPolicy.getString("cn");
				pkgName = TextUtils.isEmpty(pkgName)? mContext.getPackageName() : pkgName;
				isSystem = Boolean.parseBoolean(joPolicy.getString("system"));
				joSubPlicy = joPolicy.getJSONObject("policy");
				policy = parsePolicy(joSubPlicy);
				if (null != policy) {
					policy.isSystem = isSystem;
					mPolicyMap.put(getKey(pkgName, clsName), policy);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All three arrays "sub", "intent" and "label" are required; if any is missing, null is
	 * returned and the whole entry is skipped. A single bad intent URI is only skipped. An empty
	 * substitute class is kept as "", which analyzeSubstitute treats as any launcher activity of
	 * that package.
	 */
	private Policy parsePolicy(JSONObject joPolicy) {
		if (null == joPolicy) {
			return null;
		}
		Policy policy = new Policy();
		try {
			JSONArray joSubstitutes = joPolicy.getJSONArray("sub");
			JSONObject joComp = null;
			String pkgName = null;
			String clsName = null;
			ComponentName comp = null;
			for (int i = 0; i < joSubstitutes.length(); i++) {
				joComp = joSubstitutes.getJSONObject(i);
				pkgName = joComp.getString("pn");
				clsName = joComp.getString("cn");
				pkgName = TextUtils.isEmpty(pkgName)? mContext.getPackageName() : pkgName;
				clsName = clsName == null? "" : clsName;
				if (!TextUtils.isEmpty(pkgName)) {
					comp = new ComponentName(pkgName, clsName);
					policy.substitutes.add(comp);
				}
			}

			JSONArray joIntents = joPolicy.getJSONArray("intent");
			String strIntent = null;
			Intent intent = null;
			for (int i = 0; i < joIntents.length(); i++) {
				strIntent = joIntents.getString(i);
				try {
					intent = Intent.parseUri(strIntent, 0);
					if (null != intent) {
						policy.intents.add(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			JSONArray joLabels = joPolicy.getJSONArray("label");
			String label = null;
			for (int i = 0; i < joLabels.length(); i++) {
				label = joLabels.getString(i);
				if (!TextUtils.isEmpty(label)) {
					policy.labels.add(label);
				}
			}
			return policy;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 指定应用在策略库中有记录，所以被检查的包和类，是否在策略库里。
	 */
	public boolean isSubApp(String pkgName, String clsName) {
		String key = getKey(pkgName, clsName);
		return mPolicyMap.containsKey(key);
	}

	/**
	 * A cache hit returns without reporting anything. Every miss writes a "sub_app_find" event,
	 * with empty strings when nothing was found. A found result is persisted, so the next call for
	 * the same entry hits the cache.
	 */
	public ComponentName getTruthApp(String pkgName, String clsName) {
		ComponentName truth = findInCache(pkgName, clsName);
		if (null != truth) {
			return truth;
		}
		truth = analyze(pkgName, clsName);
		if (null != truth) {
			mAppConfig.setTruchApp(pkgName, clsName, truth.getPackageName(), truth.getClassName());
		}

		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("subpn", pkgName);
		attrs.put("subcn", clsName);
		attrs.put("truchpn", null == truth ? "" : truth.getPackageName());
		attrs.put("truchcn", null == truth ? "" : truth.getClassName());
		EventReporter.getInstance().writeEvent("sub_app_find", "", attrs);
		return truth;
	}

	/**
	 * Scans the policy keys for the first one whose stored target equals the given component.
	 * HashMap order is unspecified, so if two entries map to the same app, either may be returned.
	 * If no key matches, key stays null and parse returns null.
	 */
	public ComponentName getSubApp(String truthPkg, String truthcls) {
		ComponentName truthApp = new ComponentName(truthPkg, truthcls);
		Set<String> allKeys = mPolicyMap.keySet();
		String key = null;
		if (null != allKeys) {
			for (String tmpkey : allKeys) {
				ComponentName tmpapp = mAppConfig.getTruchApp(tmpkey);
				if (null != tmpapp && tmpapp.equals(truthApp)) {
					key = tmpkey;
					break;
				}
			}
		}
		return mAppConfig.parse(key);
	}

	/**
	 * Stores the mapping without checking it against the policy map. It overrides what analyze
	 * would find, because getTruthApp consults the cache first.
	 */
	public void setTruchApp(String subPkg, String subcls, String truthPkg, String truthcls) {
		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("subpn", subPkg);
		attrs.put("subcn", subcls);
		attrs.put("truchpn", truthPkg);
		attrs.put("truchcn", truthcls);
		EventReporter.getInstance().writeEvent("sub_app_set", "", attrs);
		mAppConfig.setTruchApp(subPkg, subcls, truthPkg, truthcls);
	}

	/**
	 * Holds one item per policy entry that has a stored target, so two entries mapped to the same
	 * app yield duplicates.
	 */
	public List<ComponentName> getAllTruchApp() {
		Set<String> allKeys = mPolicyMap.keySet();
		List<ComponentName> truthApps = new ArrayList<ComponentName>();
		ComponentName tmpapp = null;
		if (null != allKeys) {
			for (String tmpkey : allKeys) {
				tmpapp = mAppConfig.getTruchApp(tmpkey);
				if (null != tmpapp) {
					truthApps.add(tmpapp);
				}
			}
		}
		return truthApps;
	}

	public void clearTruthAppRecord(String pkgName, String clsName) {
		mAppConfig.clearApp(pkgName, clsName);
	}

	private ComponentName findInCache(String pkgName, String clsName) {
		return mAppConfig.getTruchApp(pkgName, clsName);
	}

	/**
	 * 指定子应用，根据替代组件、intent或label等条件，查询主应用。
	 */
	private ComponentName analyze(String pkgName, String clsName) {
		// The first strategy that yields a component wins, in this order: substitutes, then
		// intents, then labels.
		String key = getKey(pkgName, clsName);
		Policy policy = mPolicyMap.get(key);
		if (null == policy) {
			return null;
		}

		ComponentName truthapp = analyzeSubstitute(policy.substitutes, policy.isSystem);
		if (null != truthapp) {
			return truthapp;
		}

		truthapp = analyzeIntent(policy.intents, policy.isSystem);
		if (null != truthapp) {
			return truthapp;
		}

		truthapp = analyzeLabel(policy.labels, policy.isSystem);
		if (null != truthapp) {
			return truthapp;
		}

		return null;
	}

	/**
	 * Each substitute becomes a MAIN/LAUNCHER query. With an empty class it matches any launcher
	 * activity in the package; otherwise it matches that exact component. When isSystem is set,
	 * only results flagged system count. For example, with substitutes ("com.a","") and
	 * ("com.b","Main"), the first qualifying activity of com.a wins and com.b is never queried.
	 */
	private ComponentName analyzeSubstitute(List<ComponentName> substitutes, boolean isSystem) {
		if (null == substitutes || substitutes.isEmpty()) {
			return null;
		}
		ComponentName truthapp = null;

		PackageManager pm = mContext.getPackageManager();
		Intent intent = null;
		List<ResolveInfo> infos = null;
		for (ComponentName cn : substitutes) {
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			if (TextUtils.isEmpty(cn.getClassName())) {
				intent.setPackage(cn.getPackageName());
			} else {
				intent.setComponent(cn);
			}
			infos = pm.queryIntentActivities(intent, 0);
			if (null != infos && !infos.isEmpty()) {
				for (ResolveInfo info : infos) {
					if (!isSystem || info.system) {
						truthapp = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
						break;
					}
				}
				if (null != truthapp) {
					return truthapp;
				}
			}
		}
		return truthapp;
	}

	/**
	 * The intents are queried exactly as parsed, with no launcher category added. The first intent
	 * with a qualifying match wins.
	 */
	private ComponentName analyzeIntent(List<Intent> intents, boolean isSystem) {
		if (null == intents || intents.isEmpty()) {
			return null;
		}
		ComponentName truthapp = null;
		PackageManager pm = mContext.getPackageManager();
		List<ResolveInfo> infos = null;
		for (Intent intent : intents) {
			infos = pm.queryIntentActivities(intent, 0);
			if (null != infos && !infos.isEmpty()) {
				for (ResolveInfo info : infos) {
					if (isSystem && !info.system) {
						continue;
					}
					truthapp = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
					break;
				}
				if (null != truthapp) {
					return truthapp;
				}
			}
		}
		return truthapp;
	}

	/**
	 * Makes one query for all launcher activities and compares each one's loaded label exactly
	 * against the list; the first activity in query order whose label matches is returned.
	 */
	private ComponentName analyzeLabel(List<String> labels, boolean isSystem) {
		if (null == labels || labels.isEmpty()) {
			return null;
		}
		ComponentName truthapp = null;
		PackageManager pm = mContext.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		// Iterates the query result directly, unlike the other strategies, which check it for null
		// first.
		for (ResolveInfo info : infos) {
			if (labels.contains(info.activityInfo.loadLabel(pm).toString())) {
				truthapp = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
				break;
			}
		}
		return truthapp;
	}


	/**
	 * Candidate lists in the order analyze tries them, plus the flag that limits matches to system
	 * apps.
	 */
	private static class Policy {
		List<ComponentName> substitutes = new ArrayList<ComponentName>();
		List<Intent> intents = new ArrayList<Intent>();
		List<String> labels = new ArrayList<String>();
		List<String> packageFlag = new ArrayList<String>();
		boolean isSystem;
	}

	/**
	 * For example, ("com.a", "Main") gives "com.a@Main"; parse splits at the first '@' to recover
	 * the pair.
	 */
	private String getKey(String pkgName, String clsName) {
		return pkgName + '@' + clsName;
	}


	private static final String APPFINDER_CONFIG_NAME = "appfinder_config";

	/**
	 * Stores each target as a "package@class" string under the entry's key.
	 */
	private class AppConfig {
		private Context mContext;
		private NamedValueReader mNVReader;
		private PrefOperater mPrefOper;

		private AppConfig(Context context) {
			mContext = context;
			mPrefOper = new PrefOperater(mContext, APPFINDER_CONFIG_NAME);
			// A read-only default source; values written to preferences take precedence over it.
			mNVReader = new NamedValueReader(mContext, "/system/etc/syvaria/appfinder_config", "");
		}

		private ComponentName getTruchApp(String subPkg, String subcls) {
			String key = getKey(subPkg, subcls);
			// The system file's value is only the default, so a stored preference wins.
			String thruchApp = mPrefOper.getString(key,
					mNVReader.readStringValue(key, null));
			return parse(thruchApp);
		}

		/**
		 * Same lookup for a key that is already built, as getSubApp and getAllTruchApp have.
		 */
		private ComponentName getTruchApp(String key) {
			String thruchApp = mPrefOper.getString(key,
					mNVReader.readStringValue(key, null));
			return parse(thruchApp);
		}

		private void setTruchApp(String subPkg, String subcls, String truthPkg, String truthcls) {
			String subkey = getKey(subPkg, subcls);
			String thruchkey = getKey(truthPkg, truthcls);
			mPrefOper.putString(subkey, thruchkey);
		}

		private void clearApp(String subPkg, String subcls) {
			String subkey = getKey(subPkg, subcls);
			// Writes null under the entry's key so the stored mapping is dropped.
			mPrefOper.putString(subkey, null);
		}

		// Splits a "package@class" key back into a component.
		private ComponentName parse(String str) {
			if (TextUtils.isEmpty(str)) {
				return null;
			}
			ComponentName cn = null;
			int atpos = str.indexOf("@");
			// Requiring atpos > 0 rejects strings with no '@' or a leading '@', returning null.
			// For example, "com.a@Main" has '@' at index 5, giving ("com.a", "Main"); "com.a@"
			// gives an empty class.
			if (atpos > 0) {
				String pkg = str.substring(0, atpos);
				String cls = str.substring(atpos + 1);
				cn = new ComponentName(pkg, cls);
			}
			return cn;
		}

	}
}
