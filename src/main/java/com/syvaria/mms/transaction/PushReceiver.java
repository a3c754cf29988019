/*
 * Re-broadcasts each received intent to a single messaging package, chosen by OEM type, so that
 * package handles the push.
 */
package com.syvaria.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.library.log.JLogger;

public class PushReceiver extends BroadcastReceiver
{
    private final static JLogger logger = JLogger.getLogger("PushReceiver");

	@Override
	public void onReceive(Context context, Intent intent)
	{
        logger.debug("onReceive Intent="+intent + " action="+(intent == null ? "" : intent.getAction()));
		// 重新设置 Intent 中的跳转方式和目标应用的包名
		intent.setComponent(null);
		intent.setPackage(getDefaultMmsPackage());
		
		try {
			context.sendBroadcast(intent);
		} catch (Throwable e) {
			
		}
	}
	
	private String getDefaultMmsPackage(){
		if(OemManager.getInstance().getOemType() == OemType.REDMI)
			return "com.syvaria.family.miui.mms";
		else
			return "com.android.mms";
	}

}
