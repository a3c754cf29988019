/*
 * Picks the text size of a TextView, in whole pixels, so that its text measured as one run fits
 * the view's width minus padding, clamped between the given bounds. The fit runs once at setup and
 * again after every text change and every global layout, each time through two chained posts to
 * the view's queue.
 */
package com.syvaria.library.tools.ui;

import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class UiUtil {
	
	
	/**
	 * Both bounds are pixel sizes, because the result is applied with COMPLEX_UNIT_PX; each call
	 * registers a new watcher and layout listener.
	 */
	public static void autoFitTextView(final TextView textView, final int minTextSize, final int maxTextSize){
		final Runnable autoFitR = new Runnable() {
			@Override
			public void run() {
				CharSequence text = textView.getText();
				if (text == null || text.length() == 0) {
					return;
				}

				float curTextSizeF = textView.getTextSize();
				int curTextSize = (int) (curTextSizeF + 0.5);
				if (minTextSize == maxTextSize) {
					if (curTextSize != minTextSize) {
						textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
					}
					return;
				}

				TextPaint textPaint = new TextPaint(textView.getPaint());
				float needWidth = textPaint.measureText(text, 0, text.length());
				float totalWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

				if ((int) needWidth == (int) totalWidth) {
					return;
				}

				// This is a proportional first guess: a 20px size needing 250px in 200px gives 16,
				// plus one, so 17.
				int textSize = (int) (curTextSizeF * totalWidth / needWidth + 0.5) + 1; // 加1， 为防止向下取整造成与测量宽度不一致
				if (textSize < minTextSize) {
					textSize = minTextSize;
				} else if (textSize > maxTextSize) {
					textSize = maxTextSize;
				}

				// Growing stops at the first size that overflows. The shrink loop then steps back
				// to the largest size that fits, or stops at minTextSize.
				while (textSize < maxTextSize) { // 递增计算
					textPaint.setTextSize(textSize);
					needWidth = textPaint.measureText(text, 0, text.length());
					if (needWidth > totalWidth) { // 超过了
						break;
					}
					textSize += 1;
				}

				while (textSize > minTextSize) {
					textPaint.setTextSize(textSize);
					needWidth = textPaint.measureText(text, 0, text.length());
					if (needWidth <= totalWidth) {
						break;
					}
					textSize -= 1;
				}

				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		};
		// Posting this runnable, which posts again, makes the fit run only after messages already
		// queued at the first post.
		final Runnable posterR = new Runnable() {
			@Override
			public void run() {
				textView.post(autoFitR);
			}
		};
		
		textView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				textView.post(posterR);
			}
		});
		
		// The fit's own size change can trigger another layout, and so another pass.
		textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				textView.post(posterR);
			}
		});
		
		textView.post(posterR);
		
	}

}
