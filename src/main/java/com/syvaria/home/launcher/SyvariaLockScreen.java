package com.syvaria.home.launcher;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvaria.family.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The launcher's own lock screen: a full-screen window with the time and date, gone with a tap on
 * its unlock hint.
 */
public class SyvariaLockScreen extends FrameLayout {

	private final WindowManager mWindowManager;
	private final TextView mTextTime;
	private final TextView mTextDate;
	private boolean mAdded = false;

	public SyvariaLockScreen(Context context) {
		super(context);
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.syvaria_keyguard_screen_tab_unlock, this, true);
		mTextTime = (TextView) findViewById(R.id.text_time);
		mTextDate = (TextView) findViewById(R.id.text_date);
		findViewById(R.id.text_unlock_hint).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}

	public void show() {
		if (mAdded) {
			return;
		}
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				PixelFormat.OPAQUE);
		mWindowManager.addView(this, lp);
		mAdded = true;
		resume();
	}

	public void exit() {
		if (mAdded) {
			mWindowManager.removeView(this);
			mAdded = false;
		}
	}

	/** Shows the current time. */
	public void resume() {
		Date now = new Date();
		mTextTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
		mTextDate.setText(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now));
	}

	public void pause() {
	}
}
