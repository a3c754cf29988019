/*
 * Keeps the database of apps that take part in push and answers lookups on it for the other biz
 * classes. Scanning runs on a private handler thread: scanPushApp stores the callback and posts
 * the scan task. That task writes the scanned list and then reports OK or FAIL on the main thread.
 * The lookup and save methods instead call PushCenterDB directly on whatever thread calls them.
 */
package com.syvaria.pushcenter.biz;

import android.os.Handler;
import android.os.HandlerThread;

import com.syvaria.pushcenter.AppEnv;
import com.syvaria.pushcenter.db.PushCenterDB;
import com.syvaria.pushcenter.model.IResultCallback;
import com.syvaria.pushcenter.model.PushAppInfo;
import com.syvaria.pushcenter.util.ScanPushAppUtil;

import java.util.List;

public class PushAppBiz {
    private static volatile PushAppBiz mInstance;
    private static Object mLocker = new Object();
    
    private Handler mBizHandler;
    private Handler mMainHandler;
    private PushCenterDB mDb;
    /**
     * Holds only the latest callback; a second scanPushApp before a scan finishes replaces it, so
     * the result goes to the later callback.
     */
    private IResultCallback mCallback;
    
    public static PushAppBiz getInstance(){
        if(mInstance == null){
            synchronized (mLocker) {
                if(mInstance == null){
                    mInstance = new PushAppBiz();
                }
            }
        }
        return mInstance;
    }
    
    private PushAppBiz(){
        HandlerThread bizThread = new HandlerThread("PushAppBiz");
        bizThread.start();
        mBizHandler = new Handler(bizThread.getLooper());
        
        // The main looper makes scan results reach the callback on the UI thread.
        mMainHandler = new Handler(AppEnv.context.getMainLooper());
        
        // Both this class and PushMsgBiz open their own PushCenterDB on the same application
        // context.
        mDb = new PushCenterDB(AppEnv.context);
    }
    
    public void scanPushApp(IResultCallback callback){
        this.mCallback = callback;
        mBizHandler.post(SCAN_APP_INFO_TASK);
    }
    
    public boolean saveExtraInfo(String pkgName, String type, String extraInfo){
        return insertExtraInfo(pkgName, type, extraInfo);
    }
    
    public List<PushAppInfo> getPushAppList(){
        return queryPushAppList();
    }
    
    public long getMaxMsgIdByType(String type){
        return queryMaxMsgIdByType(type);
    }
    
    public List<String> getPkgNameByType(String type){
         return queryPkgNameByType(type);
    }

    /**
     * Package name comes first here, as in saveExtraInfo.
     */
    public String getExtraInfoByTypeAndPkgName(String pkgName, String type){
        return queryExtraInfoByTypeAndPkgName(pkgName, type);
    }
    
    private boolean insertAppInfo(List<PushAppInfo> list){
        // A null or empty scan result counts as a failure, so a scan that finds no apps reports
        // FAIL without touching the database.
        if(list == null || list.isEmpty()){
            return false;
        }
        
        return mDb.insertAppList(list);
    }
    
    private boolean insertExtraInfo(String pkgName, String type, String extraInfo){
        return mDb.insertExtraInfo(pkgName, type, extraInfo);
    }
    
    private List<PushAppInfo> queryPushAppList(){
        return mDb.queryPushAppList();
    }
    
    private long queryMaxMsgIdByType(String type){
        return mDb.queryMaxMsgIdByType(type);
    }
    
    private List<String> queryPkgNameByType(String type){
        return mDb.queryPkgNameByType(type);
    }
    
    private String queryExtraInfoByTypeAndPkgName(String pkgName, String type){
        return mDb.queryExtraInfoByTypeAndPkgName(pkgName, type);
    }
    
    private Runnable SCAN_APP_INFO_TASK = new Runnable() {
        
        @Override
        public void run() {
            // Drops any further queued copies of this task, so several scanPushApp calls made
            // while one scan is pending collapse into a single run.
            mBizHandler.removeCallbacks(this);
            // Locks the same static object that guards getInstance, so instance creation and a
            // scan never run at once.
            synchronized (mLocker) {
                List<PushAppInfo> pushAppList = ScanPushAppUtil.getPushAppList();
                
                final boolean isSuccess = insertAppInfo(pushAppList);
                
                mMainHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        if(mCallback != null){
                            // isSuccess is final so the main-thread runnable can capture the
                            // outcome of the insert.
                            mCallback.onResult(isSuccess? IResultCallback.OK : IResultCallback.FAIL);
                        }
                        
                    }
                });
                
            }
        }
    };
}
