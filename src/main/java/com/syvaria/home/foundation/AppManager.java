/*
 * Resolves what the launcher shows for an app component given by package and class name: its icon,
 * its label, its tile background, and whether it is hidden. Icons are searched in a fixed order: a
 * system directory of custom PNGs, then density-specific asset folders, then the PackageManager.
 * The file and asset lookups first try a configured substitute package. Hiding combines a filter
 * list read from XML, an optional whitelist and an in-memory blacklist. The single shared instance
 * is created by prepare and read by getInstance, so prepare must run before any caller uses
 * getInstance. Substitute mappings are loaded from, and saved back to, LauncherConfig as JSON.
 */
package com.syvaria.home.foundation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.internal.util.XmlUtils;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.biz.LauncherModel;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.LauncherLayout;
import com.syvaria.home.launcher.ResConfig;
import com.syvaria.common.util.AndroidSystemUtil;
import com.syvaria.home.launcher.util.DrawableUtil;
import com.syvaria.library.tools.FileUtil;
import com.syvaria.library.tools.LangUtil;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppManager {
	/**
	 * Custom icons here are named by getKey plus ".png". When the directory itself is absent, the
	 * whole local lookup is skipped.
	 */
	private static final String CUSTOMIZED_DEFAUTL_APP_ICO_PATH = "/system/etc/syvaria/home_icons/";
	private static final String DEFAULT_APP_ICO_SUFFIX = ".png";

	private static final String ASSETS_HDPI_APP_ICO_PATH = "icons-hdpi/";
	private static final String ASSETS_XDPI_APP_ICO_PATH = "icons-xhdpi/";
	private static final String ASSETS_XXDPI_APP_ICO_PATH = "icons-xxhdpi/";

	/**
	 * Width handed to every icon decoder, so all sources yield icons scaled to the same size.
	 */
	private int mIcoWidth;

	private Context mContext;

	private List<ComponentName> mBlackApps;

	private PackageManager mPm;

	private AppBgPresetReader mAppBgPresetReader;

	private FilterAppReader mFilterAppReader;

	private WhiteApps mWhiteApps;

	private AppSubstitute mAppSubstitute;

	/**
	 * Keyed by getKey strings. Values are held weakly, so an entry reads as missing once its icon
	 * has been garbage collected.
	 */
	private Map<String, WeakReference<TargetDrawable>> mAppIcoCache = new HashMap<String, WeakReference<TargetDrawable>>();

	private static final Object sInstanceLocker = new Object();
	private static AppManager sInstance = null;

	/**
	 * Double-checked creation under sInstanceLocker. Calls after the first one, even with another
	 * context, keep the first instance.
	 */
	public static void prepare(Context context) {
		if (null == sInstance) {
			synchronized (sInstanceLocker) {
				if (null == sInstance) {
					sInstance = new AppManager(context);
				}
			}
		}
	}

	/**
	 * Returns null until prepare has run.
	 */
	public static AppManager getInstance() {
		return sInstance;
	}

	private AppManager(Context context) {
		this.mContext = context;
		this.mPm = this.mContext.getPackageManager();
		// One third of a cell's width. For example, a 1080-pixel screen with 4 cells per row gives
		// 1080 / (4 * 3) = 90.
		this.mIcoWidth = AndroidSystemUtil.getScreenWidth(context)
				/ (ResConfig.getCellCountX() * 3);
		this.mAppBgPresetReader = new AppBgPresetReader();
		this.mFilterAppReader = new FilterAppReader();
		this.mAppSubstitute = new AppSubstitute();
		this.mBlackApps = new ArrayList<ComponentName>();
		// When the flag is off, mWhiteApps stays null and isInWhiteList treats every app as
		// allowed.
		if (BuildInfo.ENABLE_WHITE_LIST) {
			this.mWhiteApps = new WhiteApps(context);
		}
	}

	/**
	 * The first source that yields an icon wins. Icons from the system directory and from assets
	 * are marked preset, and the PackageManager icon is not. Returns null only when all three
	 * sources fail.
	 */
	public TargetDrawable getAppIcoByPnAndCn(String pn, String cn) {
		TargetDrawable ico = null;
		ico = findAppIcoInLocal(pn, cn);
		if (null != ico) {
			return ico;
		}
		ico = findAppIcoInAssets(pn, cn);
		if (null != ico) {
			return ico;
		}
		ico = findAppIcoInPackageManager(pn, cn);
		if (null != ico) {
			return ico;
		}
		return null;
	}

	/**
	 * Resolves the explicit component and returns the label of the first match. No match, or any
	 * exception, gives null.
	 */
	public String getAppNameByPnAndCn(String pn, String cn) {
		try {
			Intent intent = new Intent();
			intent.setClassName(pn, cn);
			List<ResolveInfo> appList = mPm.queryIntentActivities(intent, 0);
			if (null != appList && appList.size() > 0) {
				ResolveInfo info = appList.get(0);
				return info.loadLabel(mPm).toString();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Never falls back to null here, because the reader substitutes a default background when no
	 * preset matches.
	 */
	public Drawable getAppBgByPnAndCn(String pn, String cn) {
		return mAppBgPresetReader.findAppBg(pn, cn);
	}

	/**
	 * An app is hidden if any one check says so: it is in the filter XML, or the whitelist is
	 * enabled and it is missing from it, or it is blacklisted. Empty names count as blacklisted.
	 */
	public boolean isFilterAppByPn(String pn, String cn) {
		boolean isFiltered = mFilterAppReader.isFilter(pn, cn);
		if (BuildInfo.ENABLE_WHITE_LIST) {
			if (!isFiltered) {
				isFiltered = !isInWhiteList(pn, cn);
			}
		}
		if (!isFiltered) {
			isFiltered = isInBlackList(pn, cn);
		}
		return isFiltered;
	}

	/**
	 * Empty names and duplicates are ignored, so each component is stored at most once.
	 */
	public void insertAppToBlackList(String pn, String cn) {
		synchronized (mBlackApps) {
			if (TextUtils.isEmpty(pn) || TextUtils.isEmpty(cn)) {
				return;
			}
			ComponentName component = new ComponentName(pn, cn);
			if (mBlackApps.contains(component)) {
				return;
			}
			mBlackApps.add(component);
		}
	}

	public void removeAppFromBlackList(String pn, String cn) {
		synchronized (mBlackApps) {
			if (TextUtils.isEmpty(pn) || TextUtils.isEmpty(cn)) {
				return;
			}
			ComponentName component = new ComponentName(pn, cn);
			mBlackApps.remove(component);
		}
	}

	private boolean isInBlackList(String pn, String cn) {
		// Treating empty names as blacklisted makes isFilterAppByPn hide components that have no
		// package or class name.
		if (TextUtils.isEmpty(pn) || TextUtils.isEmpty(cn)) {
			return true;
		}
		ComponentName component = new ComponentName(pn, cn);
		synchronized (mBlackApps) {
			return mBlackApps.contains(component);
		}
	}

	public boolean isInWhiteList(String pn, String cn) {
		if (null == mWhiteApps) {
			return true;
		}
		return mWhiteApps.isWhiteApp(pn, cn);
	}

	public void insertWhiteApp(String pn, String cn) {
		if (null != mWhiteApps) {
			mWhiteApps.addWhiteApp(pn, cn);
		}
	}

	/**
	 * Makes component 'to' use package pn's icon and background. The whole map is persisted on
	 * each call.
	 */
	public void setSubstitute(String pn, ComponentName to) {
		this.mAppSubstitute.save(pn, to);
	}

	/**
	 * Checks three things in order: the substitute's package-wide entry, then the exact pn@cn key,
	 * then the package-only key.
	 */
	private TargetDrawable findAppIcoInCache(String pn, String cn) {
		String sub = mAppSubstitute.getAppSub(pn, cn);
		if (!TextUtils.isEmpty(sub)) {
			// This skips recursion when the substitute is pn itself and no class was given,
			// because that call would look up the very same key again without end.
			if (!sub.equals(pn) || !TextUtils.isEmpty(cn)) {
				TargetDrawable targetDrawable = this
						.findAppIcoInCache(sub, null);
				if (null != targetDrawable) {
					return targetDrawable;
				}
			}
		}
		String key = getKey(pn, cn);
		WeakReference<TargetDrawable> ref = this.mAppIcoCache.get(key);
		if (null != ref && null != ref.get()) {
			return ref.get();
		}
		key = this.getKey(pn, null);
		ref = this.mAppIcoCache.get(key);
		if (null != ref && null != ref.get()) {
			return ref.get();
		}
		return null;
	}

	private TargetDrawable findAppIcoInLocal(String pn, String cn) {
		// Each missing icon costs one directory check, with no file reads.
		if (!FileUtil.isExist(CUSTOMIZED_DEFAUTL_APP_ICO_PATH)) {
			return null;
		}
		String sub = mAppSubstitute.getAppSub(pn, cn);
		TargetDrawable targetDrawable = null;
		if (!TextUtils.isEmpty(sub)) {
			if (!sub.equals(pn) || !TextUtils.isEmpty(cn)) {
				targetDrawable = this.findAppIcoInLocal(sub, null);
				if (null != targetDrawable) {
					return targetDrawable;
				}
			}
		}
		String key = getKey(pn, cn);
		String fullpath = CUSTOMIZED_DEFAUTL_APP_ICO_PATH + key
				+ DEFAULT_APP_ICO_SUFFIX;
		Drawable ico = DrawableUtil.readFileToDrawable(mContext, fullpath,
				mIcoWidth);
		if (null == ico) {
			key = this.getKey(pn, null);
			fullpath = CUSTOMIZED_DEFAUTL_APP_ICO_PATH + key
					+ DEFAULT_APP_ICO_SUFFIX;
			ico = DrawableUtil.readFileToDrawable(mContext, fullpath, mIcoWidth);
		}

		if (null != ico) {
			synchronized (mAppIcoCache) {
				targetDrawable = new TargetDrawable(ico, true);
			}
		}
		return targetDrawable;
	}

	private TargetDrawable findAppIcoInAssets(String pn, String cn) {
		String sub = mAppSubstitute.getAppSub(pn, cn);
		TargetDrawable targetDrawable = null;
		if (!TextUtils.isEmpty(sub)) {
			if (!sub.equals(pn) || !TextUtils.isEmpty(cn)) {
				targetDrawable = this.findAppIcoInAssets(sub, null);
				if (null != targetDrawable) {
					return targetDrawable;
				}
			}
		}
		// A single stream variable is reused across the attempts. Each retry closes the previous
		// stream before opening the next, and the finally block closes whatever is left open.
		InputStream is = null;
		String key = getKey(pn, cn);
		String fullpath = getAssetIconsPath() + key + DEFAULT_APP_ICO_SUFFIX;
		try {
			// A missing asset throws here. The exception is swallowed and is stays null, so the
			// lookup falls through to the next key.
			try {

				is = mContext.getAssets().open(fullpath);
			} catch (Exception e) {
			}
			Drawable ico = null;
			// any failure while decoding stops the remaining fallbacks
			try {
				if (null != is) {
					ico = DrawableUtil.readInputStreamToDrawable(mContext, is,
							mIcoWidth);
				}

				if (null == ico) {
					key = this.getKey(pn, null);
					fullpath = getAssetIconsPath() + key + DEFAULT_APP_ICO_SUFFIX;
					LangUtil.closeObject(is);
					is = null;
					try {
						is = mContext.getAssets().open(fullpath);
					} catch (Exception e) {
					}
					if (null != is) {
						ico = DrawableUtil.readInputStreamToDrawable(mContext,
								is, mIcoWidth);
					}
				}

				if (null == ico) {
					// getKey with a null package yields "@" + cn, which matches an icon named only
					// by its class, whatever the package.
					key = this.getKey(null, cn);
					fullpath = getAssetIconsPath() + key + DEFAULT_APP_ICO_SUFFIX;
					LangUtil.closeObject(is);
					is = null;
					try {
						is = mContext.getAssets().open(fullpath);
					} catch (Exception e) {
					}
					if (null != is) {
						ico = DrawableUtil.readInputStreamToDrawable(mContext,
								is, mIcoWidth);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (null != ico) {
				synchronized (mAppIcoCache) {
					targetDrawable = new TargetDrawable(ico, true);
				}
			}
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return targetDrawable;
	}

	/**
	 * Density above xhdpi (320) selects the xxhdpi folder, exactly 320 selects xhdpi, and anything
	 * lower selects hdpi. For example, 480 gives "icons-xxhdpi/" and 240 gives "icons-hdpi/".
	 */
	private String getAssetIconsPath() {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		if (metrics.densityDpi > DisplayMetrics.DENSITY_XHIGH) {
			return ASSETS_XXDPI_APP_ICO_PATH;
		}

		if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
			return ASSETS_XDPI_APP_ICO_PATH;
		}

		return ASSETS_HDPI_APP_ICO_PATH;
	}

	/**
	 * Any exception, such as a component that is not installed, is printed and leads to a null
	 * result. A null pn or cn ends up the same way.
	 */
	private TargetDrawable findAppIcoInPackageManager(String pn, String cn) {
		Drawable ico = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			ico = pm.getActivityIcon(new ComponentName(pn, cn));
		} catch (Exception e) {
			e.printStackTrace();
		}

		TargetDrawable targetDrawable = null;
		if (null != ico) {
			synchronized (mAppIcoCache) {
				targetDrawable = new TargetDrawable(ico, false);
			}
		}
		return targetDrawable;
	}

	private String getKey(String pn, String cn) {
		String key = "";
		if (!TextUtils.isEmpty(pn)) {
			key += pn;
		}
		if (!TextUtils.isEmpty(cn)) {
			key += "@" + cn;
		}

		LauncherLayout layoutType = SettingBiz.getInstance().getLauncherLayoutType();
		if (layoutType == LauncherLayout.LAYOUT_4_2
				&& LauncherModel.getInstance().isAppExistInScreen(pn)) {
			key += "_4_2";
		}

		return key;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context. An unresolvable
	 * component makes startActivity throw ActivityNotFoundException.
	 */
	public static void startActivity(Context context, ComponentName component) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(component);
		context.startActivity(intent);
	}

	/**
	 * Maps getKey strings to drawable resource ids read from a background preset XML. The XML is
	 * parsed lazily, on the first lookup.
	 */
	private class AppBgPresetReader {
		private static final int DEFAULT_APP_BACKGROUND = R.drawable.workspace_app_bg_dark_gray;
		private Map<String, Integer> mAppBgCache;
		private boolean isReaded = false;

		private AppBgPresetReader() {
			this.mAppBgCache = new HashMap<String, Integer>();
		}

		/**
		 * Loading happens under the cache lock. isReaded is set even when loading fails, so the
		 * XML is never read again. A substitute's package-wide entry is checked before the app's
		 * own keys.
		 */
		private Drawable findAppBg(String pn, String cn) {
			synchronized (this.mAppBgCache) {
				if (!this.isReaded) {
					this.loadPresetXml();
					this.isReaded = true;
				}
				// -1 means no match was found. Only ids above zero are used; any other value falls
				// back to DEFAULT_APP_BACKGROUND.
				int resId = -1;
				{
					String sub = mAppSubstitute.getAppSub(pn, cn);
					if (!TextUtils.isEmpty(sub)) {
						resId = this.findAppBgInCache(sub, null);
					}
				}

				if (resId < 0) {
					resId = this.findAppBgInCache(pn, cn);
				}
				if (resId > 0) {
					return mContext.getResources().getDrawable(resId);
				} else {
					return mContext.getResources().getDrawable(
							DEFAULT_APP_BACKGROUND);
				}
			}
		}

		/**
		 * Tries the exact key first, and falls back to the package-only key when the exact key is
		 * absent or non-positive. Returns -1 when neither key is present.
		 */
		private int findAppBgInCache(String pn, String cn) {
			String key = getKey(pn, cn);
			Integer resId = this.mAppBgCache.get(key);
			if (null == resId || resId <= 0) {
				key = getKey(pn, null);
				resId = this.mAppBgCache.get(key);
			}
			if (null == resId) {
				return -1;
			}
			return resId;
		}

		private void loadPresetXml() {
			FileReader fileReader = null;
			try {
				XmlPullParser parser = null;

				// A custom file is tried only in these configurations. A missing file falls
				// through to the bundled XML resource.
				if (LauncherConfig.getInstance().isEnablePrefLauncher()
						|| OemManager.getInstance().getOemType() != OemType.GENERAL) {
					try {
						fileReader = new FileReader(
								ResConfig.getCustomAppBackgroundPath());
						parser = XmlPullParserFactory.newInstance()
								.newPullParser();
						parser.setInput(fileReader);
					} catch (FileNotFoundException e) {
					}
				}
				if (null == parser) {
					try {
						parser = mContext.getResources().getXml(
								ResConfig.getDefaultAppBgPresetId());
					} catch (Exception e) {
					}
				}

				if (null == parser) {
					return;
				}

				// The root element must be "background". Each start tag below it is one entry,
				// read through its package, class and background attributes.
				XmlUtils.beginDocument(parser, "background");
				final int depth = parser.getDepth();
				while (true) {
					int type = parser.next();
					if ((type == XmlPullParser.END_TAG)
							&& parser.getDepth() <= depth) {
						break;
					}

					if (type == XmlPullParser.END_DOCUMENT) {
						break;
					}
					if (type != XmlPullParser.START_TAG) {
						continue;
					}
					String pkgName = null, className = null, backgroundStyle = null;
					try {
						pkgName = parser.getAttributeValue(null, "package");
						className = parser.getAttributeValue(null, "class");
						backgroundStyle = parser.getAttributeValue(null,
								"background");
						// An entry with no package attribute applies to this app's own package.
						if (TextUtils.isEmpty(pkgName)) {
							pkgName = mContext.getPackageName();
						}

						if (TextUtils.isEmpty(backgroundStyle)) {
							continue;
						}

						String key = getKey(pkgName, className);

						// A reference like "@drawable/x" becomes "<own package>:drawable/x". If
						// that does not resolve, it is retried with the "@" simply removed.
						// Entries whose id stays 0 are dropped.
						String res = backgroundStyle.replace("@", mContext
								.getPackageName()
								+ ":");

						int resId = mContext.getResources().getIdentifier(res,
								null, null);
						if (resId <= 0) {
							resId = mContext.getResources().getIdentifier(
									backgroundStyle.replace("@", ""), null,
									null);
						}
						if (resId > 0) {
							this.mAppBgCache.put(key, resId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				LangUtil.closeObject(fileReader);
			}
		}
	}

	/**
	 * Holds hidden entries as either bare package names or "pn@cn" strings. They are loaded once,
	 * on first use.
	 */
	private class FilterAppReader {
		private List<String> mFilterAppCache;
		private boolean isReaded = false;

		private FilterAppReader() {
			this.mFilterAppCache = new ArrayList<String>();
		}

		/**
		 * A bare package entry hides every class in that package. Otherwise the match must be
		 * exactly pn@cn, built by createKey without getKey's layout suffix.
		 */
		private boolean isFilter(String pn, String cn) {
			synchronized (this.mFilterAppCache) {
				if (!this.isReaded) {
					this.loadPresetXml();
					this.isReaded = true;
				}

				if (this.mFilterAppCache.contains(pn)) {
					return true;
				}
				String key = this.createKey(pn, cn);
				if (this.mFilterAppCache.contains(key)) {
					return true;
				}
				return false;
			}
		}

		private void loadPresetXml() {
			FileReader fileReader = null;
			try {
				XmlPullParser parser = null;
				// Unlike the background reader, the custom filter file is always tried first. Only
				// when it is missing is the bundled resource used.
				try {
					fileReader = new FileReader(
							ResConfig.getCustomAppFilterPath());
					parser = XmlPullParserFactory.newInstance()
							.newPullParser();
					parser.setInput(fileReader);
				} catch (FileNotFoundException e) {
				}
				if (null == parser) {
					try {
						parser = mContext.getResources().getXml(
								ResConfig.getDefaultFilterAppPresetId());
					} catch (Exception e) {
					}
				}

				if (null == parser) {
					return;
				}

				XmlUtils.beginDocument(parser, "filter");
				final int depth = parser.getDepth();
				while (true) {
					int type = parser.next();
					if ((type == XmlPullParser.END_TAG)
							&& parser.getDepth() <= depth) {
						break;
					}

					if (type == XmlPullParser.END_DOCUMENT) {
						break;
					}
					if (type != XmlPullParser.START_TAG) {
						continue;
					}
					String pkgName = null, className = null;
					try {
						pkgName = parser.getAttributeValue(null, "package");
						className = parser.getAttributeValue(null, "class");
						// An entry without a class attribute is stored as the bare package, which
						// filters the whole package.
						String key = pkgName;
						if (!TextUtils.isEmpty(className)) {
							key = createKey(pkgName, className);
						}

						this.mFilterAppCache.add(key);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// With the helper disabled, the app's own helper activity is added to the filter
				// list, which hides it.
				if (!BuildInfo.ENABLE_HELPER) {
					String key = createKey(mContext.getPackageName(),
							"com.syvaria.helper.ui.HelperActivity");
					this.mFilterAppCache.add(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				LangUtil.closeObject(fileReader);
			}
		}

		private String createKey(String pn, String cn) {
			String key = pn + "@" + cn;
			return key;
		}
	}

	/**
	 * Maps a component (subpn, with subcn or "" for the whole package) to the package srcpn. The
	 * icon and background lookups use srcpn in place of that component.
	 */
	private static class AppSubstitute {
		private Map<ComponentName, String> mMap;

		private AppSubstitute() {
			this.mMap = null;
			this.load();
		}

		/**
		 * The config is a JSON array of objects with "subpn", an optional "subcn" and "srcpn". Any
		 * Exception or Error stops parsing, and entries read before it stay in the map.
		 */
		private void load() {
			if (this.mMap == null) {
				this.mMap = new HashMap<ComponentName, String>();
				String cfg = LauncherConfig.getInstance().getAppSubstitute();
				if (cfg != null) {
					try {
						JSONArray ar = new JSONArray(cfg);
						for (int i = 0, size = ar.length(); i < size; ++i) {
							JSONObject o = ar.getJSONObject(i);
							String subpn = o.getString("subpn");
							String subcn = "";
							if (o.has("subcn")) {
								subcn = o.getString("subcn");
							}
							String srcpn = o.getString("srcpn");
							this.mMap.put(new ComponentName(subpn, subcn),
									srcpn);
						}
					} catch (Exception e) {
					} catch (Error e) {
					}
				}
			}
		}

		/**
		 * Tries the exact component first, then the package-wide entry. For example, with {(a,
		 * ""): b}, getAppSub("a", "a.Main") misses the exact key, hits the package entry and
		 * returns "b".
		 */
		private String getAppSub(String pn, String cn) {
			String sub = this.mMap.get(new ComponentName(pn, TextUtils
					.isEmpty(cn) ? "" : cn));
			if (TextUtils.isEmpty(sub) && !TextUtils.isEmpty(cn)) {
				sub = this.mMap.get(new ComponentName(pn, ""));
			}
			return sub;
		}

		/**
		 * A new mapping replaces any existing one for the same component. The full map is then
		 * written back as one JSON array, and an entry that fails to serialize is left out of it.
		 */
		private void save(String pn, ComponentName to) {
			this.mMap.put(to, pn);
			JSONArray ar = new JSONArray();
			Set<ComponentName> keys = this.mMap.keySet();
			Iterator<ComponentName> iter = keys.iterator();
			while (iter.hasNext()) {
				ComponentName subcn = iter.next();
				String srcpn = this.mMap.get(subcn);
				JSONObject o = new JSONObject();
				try {
					o.put("subpn", subcn.getPackageName());
					o.put("subcn", subcn.getClassName() == null ? ""
							: subcn.getClassName());
					o.put("srcpn", srcpn);
					ar.put(o);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			LauncherConfig.getInstance().setAppSubstitute(ar.toString());
		}

	}

	/**
	 * Holds an icon weakly together with a preset flag. Because of the weak reference, getDrawable
	 * can return null after garbage collection unless a caller keeps its own strong reference to
	 * the Drawable.
	 */
	public static class TargetDrawable {
		private WeakReference<Drawable> mDrawable;
		private boolean mIsPreset;

		public TargetDrawable(Drawable drawable, boolean isPreset) {
			mDrawable = new WeakReference<Drawable>(drawable);
			this.mIsPreset = isPreset;
		}

		public Drawable getDrawable() {
			return mDrawable == null ? null : mDrawable.get();
		}

		public boolean isPreset() {
			return mIsPreset;
		}
	}

}
