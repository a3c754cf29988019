package com.syvaria.family.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syvaria.family.MyApplication;
import com.syvaria.family.util.FileNameUtils;
import com.syvaria.family.util.Logger;

/**
 * Singleton receiver that refreshes FileNameUtils whenever external storage is mounted or removed.
 */
public class StorageReceiver extends BroadcastReceiver {
	
	private final static Logger log = Logger.getLogger("StroageReceiver");
	
	private static final Object instanceLock = new Object();
	private static StorageReceiver sharedInstance;
	
	private Object registerLock = new Object();
	private boolean registered = false;


	public static void registerStorageReceiver() {
		getInstance().registerMediaActions();
	}

	public static StorageReceiver getInstance(){
		if (null == sharedInstance) {
			synchronized(instanceLock){
				if (null == sharedInstance) {
					sharedInstance = new StorageReceiver();
				}
			}
		}
		return sharedInstance;
	}

	public void registerMediaActions(){
		synchronized(registerLock){
			// The flag makes repeated calls a no-op. This class offers no unregister, so once
			// registered it stays registered.
			if (!registered){
				IntentFilter iF = new IntentFilter();
				iF.addAction(Intent.ACTION_MEDIA_MOUNTED);
				iF.addAction(Intent.ACTION_MEDIA_REMOVED);
				iF.addDataScheme("file");
				iF.setPriority(Integer.MAX_VALUE);
				MyApplication.getInstance().registerReceiver(this, iF);
				registered = true;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		log.info("onReceiver intent.action="+intent.getAction());
		FileNameUtils.refresh();
	}

}
