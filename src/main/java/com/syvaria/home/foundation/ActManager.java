/*
 * Keeps a process-wide list of activities in the order they were pushed, behind a lazily created
 * singleton. Callers push and pop activities, read the most recent one, or call exit to finish
 * every activity still held. All list access is synchronized on the list itself.
 */
package com.syvaria.home.foundation;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActManager {
	private static ActManager sInstance;
	private static final Object sInstanceObject = new Object();
	private List<Activity> mActivityStack = new ArrayList<Activity>();
	
	public static ActManager getInstance() {
		synchronized (sInstanceObject) {
			if(sInstance == null) {
				sInstance = new ActManager();
			}
			return sInstance;
		}
	}
	
	private ActManager() {
		
	}
	
	public void push(Activity act) {
		synchronized (mActivityStack) {
			// Duplicates are ignored, so an activity pushed twice keeps its first position.
			if(!mActivityStack.contains(act)) {
				mActivityStack.add(act);
			}
		}
	}
	
	public void pop(Activity act) {
		synchronized (mActivityStack) {
			mActivityStack.remove(act);
		}
	}
	
	public Activity getTopActivity() {
		synchronized (mActivityStack) {
			if(mActivityStack.size() <= 0) {
				return null;
			}
			// Returns the most recently pushed activity still held, or null when the list is empty.
			return mActivityStack.get(mActivityStack.size() - 1);
		}
	}
	
	public void exit() {
		List<Activity> temp;
		synchronized (mActivityStack) {
			// The list is copied and cleared under the lock, then finished outside it, so any pop
			// that runs while activities finish cannot disturb the loop.
			temp = new ArrayList<Activity>(mActivityStack);
			// Reversal makes the newest activity finish first.
			Collections.reverse(temp);
			mActivityStack.clear();
		}
		
		for(Activity act : temp) {
			if (!act.isFinishing()) {
				act.finish();
			}
		}
	}

}
