/*
 * A service with no behaviour; onBind returns null, so binding is refused.
 */
package com.syvaria.mms.transaction;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SmsService extends Service{
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
