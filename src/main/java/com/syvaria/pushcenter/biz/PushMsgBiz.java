/*
 * Starts the push connection with the user's openId and the subscribed types, retries until it
 * binds, and stores incoming messages. activate closes any earlier connection, resets the retry
 * count, copies the app list and posts the init task on the main thread. That task fetches the
 * openId asynchronously, builds the subscription strings, calls MessageCenter init and reschedules
 * itself with a growing delay until the listener's onBind removes it. Messages from the listener
 * go to DigestMsgBiz, which calls insertMsgInfo here to drop repeats.
 */
package com.syvaria.pushcenter.biz;

import android.os.Handler;
import android.text.TextUtils;

import com.syvaria.account.service.interfaces.ResultCallback;
import com.syvaria.account.service.manager.SyvariaUCManager;
import com.syvaria.account.service.vo.SyvariaUCUser;
import com.syvaria.model.IMsgListener;
import com.syvaria.model.PushData;
import com.syvaria.push.MessageCenter;
import com.syvaria.pushcenter.AppEnv;
import com.syvaria.pushcenter.db.PushCenterDB;
import com.syvaria.pushcenter.model.PushAppInfo;
import com.syvaria.pushcenter.model.PushMsgInfo;
import com.syvaria.pushcenter.util.CombinedLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushMsgBiz {
    private static final String TAG = "PushCenter_PushMsgBiz";
    private static CombinedLog jjlog = new CombinedLog(TAG);
    /**
     * One minute in milliseconds; getInitDelayTime multiplies it by the retry step.
     */
    private static final long DELAY_INTERVAL_TIME = 1*60*1000; //1 min
    /**
     * Static and read by the init task each time it runs; activate replaces it with a
     * copy-on-write copy, so later changes to the caller's list do not reach refitSubTypeList.
     */
    private static List<PushAppInfo> sPushAppList;
    
    private static volatile PushMsgBiz mInstance;
    private static Object mLocker = new Object();
    
    private PushCenterDB mDb;
    private Handler mMainHandler;
    /**
     * Retry step used by getInitDelayTime; it starts at 1 and activate resets it to 1.
     */
    private int mInitCount = 1;

    private interface CallBack {
        public void onResult(String openId);
    }
    
    public static PushMsgBiz getInstance(){
        if(mInstance == null){
            synchronized (mLocker) {
                if(mInstance == null){
                    mInstance = new PushMsgBiz();
                }
            }
        }
        return mInstance;
    }
    
    private PushMsgBiz(){
        mDb = new PushCenterDB(AppEnv.context);
        mMainHandler = new Handler(AppEnv.context.getMainLooper());
    }
    
    public void activate(List<PushAppInfo> pushAppList){
        jjlog.debug("做真正的激活推送服务的操作,前奏，activate被调用");
        // A null list leaves the current connection untouched, because the return comes before
        // close.
        if(pushAppList == null){
            jjlog.debug("pushAppList为空，无法激活推送服务");
            return;
        }
        // 先关闭
        MessageCenter.getInstance().close();
        
        //赋值
        mInitCount = 1;
        sPushAppList = new CopyOnWriteArrayList<PushAppInfo>(pushAppList);

        // Posting rather than running lets the task first remove any pending run of itself, so an
        // earlier retry chain does not continue alongside the new one.
        mMainHandler.post(CIRCULARLY_INIT_TASK);
    }
    
    /**
     * Delivers the openId on the main thread in both branches: directly from the logged-in user,
     * or after a user-info request, passing null when that request yields no user.
     */
    private void asyncGetOpenId(final CallBack callback) {
        final SyvariaUCUser syvariaUser = SyvariaUCManager.getInstance().getLoggedUser();
        if (syvariaUser == null) {
            SyvariaUCManager.getInstance().getUserInfo(new ResultCallback<SyvariaUCManager.UserResult>() {
                @Override
                public void onResult(final SyvariaUCManager.UserResult result) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SyvariaUCUser user = result.getUser();
                            if(user != null){
                                callback.onResult(user.getOpenId());
                            }else{
                                callback.onResult(null);
                            }
                        }
                    });
                }
            });
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(syvariaUser.getOpenId());
                }
            });
        }
    }
    
    private Runnable CIRCULARLY_INIT_TASK = new Runnable() {
        
        @Override
        public void run() {
            // Removes any other pending run of this task so only one retry chain stays queued.
            mMainHandler.removeCallbacks(this);
            
            asyncGetOpenId(new CallBack() {
                
                @Override
                public void onResult(String openId) {
                    jjlog.debug("prepare, init推送服务,openId = "+ openId);
                    List<String> pushAppList = refitSubTypeList(sPushAppList);
                    MessageCenter.prepare(AppEnv.context);
                    MessageCenter.getInstance().init(MSG_LISTENER, openId, pushAppList, true);
                } 
            });
            // The next retry is scheduled right away, before the openId arrives, so only onBind
            // ends the loop.
            mMainHandler.postDelayed(this, getInitDelayTime());
        }
    };
    
    private IMsgListener MSG_LISTENER = new IMsgListener() {

        @Override
        public void onResult(PushData result) {
            jjlog.debug("onResult-------收到数据可以输出 result = "+ result);
            
            DigestMsgBiz.getInstance().digestPushData(result);
        }

        @Override
        public void onError(int errCode) {
            jjlog.debug("onError-------出错了 errCode = "+ errCode);
        }

        @Override
        public void onConnected() {
            jjlog.debug("onConnected-------连接成功，个推表示收到了clientId的广播；极简表示收到init信息");
        }

        @Override
        public void onClosed() {
            jjlog.debug("onClosed-------关闭成功");
        }

        @Override
        public void onBind() {
            jjlog.debug("onBind-------绑定成功，上报clientId， openId成功");
            
            // Binding succeeded, so the retries started by activate stop here.
            mMainHandler.removeCallbacks(CIRCULARLY_INIT_TASK);
        }

        @Override
        public void onUnbind() {
            jjlog.debug("onUnbind-------解绑成功");
        }

        @Override
        public void onStateChanged(boolean isOnline) {
            jjlog.debug("onStateChanged-------状态发生变化, isOnline = "+ isOnline);
        }
        
    };
    
    /**
     * Returns false for null and for a mid already in the database, so callers can skip
     * duplicates; otherwise returns the insert result.
     */
    public boolean insertMsgInfo(PushMsgInfo msgInfo){
        if(msgInfo == null){
            return false;
        }
        if(mDb.checkMsgRepeated(msgInfo.mid)){
            return false;
        }
        return mDb.insertMsgInfo(msgInfo);
    }
    
    /**
     * Builds one subscription string per distinct subType,maxMsgId key, appending the apps' extra
     * info joined with a bar. Two apps with subType news, max id 42 and extras a and b give
     * news,42,a|b; with no extras the string is just news,42.
     */
    private List<String> refitSubTypeList(List<PushAppInfo> pushAppList){
        List<String> subTypeExtraInfoList = new ArrayList<String>();
        Map<String, String> subTypeOrExtraInfoMap = new HashMap<String, String>();
        
        for(PushAppInfo pushAppInfo : pushAppList){
            if(pushAppInfo == null){
                continue;
            }
            String subType = pushAppInfo.subType;
            long maxMsgId = PushAppBiz.getInstance().getMaxMsgIdByType(subType);
            String extraInfo = PushAppBiz.getInstance().getExtraInfoByTypeAndPkgName(pushAppInfo.pkgName, subType);
            
            String typeMsgId = subType +","+ maxMsgId;
            // For an existing key, two non-empty extras are joined; otherwise whichever one is
            // non-empty is kept.
            if(subTypeOrExtraInfoMap.keySet() != null && subTypeOrExtraInfoMap.keySet().contains(typeMsgId)){
                String existedExtraInfo = subTypeOrExtraInfoMap.get(typeMsgId);
                if(!TextUtils.isEmpty(extraInfo) && !TextUtils.isEmpty(existedExtraInfo)){
                    subTypeOrExtraInfoMap.put(typeMsgId, existedExtraInfo+"|"+extraInfo);
                }else if(TextUtils.isEmpty(existedExtraInfo)){
                    subTypeOrExtraInfoMap.put(typeMsgId, extraInfo);
                }else if(TextUtils.isEmpty(extraInfo)){
                    subTypeOrExtraInfoMap.put(typeMsgId, existedExtraInfo);
                }
                continue;
            }
            subTypeOrExtraInfoMap.put(typeMsgId, extraInfo);
        }
        
        // HashMap order is unspecified, so the order of the returned strings can vary between
        // runs.
        for(Map.Entry<String, String> entry : subTypeOrExtraInfoMap.entrySet()){
            String fitStr;
            String value = entry.getValue();
            if(!TextUtils.isEmpty(value)){
                fitStr = entry.getKey()+","+entry.getValue();
            }else{
                fitStr = entry.getKey();
            }
            if(!subTypeExtraInfoList.contains(fitStr)){
                subTypeExtraInfoList.add(fitStr);
            }
        }
        return subTypeExtraInfoList;
    }
    
    /**
     * The first call returns one interval; later calls double the step, so mInitCount 2, 3 and 4
     * give 4, 6 and 8 minutes. The count grows on every call, so the delay keeps rising until
     * activate resets it.
     */
    private long getInitDelayTime(){
        int initCount = mInitCount;
        if(initCount != 1){
            initCount = initCount << 1;
        }
        jjlog.debug("做真正的激活推送服务的操作，"+ initCount +"分钟后重试～");
        mInitCount ++;
        return initCount * DELAY_INTERVAL_TIME;
    }
}
