/*
 * Home-screen gadget showing a clock drawn from digit images, a formatted date and the weekday
 * over a day or night background. onFinishInflate finds the child views and calls onResume, which
 * registers a receiver for time ticks, time, timezone and configuration changes and redraws at
 * once; onPause unregisters it. isBinded keeps that registration single, so onResume and onPause
 * may be called repeatedly. Every broadcast redraws both time and date.
 */
package com.syvaria.home.launcher;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherGadgetInfo;
import com.syvaria.home.launcher.util.TimeUtil;
import com.syvaria.home.launcher.util.TimeUtil.TimeFormat;

import java.util.Locale;

public class ScreenWeatherClockIco extends ScreenGadgetIco {
    
    // 时钟资源ID
    private static final int[] TIME_RES_IDS = {
            R.drawable.clock_time_0,
            R.drawable.clock_time_1,
            R.drawable.clock_time_2,
            R.drawable.clock_time_3,
            R.drawable.clock_time_4,
            R.drawable.clock_time_5,
            R.drawable.clock_time_6,
            R.drawable.clock_time_7,
            R.drawable.clock_time_8,
            R.drawable.clock_time_9,
        };
    
    /**
     * Indexed by TimeUtil.getDateWeek, index 0 being the Sunday string; the value must be 0 to 6.
     */
    private static final int[] WEEK_RES = {
        R.string.sunday,
        R.string.monday,
        R.string.tuesday,
        R.string.wensday,
        R.string.thursday,
        R.string.friday,
        R.string.saturday,
    };
    
    // 白天或黑夜
    private static final int STATUS_DAYS  = 1;
    private static final int STATUS_NIGHT = 2;
    
    private View mLayoutBg;
    
    private ImageView mHour1;
    
    private ImageView mHour2;
    
    private ImageView mMinute1;
    
    private ImageView mMinute2;
    
    private TextView mTextDate;
    
    private TextView mTextWeek;
    
    private boolean isBinded = false;
    
    /**
     * Starts at -1, matching neither status, so the first updateTime always sets a background.
     */
    private int mStatus = -1;
    
    public  ScreenWeatherClockIco(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        mLayoutBg = findViewById(R.id.layout_weather_bg);
        
        mHour1 = (ImageView) findViewById(R.id.image_hour1);
        mHour2 = (ImageView) findViewById(R.id.image_hour2);
        
        mMinute1 = (ImageView) findViewById(R.id.image_minute1);
        mMinute2 = (ImageView) findViewById(R.id.image_minute2);
        
        mTextDate = (TextView) findViewById(R.id.text_date);
        mTextWeek = (TextView) findViewById(R.id.text_week);
        // Called last so the first draw uses views already found.
        onResume();
    }
    
    @Override
    public boolean isInTouchMode() {
        return false;
    }
    
    @Override
    public void updateInfo(ItemInfo itemInfo) {
        // Items of other types are ignored and the tag stays as it was.
        if (itemInfo instanceof LauncherGadgetInfo) {
            LauncherGadgetInfo gadgetInfo = (LauncherGadgetInfo) itemInfo;
            setTag(gadgetInfo);
        }
    }

    @Override
    public void onResume() {
        bindReceiver();
        updateTime();
        updateDate();
    }

    @Override
    public void onPause() {
        unbindReceiver();
    }
    
    @SuppressLint("InlinedApi")
    private void bindReceiver() {
        if (!isBinded) {
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_TIME_TICK);
            screenFilter.addAction(Intent.ACTION_TIME_CHANGED);
            screenFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            screenFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            // Registered on the application context, so unbindReceiver must unregister there as
            // well.
            getContext().getApplicationContext().registerReceiver(mReceiver, screenFilter);
            isBinded = true;
        }
    }

    private void unbindReceiver() {
        if (isBinded) {
            getContext().getApplicationContext().unregisterReceiver(mReceiver);
            isBinded = false;
        }
    }

    private  BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 时钟
            updateTime();
            updateDate();
        }
    };
    
    @SuppressWarnings("deprecation")
    private void updateTime() {
         final long currMillis = TimeUtil.getCurTimeInMillis();
         TimeFormat timeFormat = TimeUtil.getTimeFormat(getContext(), currMillis);
         
         // Examples: 24-hour 7 shows 0 then 7; 12-hour 7 hides the first digit and shows 7; 14
         // shows 1 then 4.
         if (timeFormat.hour < 10) {
             if (timeFormat.is24Hour) {
                 mHour1.setVisibility(View.VISIBLE);
                 mHour1.setImageResource(getTimeResId(0));
             } else {
                 mHour1.setVisibility(View.GONE);
             }
             mHour2.setImageResource(getTimeResId(timeFormat.hour % 10));
             
         } else {
             mHour1.setVisibility(View.VISIBLE);
             mHour1.setImageResource(getTimeResId(timeFormat.hour / 10));
             mHour2.setImageResource(getTimeResId(timeFormat.hour % 10));
         }
         
         mMinute1.setImageResource(getTimeResId(timeFormat.minute / 10));
         mMinute2.setImageResource(getTimeResId(timeFormat.minute % 10));
         
         int status;
         // Uses origineHour, not the displayed hour, so 12-hour mode does not change the result;
         // 6:00 through 18:59 counts as day, 19:00 and 5:59 as night.
         if (timeFormat.origineHour >= 6 && timeFormat.origineHour <= 18) {
             status = STATUS_DAYS;
             
         } else {
             status = STATUS_NIGHT;
         }
         
         // 背景图片
         if (mStatus != status) {
             try {
                 mLayoutBg.setBackgroundResource(status == STATUS_NIGHT ? R.drawable.launcher_weather_night : R.drawable.launcher_weather_days);
             } catch (OutOfMemoryError e) {
             }
             mStatus = status;
         }
    } 
    
    private void updateDate() {
        final long currMillis = TimeUtil.getCurTimeInMillis();
        // The date pattern comes from the clock_year_format string and is applied with the default
        // locale.
        String timeStr = TimeUtil.getTimeFormat(currMillis, getContext().getString(R.string.clock_year_format), Locale.getDefault());
        String weekdays = getContext().getString(WEEK_RES[TimeUtil.getDateWeek(getContext(), currMillis)]);
        
        mTextDate.setText(timeStr);
        mTextWeek.setText(weekdays);
    }
    
    private int getTimeResId(int num) {
        // Out-of-range numbers such as -1 or 12 fall back to the image for digit 0.
        return (num < 0 || num >= TIME_RES_IDS.length) ? TIME_RES_IDS[0] : TIME_RES_IDS[num];
    }
}
