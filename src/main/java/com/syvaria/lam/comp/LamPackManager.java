/*
 * Holds the installed pack set and its apps in memory, builds a class loader for a pack plus its
 * dependencies, and switches to a newer pack set. init reads the gpl file in the current packs
 * directory, loads each listed pack's manifest, and fills the pack and app maps. The query methods
 * and loadPackDx read those maps under one lock. acceptNewPacks moves the ready directory into the
 * new slot; applyNewPacks then checks that slot, compares its apps with the current ones, renames
 * the directory, replaces the four current fields and notifies watchers on the main handler. init
 * must run before the map readers, because the maps start null.
 */
package com.syvaria.lam.comp;

import com.syvaria.lam.model.LamAppMeta;
import com.syvaria.lam.model.LamAppName;
import com.syvaria.lam.model.LamConst;
import com.syvaria.lam.model.LamGplInfo;
import com.syvaria.lam.model.LamPackEntry;
import com.syvaria.lam.model.LamPackManif;
import com.syvaria.lam.model.LamPackMeta;
import com.syvaria.lam.model.LamPackNV;
import com.syvaria.lam.model.LamPackName;
import com.syvaria.lam.model.LamTool;
import com.syvaria.lam.util.LamFileUtil;
import com.syvaria.lam.util.LamWatcherList;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.EventReporter;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LamPackManager {
	private static JLogger logger = JLogger.getLogger("LamPackManager");
	
	/**
	 * volatile so that the double-checked getInstance never hands out a half-built instance.
	 */
	private static volatile LamPackManager msInstance = null;
	
	public static LamPackManager getInstance() {
        if (msInstance == null) {
            synchronized (LamPackManager.class) {
                if (msInstance == null) {
                    LamPackManager tmp = new LamPackManager();
                    msInstance = tmp;
                }
            }
        }
        return msInstance;
    }
	
	/**
	 * The lock is the instance itself, so every synchronized block here shares one monitor with
	 * any outside code that locks the manager.
	 */
	private final Object mLock = this;
	
	private LamPackManager() {}
	
	private LamWatcherList<ILamPackManagerWatcher> mWatcherList = new LamWatcherList<ILamPackManagerWatcher>();
    /**
     * For each app, the lists give: added (new only), removed (old only), updated (version rose
     * and the old version is still at least minValidVer), and updatedRefresh (version rose and the
     * old version is below minValidVer).
     */
    public static interface ILamPackManagerWatcher {
    	//存在于旧版本,但不存在于新版本内
    	//存在于旧版本,且版本较新的应用
    	//存在于旧版本,且版本较旧的应用
    	void onAppListChanged(List<LamAppName> added, List<LamAppName> removed
    			, List<LamAppName> updated
    			, List<LamAppName> updatedRefresh
    			); 
    }
    public void addWatcher(ILamPackManagerWatcher watcher) {
    	mWatcherList.add(watcher);
    }
    public void removeWatcher(ILamPackManagerWatcher watcher) {
    	mWatcherList.remove(watcher);
    }
    
    private LamGplInfo mCurGpl;
    private String mCurPacksDirPath;
    /**
     * Each map is built whole and then replaced by applyNewPacks; it is never changed in place
     * afterwards.
     */
    private Map<LamPackName, LamPackMeta> mCurPackMap;
    private Map<LamAppName, LamAppMeta> mCurAppMap;
	
	public void init() {
		synchronized(mLock) {
			mCurPacksDirPath = LamEnv.getCurPacksDirPath();
			mCurGpl = doLoadGpl(mCurPacksDirPath);
			// A missing or unreadable gpl becomes an empty one, so later steps always have a
			// non-null gpl.
			if (mCurGpl == null) {
				mCurGpl = LamGplInfo.createEmpty();
			}
			// A duplicate gpl is only logged; loading goes on with it.
			if (mCurGpl.__isDup) {
				logger.error("cur gpl is dup: ver=" + mCurGpl.gplVer);
			}
			
			mCurPackMap = new HashMap<LamPackName, LamPackMeta>();
			mCurAppMap = new HashMap<LamAppName, LamAppMeta>();
			
			List<LamPackManif> srcPackManifList = doLoadPackManifList(mCurGpl, mCurPacksDirPath);
			// A null list means some manifest failed to load; both maps then stay empty and no app
			// is reported as installed.
			if (srcPackManifList != null) {
				for (LamPackManif packManif : srcPackManifList) {
					mCurPackMap.put(packManif.packMeta.packName, packManif.packMeta);
					for (LamAppMeta appMeta : packManif.appMetaList) {
						// If two packs declare the same app name, the pack later in the list wins.
						mCurAppMap.put(appMeta.appName, appMeta);
					}
				}
			}
		}
	}
	
	public String getCurGplVer() {
		synchronized(mLock) {
			// Before init, mCurGpl is null and this returns "".
			return mCurGpl == null ? "" : mCurGpl.gplVer;
		}
	}
	
	public List<LamAppMeta> getAllApps() {
		synchronized(mLock) {
			// Returns a copy, so callers can iterate it without holding the lock.
			return new ArrayList<LamAppMeta>(mCurAppMap.values());
		}
	}
	
	public LamAppMeta getApp(LamAppName appName) {
		synchronized(mLock) {
			return mCurAppMap.get(appName);
		}
	}
	
	public boolean isAppExists(LamAppName appName) {
		synchronized(mLock) {
			return mCurAppMap.containsKey(appName);
		}
	}
	
	public LamAppRuntime loadApp(LamAppMeta appMeta) {
		synchronized(mLock) {
			logger.info("loading packs for app: " + appMeta.appName);
			// 先用顶层app-pack
			return this.loadPackDx(Arrays.asList(new LamPackName[] { appMeta.belongPackName }), appMeta);
		}
	}
	
	/**
	 * Walks breadth-first from the requested packs through each depList, collects each pack once,
	 * and reverses the order so dependencies load first. It returns null if a requested pack is
	 * unknown or the class loader cannot be built.
	 */
	public LamAppRuntime loadPackDx(List<LamPackName> packNames, LamAppMeta appMeta) {
		synchronized(mLock) {
			LamAppName tmpAppName = appMeta != null ? appMeta.appName : null;
			
			// 依赖分析
			logger.info("loading packs for: " + tmpAppName);
			
			List<LamPackMeta> todoList = new ArrayList<LamPackMeta>();
			List<LamPackMeta> finalList = new ArrayList<LamPackMeta>();
			Set<LamPackName> finalSet = new HashSet<LamPackName>();
			
			for (LamPackName packName : packNames) {
				LamPackMeta packMeta = mCurPackMap.get(packName);
				if (packMeta == null) {
					logger.error("miss app's top-pack: " + packName);
					return null;
				}
				
				todoList.add(packMeta);
			}
			
			while (!todoList.isEmpty()) {
				LamPackMeta todoPackMeta = todoList.remove(0);
				// add returns false for a pack already seen, which drops duplicates and stops
				// dependency cycles. For example, A depends on B and C, and B depends on C: the
				// visit order is A, B, C (the second C is skipped), and the load order is C, B, A.
				if (finalSet.add(todoPackMeta.packName)) {
					logger.info("sort pack: " + todoPackMeta.packName);
					
					finalList.add(todoPackMeta);
					
					if (todoPackMeta.depList != null) {
						for (LamPackNV depPack : todoPackMeta.depList) {
							LamPackMeta depPackMeta = mCurPackMap.get(depPack.packName);
							if (depPackMeta != null) {
								todoList.add(depPackMeta);
							}
						}
					}
				}
			}
			
			// 反序为加载序
			Collections.reverse(finalList);
			
			// out1 collects pack jar paths and out2 collects native lib directories, each joined
			// by the path separator in load order.
			StringBuilder out1 = new StringBuilder();
			StringBuilder out2 = new StringBuilder();
			
			for (LamPackMeta packMeta : finalList) {
				String packDirName = LamTool.makePackDirName(packMeta.packName);
				String packPath = LamFileUtil.catPath(mCurPacksDirPath, packDirName);
				
				String dexJarFileName = LamTool.makeStdPackJarFileName(packMeta.packName);
				String dexJarFilePath = LamFileUtil.catPath(packPath, dexJarFileName);
				// A pack without a jar or lib directory adds nothing to that path but stays in
				// finalList.
				if (new File(dexJarFilePath).isFile()) {
					if (out1.length() != 0) {
						out1.append(File.pathSeparator);
					}
					out1.append(dexJarFilePath);
				}
				
				String libDirName = LamConst.PACK_LIB_FILENAME;
				String libDirPath = LamFileUtil.catPath(packPath, libDirName);
				if (new File(libDirPath).isDirectory()) {
					if (out2.length() != 0) {
						out2.append(File.pathSeparator);
					}
					out2.append(libDirPath);
				}
			}
			
			String dexPath = out1.length() != 0 ? out1.toString() : null;
			String libPath = out2.length() != 0 ? out2.toString() : null;
			
			ClassLoader cl = null;
			
			// If no pack has code or native libs, this class's own loader is reused instead of
			// creating a DexClassLoader.
			if (dexPath == null && libPath == null) {
				cl = LamPackManager.class.getClassLoader();
			}
			else {
				try {
					String dexOutputDir = LamEnv.dexOutputDirPath;
					LamFileUtil.mkdirs(dexOutputDir);
					// With this class's loader as the parent, standard delegation resolves classes
					// there before the pack jars. When only lib directories exist, the dex path is
					// passed as "".
					cl = new DexClassLoader(dexPath != null ? dexPath : ""
							, dexOutputDir
							, libPath, LamPackManager.class.getClassLoader());
				}
				catch (Exception ex) {
					logger.error("classloader error for: " + tmpAppName);
					return null;
				}
			}
			
			logger.info("load packs done: " + tmpAppName);
			
			return new LamAppRuntime(mCurPacksDirPath, appMeta, finalList, cl);
		}
	}
	
	/**
	 * Returns null if the file cannot be loaded. Both null and duplicate results are only warned
	 * about here.
	 */
	private LamGplInfo doLoadGpl(String packsDirPath) {
		// gpl
		String gplFilePath = LamFileUtil.catPath(packsDirPath, LamConst.GPL_FILENAME);
		logger.info("load gpl from: " + gplFilePath);
		LamGplInfo gpl = LamGplInfo.loadFromFile(gplFilePath);
		if (gpl == null || gpl.__isDup) {
			logger.warn("load gpl is dup: ver=" + (gpl != null ? gpl.gplVer : "-"));
		}
		
		return gpl;
	}
	
	/**
	 * All or nothing: a single missing or bad manifest makes the whole result null.
	 */
	private List<LamPackManif> doLoadPackManifList(LamGplInfo gpl, String packsDirPath) {
		
		// pack
		List<LamPackManif> packManifList = new ArrayList<LamPackManif>();
		for (LamPackEntry packEntry : gpl.packList) {
			String subDirName = LamTool.makePackDirName(packEntry.packName);
			String metaFileName = LamConst.PACK_MANIF_FILENAME;
			String manifPath = LamFileUtil.catPath(packsDirPath, subDirName, metaFileName);
			logger.info("load pack manif from: " + manifPath);
			LamPackManif packManif = LamPackManif.loadFromFile(manifPath, packEntry.packName);
			if (packManif == null) {
				logger.error("load pack manif error: " + manifPath);
				return null;
			}
			
			packManifList.add(packManif);
		}
		

		return packManifList;
	}
	
	public boolean acceptNewPacks() {
		synchronized(mLock) {
			final String packsDirBakPath = LamEnv.newPacksDirPath + LamConst.DELETING_FILEEXT;
			// Moves the up-ready directory into the new slot, with the deleting-suffixed path as
			// the backup location; nothing else changes if this fails.
			if (!LamFileUtil.atomicRename(LamEnv.upReadyPacksDirPath, LamEnv.newPacksDirPath, packsDirBakPath, true)) {
				logger.error("move ready to new failed");
				return false;
			}

			logger.info("accept new packs");
			EventReporter.getInstance().writeEvent("accept_new_packs", "cur=" + mCurGpl.gplVer, null);
		}
		
		return true;
	}
	
	public boolean applyNewPacks() {
		synchronized(mLock) {
			// check new
			LamGplInfo newGpl = doLoadGpl(LamEnv.newPacksDirPath);
			if (newGpl == null) {
				logger.error("load new gpl error");
				return false;
			}
			
			// The new gpl must be strictly newer; an equal version is rejected along with an older
			// one.
			if (LamTool.compareVersion(newGpl.gplVer, mCurGpl.gplVer) <= 0) {
				logger.error(String.format("new gpl is older: %s<=%s", newGpl.gplVer, mCurGpl.gplVer));
				return false;
			}
			
			List<LamPackManif> packManifList = doLoadPackManifList(newGpl, LamEnv.newPacksDirPath);
			if (packManifList == null) {
				logger.error("load other pack's manif list error");
				return false;
			}
			
			// res
			Map<LamPackName, LamPackMeta> newPackMap = new HashMap<LamPackName, LamPackMeta>();
			Map<LamAppName, LamAppMeta> newAppMap = new HashMap<LamAppName, LamAppMeta>();
			
			// temps
			Set<LamAppName> tmpCurAppNameSetForRemove = new HashSet<LamAppName>(mCurAppMap.keySet());
			List<LamAppName> tmpAddedList = new ArrayList<LamAppName>();
			List<LamAppName> tmpUpdatedList = new ArrayList<LamAppName>();
			List<LamAppName> tmpUpdatedRestartList = new ArrayList<LamAppName>();
			
			for (LamPackManif packManif : packManifList) {
				newPackMap.put(packManif.packMeta.packName, packManif.packMeta);
			
				for (LamAppMeta newAppMeta : packManif.appMetaList) {
					newAppMap.put(newAppMeta.appName, newAppMeta);
					
					tmpCurAppNameSetForRemove.remove(newAppMeta.appName);
					
					LamAppMeta curAppMeta = mCurAppMap.get(newAppMeta.appName);
					if (curAppMeta == null) { 
						tmpAddedList.add(newAppMeta.appName); 
						continue; 
					}
					
					// Only an increase in version is reported. For example, current 1.0 and new
					// 2.0 with minValidVer 1.5 goes to the restart list; with minValidVer 1.0 it
					// goes to the updated list. An unchanged or lower version goes to neither.
					if (LamTool.compareVersion(curAppMeta.appVer, newAppMeta.appVer) < 0) {
						if (LamTool.compareVersion(curAppMeta.appVer, newAppMeta.minValidVer) < 0) { 
							tmpUpdatedRestartList.add(newAppMeta.appName); 
						}
						else {
							tmpUpdatedList.add(newAppMeta.appName); 
						}
					}
				}
			}
			
			logger.info("flip");
			
			EventReporter.getInstance().writeEvent("apply new packs"
					, "cur=" + mCurGpl.gplVer + ",new=" + newGpl.gplVer, null);
			
			// 操作文件系统
			final LamGplInfo tmpNewGpl = newGpl;
			String tmpNewPath = LamEnv.getUsePacksDirPathFor(tmpNewGpl.gplVer);
			// The directory is renamed before any in-memory switch, so a failure here leaves the
			// current state untouched.
			if (!LamFileUtil.rename(LamEnv.newPacksDirPath, tmpNewPath)) {
				logger.error("move new packs to newCur failed");
				return false;
			}
			
			// 切换
			LamMainDb.getInstance().setCurGpl(tmpNewGpl);
			
			this.mCurPacksDirPath = tmpNewPath;
			this.mCurGpl = tmpNewGpl;
			this.mCurPackMap = newPackMap;
			this.mCurAppMap = newAppMap;
			final List<LamAppName> tmpCurAppNameListForRemove = new ArrayList<LamAppName>(tmpCurAppNameSetForRemove);
			
			// 触发回调
			final List<LamAppName> tmpAddedListFinal = tmpAddedList;
			final List<LamAppName> tmpUpdatedListFinal = tmpUpdatedList;
			final List<LamAppName> tmpUpdatedRestartListFinal = tmpUpdatedRestartList;
			
			// Watchers run later on the main handler, outside this lock, with lists that are no
			// longer modified here.
			LamEnv.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Iterator<ILamPackManagerWatcher> iter = LamPackManager.this.mWatcherList.iterator();
			    	while (iter.hasNext()) {
			    		iter.next().onAppListChanged(tmpAddedListFinal, tmpCurAppNameListForRemove 
			    				, tmpUpdatedListFinal
			    				, tmpUpdatedRestartListFinal
			    				);
			    	}
				}
			});
			
			return true;
		}
	}
}
