/*
 * Shows a day number as an image composed from per-digit drawables. setDay rebuilds the bitmap
 * only when the day changes, and createDayImage splits the day into tens and units digits and
 * draws them onto one canvas.
 */
package com.syvaria.family.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvaria.family.R;
import com.syvaria.family.util.DrawableUtils;
import com.syvaria.family.util.Logger;

public class LockDayView extends ImageView {

	private static final Logger log = Logger.getLogger("LockDayView");
	
	/**
	 * Index equals the digit drawn, 0 to 9.
	 */
	private static final int[] dayIconIds = {
										 R.drawable.ico_lock_day_0,
										 R.drawable.ico_lock_day_1,
										 R.drawable.ico_lock_day_2,
										 R.drawable.ico_lock_day_3,
										 R.drawable.ico_lock_day_4,
										 R.drawable.ico_lock_day_5,
										 R.drawable.ico_lock_day_6,
										 R.drawable.ico_lock_day_7,
										 R.drawable.ico_lock_day_8,
										 R.drawable.ico_lock_day_9,										 
										};
	
	/**
	 * Starts at -1 so the first setDay call with day 0 or above builds an image.
	 */
	private int day = -1;
	
	public LockDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDay(int day) {
		log.debug("setDay day=" + day);
		// Setting the same day again keeps the current bitmap without rebuilding.
		if (day != this.day) {
			this.day = day;
			setImageBitmap(createDayImage());
		}
	}
	
	private Bitmap createDayImage() {
		Bitmap newImage = null;
		try {
			// For example, day 27 gives tens 2 and units 7.
			int theTen = day / 10;
			int theUnit = day % 10;
			log.debug("decade=" + theTen + " theUnit=" + theUnit);
			Paint mPaint = new Paint();
			mPaint.setAntiAlias(true);			
			Bitmap unitBitmap = DrawableUtils.toBitmap(getResources().getDrawable(dayIconIds[theUnit]));
			// Only tens 1 to 3 are drawn, so day 45 shows just the 5 and day 7 just the 7.
			if (theTen > 0 && theTen <= 3) {
				Bitmap tenBitmap = DrawableUtils.toBitmap(getResources().getDrawable(dayIconIds[theTen]));
				
				// the two digit images overlap by 10 pixels
				newImage = Bitmap.createBitmap(tenBitmap.getWidth() + unitBitmap.getWidth() - 10, unitBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas newImageCanvas = new Canvas(newImage);
				newImageCanvas.drawBitmap(tenBitmap, 0, 0, mPaint);
				// The units digit is drawn over the last 10 pixels of the tens digit, and the
				// canvas height follows the units bitmap only.
				newImageCanvas.drawBitmap(unitBitmap, tenBitmap.getWidth() - 10, 0, mPaint);
			} else {
				newImage = Bitmap.createBitmap(unitBitmap.getWidth(), unitBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas newImageCanvas = new Canvas(newImage);
				newImageCanvas.drawBitmap(unitBitmap, 0, 0, mPaint);
			}	
		} catch (Exception e) {
			// Any exception, such as from a negative day making a negative index, returns null,
			// which setDay passes to setImageBitmap.
			log.debug("createDayImage error=" + e);
			newImage = null;
		}

		return newImage;
	}
}
