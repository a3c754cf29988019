/*
 * Singleton that builds a restore command text and sends it by SMS. createRestoreCmd places the
 * encoded command into the restore_cmd string resource, and restore sends any text to a phone
 * number.
 */
package com.syvaria.familygallery.biz;

import android.content.Context;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.R;
import com.syvaria.familygallery.foundation.RemoteCommand;
import com.syvaria.account.biz.utils.SmsUtil;

public class RemoteBiz {

	private static volatile RemoteBiz _instance;
	private static final Object _instanceLocker = new Object();

	public static RemoteBiz getInstance() {
		if (_instance == null) {
			synchronized (_instanceLocker) {
				if (_instance == null) {
					_instance = new RemoteBiz();
				}
			}
		}
		return _instance;
	}

	private Context mContext;

	private RemoteBiz() {
		mContext = AppEnv.app.getContext();
	}

	public String createRestoreCmd() {
		String cmd = RemoteCommand.encode('1');
		String code = mContext.getString(R.string.restore_cmd, cmd);
		return code;
	}

	/**
	 * Returns whatever SmsUtil.sendSms reports for the send.
	 */
	public boolean restore(String phoneNumber, String restoreCmd) {
		return SmsUtil.sendSms(mContext, phoneNumber, restoreCmd);
	}
}
