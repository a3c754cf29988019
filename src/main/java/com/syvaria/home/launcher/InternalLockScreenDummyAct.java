/*
 * Keeps at most one transparent instance of this activity alive: the static open starts it, close
 * finishes it, and isOpened decides whether a newly created instance may stay. single tracks the
 * live instance and singleResumed the one currently resumed. open uses singleResumed to skip
 * restarting an instance that is already in the foreground.
 */
package com.syvaria.home.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.R;

public class InternalLockScreenDummyAct extends Activity{

	private static InternalLockScreenDummyAct single = null;
	private static InternalLockScreenDummyAct singleResumed = null;
	private static boolean isOpened = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTheme().applyStyle(R.style.theme_transparent_background, true);
		// Finishes any earlier instance first. It then finishes itself if close ran before this
		// instance was created, so a late start does not leave it on screen.
		InternalLockScreenDummyAct old = single;
		if(old != null) {
			single = null;
			singleResumed = null;
			if(!old.isFinishing()) {
				old.finish();
			}
		}
		
		if(!isOpened) {
			finish();
			return;
		}

		single = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(this == single) {
			singleResumed = this;
		}
	}

	@Override
	protected void onPause() {
		if(singleResumed == this) {
			singleResumed = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if(single == this) {
			single = null;
			singleResumed = null;
		}

		super.onDestroy();
	}
	
	public static void open(Context context) {
		isOpened = true;
		//少数手机在activity处于onpause时启动activity界面会闪烁，所以这里不对于已经处于onresume状态时进行启动
		if(singleResumed == null) {
			// isOpened is already set before this block, so a skipped start or one whose exception
			// is swallowed still leaves it true.
			try {
				Intent it = new Intent(context, InternalLockScreenDummyAct.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				
				//For Compat
				it.addFlags(0x00010000/*Intent.FLAG_ACTIVITY_NO_ANIMATION*/); 
				it.addFlags(0x40000000/*Intent.FLAG_ACTIVITY_NO_HISTORY*/); 
				it.addFlags(0x00040000/*Intent.FLAG_ACTIVITY_NO_USER_ACTION*/); 
				
				//Start this activity
				context.startActivity(it);
			} catch (Exception e) {
			}
		}
	}
	
	public static void close() {
		isOpened = false;
		InternalLockScreenDummyAct old = single;
		if(old != null) {
			single = null;
			singleResumed = null;
			old.finish();
			old.overridePendingTransition(0, 0);
		}
	}

}
