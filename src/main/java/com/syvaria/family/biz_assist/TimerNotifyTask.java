package com.syvaria.family.biz_assist;

import com.syvaria.family.biz_assist.ActivatingHelper.IActivatingWatcher;

import java.util.Iterator;

/**
 * Tells the watchers the activation's state and remaining time.
 */
final class TimerNotifyTask implements Runnable {
	private final ActivatingHelper helper;

	TimerNotifyTask(ActivatingHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		long remaining = helper.getRemainingTime();
		synchronized (helper.watchers) {
			helper.watchers.beginIterate();
			Iterator it = ((Iterable) helper.watchers.items()).iterator();
			while (it.hasNext()) {
				IActivatingWatcher watcher = (IActivatingWatcher) it.next();
				watcher.onActivatingTimer(remaining);
				watcher.onActivatingStatChanged();
			}
			helper.watchers.endIterate();
		}
	}
}
