/*
 * Wires a twelve-key on-screen pad: ten digit buttons, a delete button that sends '\b' and an OK
 * button that sends '\n'. Each tap first gives feedback according to system settings, which is a
 * vibration plus a tone for digits, then passes the key character to the registered
 * IKeyboardCallback. A long press on delete asks the callback to clear everything instead. The
 * callback is optional; with none set, taps still give feedback but the key goes nowhere.
 */
package com.syvaria.contact.ui.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syvaria.common.foundation.SoundManager;
import com.syvaria.common.util.AndroidSystemUtil;
import com.syvaria.family.R;

public class KeyboardView extends FrameLayout {
	private View mNum0;
	private View mNum1;
	private View mNum2;
	private View mNum3;
	private View mNum4;
	private View mNum5;
	private View mNum6;
	private View mNum7;
	private View mNum8;
	private View mNum9;
	private View mBtnDelete;
	private View mBtnOk;

	private IKeyboardCallback mCallback;
	
	public interface IKeyboardCallback {
		public void onKey(char key);
		public void onClean();
	}
	
	public KeyboardView(Context context) {
		super(context);
		// Inflation with attachToRoot true has to finish before initView, because every
		// findViewById there searches these inflated children.
		LayoutInflater.from(context).inflate(R.layout.inc_mms_new_sms_keyboard, this, true);
		initView();
	}
	
	public void setCallback(IKeyboardCallback callback) {
		this.mCallback = callback;
	}

	private void initView() {
		mNum0 = findViewById(R.id.btn_dial_num_0);
		mNum1 = findViewById(R.id.btn_dial_num_1);
		mNum2 = findViewById(R.id.btn_dial_num_2);
		mNum3 = findViewById(R.id.btn_dial_num_3);
		mNum4 = findViewById(R.id.btn_dial_num_4);
		mNum5 = findViewById(R.id.btn_dial_num_5);
		mNum6 = findViewById(R.id.btn_dial_num_6);
		mNum7 = findViewById(R.id.btn_dial_num_7);
		mNum8 = findViewById(R.id.btn_dial_num_8);
		mNum9 = findViewById(R.id.btn_dial_num_9);
		mBtnDelete = findViewById(R.id.btn_dial_num_x);
		mBtnOk     = findViewById(R.id.btn_dial_num_j);
		bindNumClick();
	}
	
	private void bindNumClick() {
		// keys and btns are paired by index, so both arrays must keep the same order and length;
		// for example index 10 binds mBtnDelete to '\b'.
		final char keys[] = new char[] {
				'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '\b', '\n'
		};
		View btns[] = new View[] {
				mNum0, mNum1, mNum2, mNum3, mNum4, mNum5, 
				mNum6, mNum7, mNum8, mNum9, mBtnDelete, mBtnOk
		};
		for (int i = 0; i < keys.length; ++i) {
			final char key = keys[i];
			btns[i].setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					vibrate();
					speakKey(key);
					if (mCallback != null) {
						mCallback.onKey(key);
					}
				}
			});
		}
		
		// Returning true consumes the long press, so lifting the finger does not also fire the
		// click listener and send a '\b'.
		mBtnDelete.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (mCallback != null) {
					mCallback.onClean();
				}
				return true;
			}
		});
	}
	
	private void vibrate() {
		// The setting is read on every tap, and a missing value defaults to 1, so vibration is on
		// unless the user turned it off.
		if (Settings.System.getInt(getContext().getContentResolver(),
	            Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) == 1) {
	        AndroidSystemUtil.vibrator(getContext(), new long[] {0, 50});
	    }  
	}

    private void speakKey(char key) {
    	ContentResolver resolver = getContext().getContentResolver();
        // The same default-on rule applies to the dialing tone setting; when it is off, no sound
        // is looked up.
        if (Settings.System.getInt(resolver, Settings.System.DTMF_TONE_WHEN_DIALING, 1) != 1) {
            return;
        }
        int resId = getSoundResId(key);
        // Only digits map to a sound: '\b' and '\n' get -1 from getSoundResId and play nothing.
        if (resId > 0) {
            SoundManager.playSelfSound(getContext(), resId);
        }
    }
    
    private int getSoundResId(char key) {
        final String keys = "0123456789";
        final int [] sounds = new int[] {
            R.raw.s_0,
            R.raw.s_1,
            R.raw.s_2,
            R.raw.s_3,
            R.raw.s_4,
            R.raw.s_5,
            R.raw.s_6,
            R.raw.s_7,
            R.raw.s_8,
            R.raw.s_9,
        };
        // The character's position in keys indexes sounds, so '7' is at index 7 and yields
        // R.raw.s_7; the string and the array must stay aligned.
        int index = keys.indexOf(key);
        if (index < 0) {
            return -1;
        } else {
            return sounds[index];
        }
    }
}
