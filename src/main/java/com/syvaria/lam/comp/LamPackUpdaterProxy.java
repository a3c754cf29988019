/*
 * Keeps the pack updater service running by starting it periodically with a keep-alive action, and
 * lets callers nudge it with a touch action.
 */
package com.syvaria.lam.comp;

import android.content.Intent;

import com.syvaria.lam.model.LamConst;

public class LamPackUpdaterProxy {
	private static volatile LamPackUpdaterProxy msInstance = null;
	
	public static LamPackUpdaterProxy getInstance() {
        if (msInstance == null) {
            synchronized (LamPackUpdaterProxy.class) {
                if (msInstance == null) {
                	LamPackUpdaterProxy tmp = new LamPackUpdaterProxy();
                    msInstance = tmp;
                }
            }
        }
        
        return msInstance;
    }
	
	private LamPackUpdaterProxy() {
	}
	
	/**
	 * Schedules a runnable that reposts itself: the first send comes after the initial delay, then
	 * one every period. Calling init twice starts two chains.
	 */
	public void init() {
		// 定期启动service以保活
		LamEnv.bkgndHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LamPackUpdaterProxy.this.doSendAction(LamConst.INTERNAL_PACK_UPDATER_ACTION_KEEP_ALIVE);
				LamEnv.bkgndHandler.postDelayed(this, LamConst.MAIN_KEEP_PACK_UPDATER_PERIOD);
			}
		}, LamConst.MAIN_START_PACK_UPDATER_FIRST_DELAY);
	}
	
	public void touch() {
		doSendAction(LamConst.INTERNAL_PACK_UPDATER_ACTION_TOUCH);
	}
	
	/**
	 * Builds an explicit intent by class name. Any exception is printed and swallowed, so callers
	 * never learn that a send failed.
	 */
	private void doSendAction(String action) {
		try {
			Intent ui = new Intent();
			ui.setClassName(LamEnv.appContext, LamConst.PACK_UPDATER_SERVICE_CLASSNAME);
			ui.setAction(action);
			LamEnv.appContext.startService(ui);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
