/*
 * Runs background work for the main LAM process as a sticky service that cannot be bound. Each
 * start runs init phase 1, then queues its intent on the background handler until phase 2 is done;
 * the startup action only triggers that init. A packs-ready notice lets LamPackManager apply new
 * packs if it accepts them. A push message announcing new packs wakes the pack updater unless its
 * version is no newer than the current one.
 */
package com.syvaria.lam;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.syvaria.lam.comp.LamEnv;
import com.syvaria.lam.comp.LamPackManager;
import com.syvaria.lam.comp.LamPackUpdaterProxy;
import com.syvaria.lam.model.LamConst;
import com.syvaria.lam.model.LamProcess;
import com.syvaria.lam.model.LamTool;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.EventReporter;

import org.json.JSONObject;

public class LamMainService extends Service {

    private static JLogger logger = JLogger.getLogger("LamWorkService");
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        
        LamEnv.tryInitPhase1(this, LamProcess.MAIN);
        LamEnv.tryInitPhase2Async(new Runnable() {
            @Override
            public void run() {
                // A null intent, as a sticky restart delivers, only performs the init.
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if (LamConst.LAM_APP_SERVICE_ACTION_STARTUP_LAM.equals(action)) {
                    return;
                }
                if (LamConst.INTERNAL_WORK_ACTION_ON_DL_PACKS_READY.equals(action)) {
                    procOnDlPacksReady();
                }
                else if (LamConst.INTERNAL_WORK_ACTION_ON_RECV_PUSH_MSG.equals(action)) {
                    String pushMsg = intent.getStringExtra(
                        LamConst.INTERNAL_WORK_EXTRA_PUSH_MSG);
                
                    procOnRecvPushMsg(pushMsg);
                }
            }
        }, LamEnv.bkgndHandler);
        
        //make sure starting after killed by os.
        return START_STICKY;
    }
    
    private void procOnDlPacksReady() {
        LamPackManager mgr = LamPackManager.getInstance();
        if (mgr.acceptNewPacks()) {
            mgr.applyNewPacks();
        }
    }
    
    private void procOnRecvPushMsg(String pushMsg) {
        try {
            JSONObject jo = new JSONObject(pushMsg);
            // A parse error or a missing cmd throws, and the exception is only logged.
            String cmd = jo.getString("cmd");
            if (LamConst.PUSHJSON_CMD_HAS_NEW_PACKS.equals(cmd)) {
                String newGplVersion = jo.optString(LamConst.PUSHJSON_EXTRA_NEW_GPL_VERSION);
                logger.info("push: has new packs: "+newGplVersion);
                EventReporter.getInstance().writeEvent("push_has_new_packs", newGplVersion, null);
                // An empty or absent version skips the check and always touches the updater. For
                // example, a pushed version equal to the current one returns early.
                if (!TextUtils.isEmpty(newGplVersion)) {
                    if (LamTool.compareVersion(newGplVersion, 
                        LamPackManager.getInstance().getCurGplVer()) <= 0) {
                        return;
                    }
                }
                LamPackUpdaterProxy.getInstance().touch();
            }
        } catch (Exception e) {
            logger.error("proc on recv push msg exception: ", e);
        }
    }

}
