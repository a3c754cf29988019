/*
 * Shows today's day of the month on a launcher icon as one or two digit images, with the image set
 * and layout chosen by the launcher layout type. getCustonIcon inflates the view, finds both digit
 * views and fills them, so it must run before onResume or any broadcast refresh, since initData
 * touches those views. onResume registers a receiver for time and configuration broadcasts and
 * redraws, and onPause unregisters it. Each broadcast posts initData to AppEnv.mainHandler, so the
 * views are updated on that handler's thread.
 */
package com.syvaria.home.launcher.cicon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.syvaria.common.AppEnv;
import com.syvaria.family.R;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.foundation.ICustomIcon;
import com.syvaria.home.launcher.LauncherLayout;

import java.util.Calendar;

public class CalendarCIcon implements ICustomIcon{

	/**
	 * Digit drawables for layouts other than 4_2, indexed by the digit value, so the ten entries
	 * must stay in order 0 to 9.
	 */
	private static final int DAY_NUMS[] = {R.drawable.icon_calendar_0,R.drawable.icon_calendar_1,R.drawable.icon_calendar_2,
								   		   R.drawable.icon_calendar_3,R.drawable.icon_calendar_4,R.drawable.icon_calendar_5,R.drawable.icon_calendar_6,
								   		   R.drawable.icon_calendar_7,R.drawable.icon_calendar_8,R.drawable.icon_calendar_9};
	
	/**
	 * The same ten digits for the 4_2 layout, in the same index order as DAY_NUMS.
	 */
	private static final int DAY_NUMS_4_2[] = {R.drawable.icon_calendar_0_4_2,R.drawable.icon_calendar_1_4_2,R.drawable.icon_calendar_2_4_2,
									  	      R.drawable.icon_calendar_3_4_2,R.drawable.icon_calendar_4_4_2,R.drawable.icon_calendar_5_4_2,
									  	      R.drawable.icon_calendar_6_4_2,R.drawable.icon_calendar_7_4_2,R.drawable.icon_calendar_8_4_2,
									  	      R.drawable.icon_calendar_9_4_2};
	
	private View mIcon; 
	
	private ImageView mImageIcon1;
	private ImageView mImageIcon2;
	
	private Object mLocker = new Object();
	/**
	 * Day of the month last drawn by initData, or -1 until the first draw.
	 */
	private int mDay = -1;
    /**
     * Guards against double registration and against unregistering a receiver that was never
     * registered, which makes unregisterReceiver throw IllegalArgumentException.
     */
    private boolean mIsBindedReceiver = false;
	/**
	 * ACTION_TIME_TICK fires every minute, so a change of day at midnight shows within about a
	 * minute while the icon is resumed.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AppEnv.mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					initData();
				}
			});
		}
	};
	
	@Override
	public View getCustonIcon() {
		LayoutInflater inflater = LayoutInflater.from(AppEnv.context);
		if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2){
			mIcon = inflater.inflate(R.layout.layout_icon_calendar_4_2,null,false);
		}
		else{
			mIcon = inflater.inflate(R.layout.layout_icon_calendar,null,false);
		}
		
		mImageIcon1 = (ImageView) mIcon.findViewById(R.id.image_1);
		mImageIcon2 = (ImageView) mIcon.findViewById(R.id.image_2);
		
		initData();
		return mIcon;
	}
	
	@Override
	public void onResume() {
		bindReceiver();
		// No broadcasts arrive while paused, so the icon is redrawn on resume in case the day
		// changed meanwhile.
		initData();
	}

	@Override
	public void onPause() {
		unbindReceiver();
	}
	
	private void bindReceiver() {
        // Holding the lock makes the flag check and the registration one step against a concurrent
        // unbind.
        synchronized (mLocker) {
        	Log.d("CalendarCIcon", "bind mIsBindedReceiver=" + mIsBindedReceiver);
            if (mIsBindedReceiver) {
                return;
            }
            
            mIsBindedReceiver = true;
            
            IntentFilter intent = new IntentFilter();
            intent.addAction(Intent.ACTION_TIME_TICK);
            intent.addAction(Intent.ACTION_TIME_CHANGED);
            intent.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            intent.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            
            AppEnv.context.registerReceiver(mReceiver, intent);
        }
    }
	
	private void unbindReceiver() {
        synchronized (mLocker) {
        	Log.d("CalendarCIcon", "unbind mIsBindedReceiver=" + mIsBindedReceiver);
            if (!mIsBindedReceiver) {
                return;
            }
            
            mIsBindedReceiver = false;
            
            AppEnv.context.unregisterReceiver(mReceiver);
        }
    }
	
	private void initData(){
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DATE);
		mDay = day;
		// Splits the day into digits, e.g. 25 gives high 2 and low 5, and 7 gives high 0 and low
		// 7; days run 1 to 31, so high stays within 0 to 3.
		int high = day/10;
		int low = day%10;
		if(high == 0){
			// GONE rather than INVISIBLE, so a one-digit day takes no room for the tens image.
			mImageIcon1.setVisibility(View.GONE);
		}
		else{
			mImageIcon1.setVisibility(View.VISIBLE);
			if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2){
				mImageIcon1.setImageResource(DAY_NUMS_4_2[high]);
			}
			else{
				mImageIcon1.setImageResource(DAY_NUMS[high]);
			}
		}
		if(SettingBiz.getInstance().getLauncherLayoutType() == LauncherLayout.LAYOUT_4_2){
			mImageIcon2.setImageResource(DAY_NUMS_4_2[low]);
		}
		else{
			mImageIcon2.setImageResource(DAY_NUMS[low]);
		}
	}
	
}
