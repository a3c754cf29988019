/*
 * Process-wide facade over LauncherDB for launcher screens, items, folders, contacts and app
 * usage. prepare creates the single instance under a lock, and its constructor prepares
 * LauncherDB; every other method forwards to LauncherDB.getInstance() and returns its result
 * unchanged. getInstance returns null until prepare has run, so prepare must be called first.
 * enable and disable have empty bodies, so prepare and unprepare do nothing beyond creating the
 * instance.
 */
package com.syvaria.home.biz;

import android.content.Context;
import android.util.Pair;

import com.syvaria.home.biz.model.AppUseInfo;
import com.syvaria.home.biz.model.CellInfo;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.biz.model.LauncherContactInfo;
import com.syvaria.home.biz.model.LauncherShortcutInfo;
import com.syvaria.home.launcher.LauncherLayout;

import java.util.List;

public class LauncherBiz {
    private static final Object sInstanceLocker = new Object();
    private static LauncherBiz sInstance;

    /**
     * Checks once without the lock and again inside it, so concurrent first calls create at most
     * one instance; later calls reuse it.
     */
    public static void prepare(Context context) {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (null == sInstance) {
                    sInstance = new LauncherBiz(context);
                }
            }
        }
        // Runs on every prepare call, including repeats, not only when the instance is created.
        sInstance.enable();
    }

    public static void unprepare() {
        if (sInstance != null) {
            sInstance.disable();
        }
    }

    public static LauncherBiz getInstance() {
        return sInstance;
    }

    /**
     * Creating the facade also prepares the database singleton, so LauncherDB.getInstance() calls
     * in the methods below depend on prepare having run.
     */
    private LauncherBiz(Context context) {
        LauncherDB.prepare(context);
    }

    private void disable() {
    }

    private void enable() {
    }

    public List<Long> getScreenIds() {
        return LauncherDB.getInstance().getScreenIds();
    }

    public List<ItemInfo> getAllItemInfoList() {
        return LauncherDB.getInstance().getAllItemInfo();
    }

    public LauncherAppInfo getAppInfoByIntent(String intent) {
        return LauncherDB.getInstance().getAppInfoByIntent(intent);
    }

    public List<LauncherAppInfo> getAppInfosByPackageName(String packageName) {
        return LauncherDB.getInstance().queryAppInfoByPackageName(packageName);
    }

    public long addNewScreen() {
        // Passes -1L to insertScreen and returns whatever LauncherDB returns for it.
        return LauncherDB.getInstance().insertScreen(-1L);
    }

    public void checkAndNewScreen(long screenIndex) {
        LauncherDB.getInstance().checkAndInsertScreen(screenIndex);
    }

    public long addItemToScreen(ItemInfo itemInfo) {
        return LauncherDB.getInstance().insertItemToScreen(itemInfo);
    }

    public Pair<ItemInfo, List<ItemInfo>> checkAndInsertUninitItem(int screenIndex, int cellIndex, ItemInfo itemInfo) {
        return LauncherDB.getInstance().checkAndInsertUninitItem(screenIndex, cellIndex, itemInfo);
    }

    public List<LauncherAppInfo> deleteAppFromScreen(String intent) {
        return LauncherDB.getInstance().deleteAppFromScreen(intent);
    }

    public List<LauncherShortcutInfo> deleteShortcutFromScreen(String intent) {
        return LauncherDB.getInstance().deleteShortcutFromScreen(intent);
    }

    /**
     * Despite the name, the argument is passed on to LauncherDB as a package name.
     */
    public List<LauncherShortcutInfo> deleteShortcutFromScreenByIntent(String packageName) {
        return LauncherDB.getInstance().deleteShortcutFromScreenByIntent(packageName);
    }

    public List<LauncherAppInfo> deleteAppFromScreen(String packageName, String className) {
        // This overload always passes false as the third argument of
        // LauncherDB.deleteAppFromScreen.
        return LauncherDB.getInstance().deleteAppFromScreen(packageName, className, false);
    }

    public boolean updateItemPosition(List<ItemInfo> items) {
        return LauncherDB.getInstance().updateItemPosition(items);
    }

    public List<LauncherContactInfo> deleteContactFromScreen(long contactId) {
        return LauncherDB.getInstance().deleteContactFromScreen(contactId);
    }

    public boolean deleteFavoriteById(long favoriteId) {
        return LauncherDB.getInstance().deleteFavoriteById(favoriteId);
    }

    public boolean deleteMissedFavorite(ItemInfo info) {
        return LauncherDB.getInstance().deleteMissedFavorite(info);
    }

    public boolean isMissedFavorites(ItemInfo info) {
        return LauncherDB.getInstance().isMissedFavorites(info);
    }

    public List<Long> deleteEmptyScreens() {
        return LauncherDB.getInstance().deleteEmptyScreens();
    }

    public boolean isExistInScreen(ItemInfo item) {
        return LauncherDB.getInstance().isExistInScreen(item);
    }

    public boolean updateContactInfo(LauncherContactInfo contactInfo) {
        return LauncherDB.getInstance().updateContactInfo(contactInfo);
    }

    public LauncherContactInfo getContactInfoByContactId(long contactId) {
        return LauncherDB.getInstance().getContactInfoByContactId(contactId);
    }

    public List<Object> getItemListInScreen(int screenInex) {
        // Returns null for every screen index, so callers must handle a null list.
        return null;
    }

    public CellInfo getBackupByItemInfo(ItemInfo itemInfo) {
        return LauncherDB.getInstance().getBackupByItemInfo(itemInfo);
    }
    
    public List<AppUseInfo> getAllAppUseInfo() {
        return LauncherDB.getInstance().getAllAppUseInfo();
    }

    /**
     * 使用的app需要记录
     * 
     * @param packageName
     * @param className
     */
    public void useApp(String packageName, String className) {
        LauncherDB.getInstance().useApp(packageName, className);
    }

    /**
     * 更新item数据库
     * 
     * @param itemInfo
     * @return 是否更新成功
     */
    public boolean updateItemInDatabase(ItemInfo itemInfo) {
        return LauncherDB.getInstance().updateItemInDatabase(itemInfo);
    }

    public boolean updateFolderTitleInDatabase(ItemInfo folder) {
        return LauncherDB.getInstance().updateFolderTitleInDatabase(folder);
    }

    public List<LauncherAppInfo> getCoverAppInfosByContainer(String container) {
        return LauncherDB.getInstance().queryConverAppInfoByContainer(container);
    }

    public List<LauncherAppInfo> getAllAppInfosByContainer(String container) {
        return LauncherDB.getInstance().queryAllAppInfoByContainer(container);
    }

    public List<LauncherAppInfo> getAllFolderApp() {
    	return LauncherDB.getInstance().getAllFolderApp();
    }
    public List<ItemInfo> getAllFavoritesList() {
    	return LauncherDB.getInstance().getAllFavorites();
    }

    public boolean deleteAllItemInfoList() {
       return LauncherDB.getInstance().deleteAllItemInfoList();
    }


    /**
     * Callback pair for desk binding: startBind and finishBindingItems; nothing in this class
     * invokes it.
     */
    public interface IDeskBizWatcher {
        void startBind();

        void finishBindingItems();
    }

    public boolean checkEnableFolder() {
    	return LauncherDB.getInstance().checkEnableFolder();
    }
        
	/**
	 * The count is taken for the layout passed in, so different grid layouts can give different
	 * totals.
	 */
	public int getAllItemCount(LauncherLayout launcherLayout) {
	    return LauncherDB.getInstance().getAllItemCount(launcherLayout);
    }
}
