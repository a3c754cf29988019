package com.syvaria.family.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syvaria.family.MyApplication;
import com.syvaria.family.c.ProcessKeeper;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.StringUtil;
import com.syvaria.family.receiver.PhoneStateChangedReceiver;
import com.syvaria.family.ui.widget.CallNotifier;

/**
 * A started service, not a bound one: onBind returns null.
 */
public class SyvariaService extends Service{
	private static final Logger log = Logger.getLogger("SyvariaService");

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		log.info("onCreate");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent,startId);
		log.info("onStart");
		// Only the intent built by startProcessKeeper has no action plus the process_keeper_flag
		// extra. It switches keep-alive off and does nothing more.
		if(intent != null && StringUtil.isEmpty(intent.getAction()) && !StringUtil.isEmpty(intent.getStringExtra("process_keeper_flag"))){
			ProcessKeeper.setKeepAlive(false);
			return;
		}
		// Beyond the keeper intent, an intent without an action carries nothing to handle.
		if(intent == null || intent.getAction() == null){
			return;
		}
		// The show action is handled only while a call is active. The exit action is handled only
		// while none is.
		if(intent.getAction().equals("action.show.start_income_win")){
			if(PhoneStateChangedReceiver.isCallActive()){
				CallNotifier.getInstance().handleIntent(intent);
			}
		}else if(intent.getAction().equals("action.exit.start_income_win")){
			if(!PhoneStateChangedReceiver.isCallActive()){
				CallNotifier.getInstance().showIncome(intent.getStringExtra("income_phonenumber"));
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		log.info("onDestroy");
	}
	
	public static void startProcessKeeper(){
		Intent intent = new Intent(MyApplication.getInstance(), SyvariaService.class);
		// The intent gets no action, which is how onStart tells it apart from the call-window
		// intents.
		intent.putExtra("process_keeper_flag", "process_keeper_flag");
		ProcessKeeper.startKeeper(intent);
	}

	public static void stopProcessKeeper(){
		ProcessKeeper.stopKeeper();
	}
}
