package com.syvaria.home.biz;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.util.LinkedList;

/**
 * Runs queued runnables on the main thread one per message, so that the binding of many items
 * leaves the main thread free between them. cancel() drops what has not run yet.
 */
public class DeferredHandler {
	private final LinkedList<Runnable> mQueue = new LinkedList<Runnable>();
	private final MessageQueue mMessageQueue = Looper.getMainLooper().getQueue();
	private final Impl mHandler = new Impl();

	private class Impl extends Handler implements MessageQueue.IdleHandler {
		Impl() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			Runnable r;
			synchronized (mQueue) {
				if (mQueue.size() == 0) {
					return;
				}
				r = mQueue.removeFirst();
			}
			r.run();
			synchronized (mQueue) {
				scheduleNextLocked();
			}
		}

		@Override
		public boolean queueIdle() {
			handleMessage(null);
			return false;
		}
	}

	private class IdleRunnable implements Runnable {
		private final Runnable mRunnable;

		IdleRunnable(Runnable r) {
			mRunnable = r;
		}

		@Override
		public void run() {
			mRunnable.run();
		}
	}

	/** Schedules r to run on the main thread after the runnables queued before it. */
	public void post(Runnable r) {
		synchronized (mQueue) {
			mQueue.add(r);
			if (mQueue.size() == 1) {
				scheduleNextLocked();
			}
		}
	}

	/** Schedules r to run when the main thread is idle. */
	public void postIdle(final Runnable r) {
		post(new IdleRunnable(r));
	}

	public void cancel() {
		synchronized (mQueue) {
			mQueue.clear();
		}
	}

	private void scheduleNextLocked() {
		if (mQueue.size() > 0) {
			Runnable peek = mQueue.getFirst();
			if (peek instanceof IdleRunnable) {
				mMessageQueue.addIdleHandler(mHandler);
			} else {
				mHandler.sendEmptyMessage(1);
			}
		}
	}
}
