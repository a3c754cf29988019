package com.syvaria.family.biz_assist;

import com.syvaria.family.MyApplication;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.StringUtil;
import com.syvaria.family.util.WatcherList;

import java.util.Iterator;

public class ActivatingHelper {

	public interface IActivatingWatcher {
		void onActivatingStatChanged();

		void onActivatingTimer(long remaining);
	}

	static final Logger logger = Logger.getLogger("ActivateHelper");


	private static ActivatingHelper instance = null;
	WatcherList watchers = new WatcherList();
	
	int requestId = (int)System.currentTimeMillis();	// bumped to invalidate callbacks of earlier requests
	ActivatingState state = ActivatingState.INIT;

	private String phone = null;
	private String code = null;
	Runnable timeoutTask = null;

	public static ActivatingHelper getInstance() {
		if (instance == null) {
			instance = new ActivatingHelper();
		}
		return instance;
	}

	private ActivatingHelper() {
	}

	public void addWatcher(IActivatingWatcher watcher) {
		synchronized (watchers) {
			watchers.add(watcher);
		}
	}

	public void removeWatcher(IActivatingWatcher watcher) {
		synchronized (watchers) {
			watchers.remove(watcher);
		}
	}
	
	public ActivatingState getState() {
		return state;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public long getTimeout() {
		return 60000L;
	}

	public long getRemainingTime() {
		long rest =AccountBiz.getInstance().getActivatingRemainingTime();
		return Math.min(rest, 1 * 60 * 1000);
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void reset() {
		resetState(true, true);
	}

	private void resetState(boolean clearInput, boolean postTick) {
		if (state == ActivatingState.INIT) {
			return;
		}
		++requestId;
		removeTimeoutTask();
		
		if (state == ActivatingState.INIT || state == ActivatingState.LOGINING_NOW
				|| state == ActivatingState.SUCCEEDED
				|| state == ActivatingState.FAILED) {
		} else {
			AccountBiz.getInstance().setCredentials(null, null);
			AccountBiz.getInstance().cancelPending();
			AccountBiz.getInstance().resetLogin();
		}
		state = ActivatingState.INIT;
		if (clearInput) {
			this.phone = null;
			this.code = null;
		}
		if (postTick) {
			postTimerTick();
		}
	}

	final void removeTimeoutTask() {
		if (timeoutTask != null) {
			MyApplication.mainHandler.removeCallbacks(timeoutTask);
			timeoutTask = null;
		}
	}

	final void postTimerTick() {
		MyApplication.mainHandler.post(new TimerNotifyTask(this));
	}
	
	public void startActivating(){
		doActivate();
	}

	private void doActivate() {
		if (state != ActivatingState.INIT) {
			resetState(false, false);
		}
		final int currentRequestId = ++requestId;

		ActivatingLoginListener listener = new ActivatingLoginListener(this, currentRequestId);
		
		if(StringUtil.isEmpty(phone)){
			state = ActivatingState.ACTIVATING;
			long serverTimeout = 1 * 60 * 1000;
			AccountBiz.getInstance().activateAuto(serverTimeout, listener);
		} else if(StringUtil.isEmpty(code)){
			state = ActivatingState.ACTIVATING;
			long serverTimeout = 1 * 60 * 1000;
			AccountBiz.getInstance().activateWithPhone(phone, serverTimeout, listener);
		}else {
			state = ActivatingState.VERIFYING_CODE_ONLY;
			AccountBiz.getInstance().verifyCode( phone, code, listener);
		}
		if (state == ActivatingState.ACTIVATING) {
			timeoutTask = new ActivatingTimerTask(this, currentRequestId);
			MyApplication.mainHandler.post(timeoutTask);
		}
	}

	private void notifyTimer(long remaining) {
		synchronized (watchers) {
			watchers.beginIterate();
			final Iterator it = ((Iterable) watchers.items()).iterator();
			while (it.hasNext()) {
				IActivatingWatcher watcher = (IActivatingWatcher) it.next();
				watcher.onActivatingTimer(remaining);
			}
			watchers.endIterate();
		}
	}
}
