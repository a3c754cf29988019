/*
 * Turns each raw push payload into a stored message and a broadcast to the packages registered for
 * its type. digestPushData hands the payload to one background handler thread, so parsing, the
 * database insert, the statistics event and the broadcasts run off the caller's thread, one
 * payload at a time in posting order. A payload stops early when it is null, fails to parse, is
 * rejected by PushMsgBiz.insertMsgInfo or has no registered packages.
 */
package com.syvaria.pushcenter.biz;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.syvaria.library.statistics.EventReporter;
import com.syvaria.model.PushData;
import com.syvaria.pushcenter.AppEnv;
import com.syvaria.pushcenter.model.PushMsgInfo;
import com.syvaria.pushcenter.util.CombinedLog;
import com.syvaria.pushcenter.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class DigestMsgBiz {
    private static final String TAG = "PushCenter_DigestMsgBiz";
    private static CombinedLog jjlog = new CombinedLog(TAG);
    
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile DigestMsgBiz mInstance;
    private static Object mLocker = new Object();
    
    private Handler mBizHandler;
    
    public static DigestMsgBiz getInstance(){
        if(mInstance == null){
            synchronized (mLocker) {
                if(mInstance == null){
                    mInstance = new DigestMsgBiz();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * The worker thread is started here and never quit, so it lives as long as the singleton.
     */
    private DigestMsgBiz(){
        HandlerThread bizThread = new HandlerThread("DigestMsgBiz");
        bizThread.start();
        mBizHandler = new Handler(bizThread.getLooper());
    }
    
    public void digestPushData(final PushData pData){
        mBizHandler.post(new Runnable() {
            @Override
            public void run() {
                handlePushData(pData);
            }
        });
    }
    
    private void handlePushData(PushData pushData){
        if(pushData == null){
            return;
        }
        
        String msg = pushData.data;
        jjlog.debug(msg);
        
        PushMsgInfo pushMsgInfo = JsonUtil.parsePushMsg(msg);
        if(pushMsgInfo == null){
            return;
        }
        
        //Db
        boolean ret = PushMsgBiz.getInstance().insertMsgInfo(pushMsgInfo);
        // A false result includes a message whose mid is already stored, so duplicates are neither
        // counted nor broadcast again.
        if(!ret){
            return;
        }

        // statistics push
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mid", String.valueOf(pushMsgInfo.mid));
        params.put("type", pushMsgInfo.type);
        params.put("seq_no", pushMsgInfo.seq_no);
        EventReporter.getInstance().writeEvent("push_newmsg", null, params);
        
        String pushMsgType = pushMsgInfo.type;
        List<String> pkgNameList = PushAppBiz.getInstance().getPkgNameByType(pushMsgType);
        if(pkgNameList == null || pkgNameList.isEmpty()){
            return;
        }
        
        //Broadcast
        broadcastPushMsg(msg, pushMsgType, pkgNameList);
    }
    
    private void broadcastPushMsg(String pushMsg, String pushMsgType, List<String> pkgNameList){
        Intent intent = new Intent("com.syvaria.pushcenter.ACTION_PUSH_MSG");
        intent.putExtra("push_msg", pushMsg);
        intent.putExtra("push_msg_type", pushMsgType);
        // With a MIME type set, a receiver's intent filter must declare the matching data type;
        // type news gives com.syvaria.pushcenter/news.
        intent.setDataAndType(Uri.EMPTY, "com.syvaria.pushcenter/"+pushMsgType);
        
        // The same Intent is reused and only its target package changes, so each send reaches just
        // one package.
        for(String pkgName : pkgNameList){
            intent.setPackage(pkgName);
            AppEnv.context.sendBroadcast(intent);
        }
    }
    
}
