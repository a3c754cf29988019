/*
 * Lazily created singleton that mirrors the light apps reported by the LAM service and keeps
 * desktop shortcuts in step with them. The constructor starts a "light-app" HandlerThread and
 * posts init there. Init starts LAM, registers a content observer on that thread's handler, loads
 * the app list, and reads the URL list saved in LauncherConfig. On each change the observer
 * requeries, diffs the result against the cached list, and replaces the cache. It then saves the
 * URLs and adds, deletes or rebuilds shortcuts through the launcher model. A separate
 * comma-separated config string records deleted LAM URLs.
 */
package com.syvaria.home.foundation.lightapp;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.model.LauncherShortcutInfo;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.lam.caller_assist.LamAppHelper;
import com.syvaria.lam.caller_assist.LamAppListDiff;
import com.syvaria.lam.caller_assist.LamAppRow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LightAppManager {
	private static final Object sInstanceLocker = new Object();
	/**
	 * Null until prepare runs, so getInstance returns null before then.
	 */
	private static volatile LightAppManager sInstance = null;
	
	private Context mContext;
	
	private HandlerThread mThread;
	private Handler mHandler;
	private LigthAppObserver mObserver;
	
	/**
	 * Volatile because the observer swaps in a new list on the worker thread while callers read it
	 * on other threads.
	 */
	private volatile List<LamAppRow> mAllLamApps = new ArrayList<LamAppRow>();
	/**
	 * Assigned only in init from the URLs saved at the last change. It becomes null when nothing
	 * is saved or the JSON fails to parse.
	 */
	private List<String> mInstalledAppUrls = new ArrayList<String>();
	
	/**
	 * Double-checked creation: only the first call's context is kept, and later calls do nothing.
	 */
	public static void prepare(Context context){
		if (sInstance == null){
			synchronized (sInstanceLocker) {
				if (sInstance == null){
					sInstance = new LightAppManager(context);
				}
			}
		}
	}
	
	public static LightAppManager getInstance(){
		return sInstance;
	}
	
	private LightAppManager(Context context){
		mContext = context;
		
		mThread = new HandlerThread("light-app");
		mThread.start();
		
		mHandler = new Handler(mThread.getLooper());
		mObserver = new LigthAppObserver(mHandler);
		// Deferred to the worker so LAM startup and the first query do not block prepare. Until
		// init finishes, the app list is empty.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				init();
			}
		});
	}
	
	private void init(){
		LamAppHelper.startupLam(mContext);
		LamAppHelper.registerAppsObserver(mContext, mObserver);
		List<LamAppRow> allLamApps = LamAppHelper.queryAllApps(mContext);
		if (allLamApps != null){
			mAllLamApps.clear();
			mAllLamApps.addAll(allLamApps);
		}
		mInstalledAppUrls = getInstalledAppUrls();
	}
	
	public boolean isExistedLigthApp(String appUrl){
		if(TextUtils.isEmpty(appUrl)){
			return false;
		}
		
		// A null or empty URL is rejected above; otherwise this does a linear scan over the
		// current snapshot.
		for (LamAppRow lam : mAllLamApps){
			if (lam.appUrl.equals(appUrl)){
				return true;
			}
		}
		return false;
	}
	
	public List<LightApp> getAllLightApp(){
		List<LightApp> lightApps = new ArrayList<LightApp>();
		for (LamAppRow lam : mAllLamApps){
			LightApp lightApp = new LightApp();
			lightApp.appUrl = lam.appUrl;
			lightApp.appLabel = lam.appLabel;
			lightApp.appVer = lam.appVer;
			lightApp.iconFilePath = doExtractPathOfFileUrl(lam.iconFileUrl);
			lightApps.add(lightApp);
		}
		return lightApps;
	}
	
	public List<LightApp> getNotInstalledLightApp(){
		List<LightApp> lightApps = new ArrayList<LightApp>();
		for (LamAppRow lam : mAllLamApps){
			// When the saved URL list is null this condition never holds, so the result is empty.
			// Otherwise it holds apps absent from the saved list.
			if(mInstalledAppUrls != null && !mInstalledAppUrls.contains(lam.appUrl)){
				LightApp lightApp = new LightApp();
				lightApp.appUrl = lam.appUrl;
				lightApp.appLabel = lam.appLabel;
				lightApp.appVer = lam.appVer;
				lightApp.iconFilePath = doExtractPathOfFileUrl(lam.iconFileUrl);
				lightApps.add(lightApp);
			}
		}
		return lightApps;
	}
	
	public boolean isDeletedLam(String appUrl){
		// The added leading comma lets the first entry match too. Stored "u1,u2," becomes
		// ",u1,u2,", so "u2" matches ",u2," but "u" matches nothing.
		String appUrls = "," + LauncherConfig.getInstance().getDeletedLamUrls();
		if(appUrls.contains("," + appUrl + ",")){
			return true;
		}
		return false;
	}
	
	/**
	 * Remove the app url from the comma-separated deleted lam urls in config.
	 * 
	 * @param appUrl lam app url
	 */
	public void deleteLamFromConfig(String appUrl){
		if(TextUtils.isEmpty(appUrl)){
			return;
		}
		String appUrls = "," + LauncherConfig.getInstance().getDeletedLamUrls();
		// Removing u1 from ",u1,u2," leaves ",u2,", which is stored with its leading comma.
		// Lookups still work because they only need commas on both sides.
		String newUrls = appUrls.replace("," + appUrl + ",", ",");
		LauncherConfig.getInstance().setDeletedLamUrls(newUrls);
	}
	
	public void addLamFromConfig(String appUrl){
		if(TextUtils.isEmpty(appUrl)){
			return;
		}
		String appUrls = LauncherConfig.getInstance().getDeletedLamUrls();
		// Appends "url," to keep the trailing-comma form that isDeletedLam's matching depends on.
		appUrls += appUrl + ",";
		LauncherConfig.getInstance().setDeletedLamUrls(appUrls);
	}
	
	/**
	 * extract the url from specific launchIntent
	 * 
	 * @param intent launch intent
	 * @return url
	 */
	public String extractAppUrlFromIntent(Intent intent){
		return LamAppHelper.extractAppUrlFromIntent(intent);
	}
	
	/**
	 * get lightapp by appUrl
	 * 
	 * @param appUrl lam app url
	 * @return the matching light app, or null if none
	 */
	public LightApp getLightByAppUrl(String appUrl) {
		for (LamAppRow lam : mAllLamApps){
			if (lam.appUrl.equals(appUrl)){
				LightApp lightApp = new LightApp();
				lightApp.appUrl = lam.appUrl;
				lightApp.appLabel = lam.appLabel;
				lightApp.appVer = lam.appVer;
				lightApp.iconFilePath = doExtractPathOfFileUrl(lam.iconFileUrl);
				return lightApp;
			}
		}
		
		return null;
	}
	
	public void onLigthAppChanged(List<LamAppRow> added, 
								   List<LamAppRow> removed, 
								   List<LamAppRow> updated){
		// Applied in order added, removed, updated; null or empty lists are skipped.
		if (added != null && added.size() > 0){
			onAddedLams(added);
		}
		
		if (removed != null && removed.size() > 0){
			onRemovedLams(removed);
		}
		
		if (updated != null && updated.size() > 0){
			onUpdatedLams(updated);
		}
	}
	
	private void onAddedLams(List<LamAppRow> added){
		if (added == null){
			return;
		}
		
		for (LamAppRow l : added){
			LightApp lightApp = convertToLightApp(l);
			LauncherShortcutInfo placedInfo = getLauncherShortcutInfoByLightApp(lightApp);
			// Null only when building the shortcut failed. The shortcut is added whether or not
			// one is already placed, and it carries that one's id if so.
			if (placedInfo != null){
				SyvariaApplication.getInstance().getLauncherModel().addShortcutToScreen(placedInfo);
			}
		}
	}
	
	private void onRemovedLams(List<LamAppRow> removed){
		if (removed == null){
			return;
		}
		
		for (LamAppRow l : removed){
			LightApp lightApp = convertToLightApp(l);
			LauncherShortcutInfo placedInfo = getLauncherShortcutInfoByLightApp(lightApp);
			if (placedInfo != null){
				// If no shortcut is placed for the app, the new info keeps its default id when
				// passed to deleteItem.
				SyvariaApplication.getInstance().getLauncherModel().deleteItem(placedInfo);
			}
		}
	}
	
	private void onUpdatedLams(List<LamAppRow> updated){
		if (updated == null){
			return;
		}
		
		for (LamAppRow l : updated){
			LightApp lightApp = convertToLightApp(l);
			LauncherShortcutInfo placedInfo = getLauncherShortcutInfoByLightApp(lightApp);
			// Only apps that already have a placed shortcut are touched. Deleting then re-adding
			// swaps in the fresh title, icon and intent under the same id.
			if (placedInfo != null && SyvariaApplication.getInstance().getLauncherModel()
					.getShortcutInfoWithLightApp(lightApp) != null){
				SyvariaApplication.getInstance().getLauncherModel().deleteItem(placedInfo);
				SyvariaApplication.getInstance().getLauncherModel().addShortcutToScreen(placedInfo);
			}
		}
	}

	private LauncherShortcutInfo getLauncherShortcutInfoByLightApp(LightApp lightapp) {
		// Builds a fresh shortcut and copies the id of the one already placed, so model calls
		// address the existing item. It returns null only if conversion failed.
		LauncherShortcutInfo newInfo = LightAppHelper.convertToShortcut(mContext, lightapp);
		LauncherShortcutInfo placedInfo = SyvariaApplication.getInstance().getLauncherModel()
				.getShortcutInfoWithLightApp(lightapp);
		if (placedInfo != null && newInfo != null) {
			newInfo.id = placedInfo.id;
		}
		return newInfo;
	}
	
	private void saveAppUrlToConfig(List<LamAppRow> appRows){
		// Saved as a JSON array of URLs, e.g. ["u1","u2"]; a null or empty list stores "[]".
		JSONArray array = new JSONArray();
		if (appRows != null && !appRows.isEmpty()){
			for (LamAppRow l : appRows){
				array.put(l.appUrl);
			}
		}
		
		LauncherConfig config = LauncherConfig.getInstance();
		config.setLightAppUrls(array.toString());
	}
	
	private List<String> getInstalledAppUrls(){
		LauncherConfig config = LauncherConfig.getInstance();
		String urls = config.getLightAppUrls();
		if (TextUtils.isEmpty(urls)){
			return null;
		}
		
		try{
			List<String> result = new ArrayList<String>();
			// A malformed string lands in the empty catch and yields null, like an empty setting.
			JSONArray array = new JSONArray(urls);
			for (int i = 0; i < array.length(); i++){
				String url = array.getString(i);
				result.add(url);
			}
			return result;
		}catch(Exception ex){
			
		}
		return null;
	}
	
	private LightApp convertToLightApp(LamAppRow row){
		LightApp result = new LightApp();
		result.appLabel = row.appLabel;
		result.appUrl = row.appUrl;
		result.appVer = row.appVer;
		result.iconFilePath = doExtractPathOfFileUrl(row.iconFileUrl);
		return result;
	}
	
	private String doExtractPathOfFileUrl(String fileUrl){
		if (TextUtils.isEmpty(fileUrl)){
			return fileUrl;
		}
		
		if (fileUrl.startsWith("/")){
			return fileUrl;
		}
		
		if (!fileUrl.contains("://")){
			return fileUrl;
		}
		
		if (fileUrl.startsWith("file://")){
			return fileUrl.substring("file://".length());
		}
		
		return null;
	}
	
	private class LigthAppObserver extends ContentObserver{
		public LigthAppObserver(Handler handler){
			super(handler);
		}
		
		@Override
		public void onChange(boolean selfChange) {
			try{
				List<LamAppRow> latestApps = LamAppHelper.queryAllApps(mContext);
				Log.e("LightAppManager", "APP Observer:" + (latestApps == null ? -1 : latestApps.size()));
				// The diff is taken against the old cache before it is replaced, so it reflects
				// previous versus latest.
				LamAppListDiff diff = LamAppHelper.compareAppList(mAllLamApps, latestApps);
				
				// A null query keeps the old cache and saved URLs unchanged.
				if (latestApps != null){
					mAllLamApps = new ArrayList<LamAppRow>(latestApps);
					saveAppUrlToConfig(mAllLamApps);
				}
				
				if (diff != null){
					onLigthAppChanged(diff.added, diff.removed, diff.updated);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
	}
}
