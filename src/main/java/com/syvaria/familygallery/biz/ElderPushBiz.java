package com.syvaria.familygallery.biz;

import android.content.Context;

/**
 * The push of the family album for elderly users: the PushBiz of the :familygallery process.
 * prepare must run before getInstance, which otherwise returns null.
 */
public class ElderPushBiz extends PushBiz {

	private static final Object sInstanceLocker = new Object();
	private static ElderPushBiz sInstance = null;

	private ElderPushBiz(Context context) {
		super(context);
	}

	public static void prepare(Context context) {
		synchronized (sInstanceLocker) {
			if (sInstance == null) {
				PushBiz.prepare(context);
				sInstance = new ElderPushBiz(context);
			}
		}
	}

	public static ElderPushBiz getInstance() {
		return sInstance;
	}

	@Override
	public void activatePushService(boolean isForce) {
		super.activatePushService(isForce);
	}
}
