/*
 * Picks a whole text size within the range whose measured width best fits the given width,
 * stepping one size up or down from a starting size; a bad range, a non-positive width or empty
 * text yield the minimum.
 */
package com.syvaria.library.tools.ui;

import android.text.TextPaint;

public class FontUtil {

	public static int calcFitFontSize(String text, int minTextSize, int maxTextSize,
			int widthSpace, TextPaint paintHint) {
		if (minTextSize >= maxTextSize) {
			return minTextSize;
		}
		if (widthSpace <= 0) {
			return minTextSize;
		}	
		if (text == null || text.length() == 0) {
			return minTextSize;
		}
		
		TextPaint paint = (paintHint != null) ? new TextPaint(paintHint) : new TextPaint();
		// The search starts from the hint's size clamped to the range, so a missing hint starts at
		// the minimum.
		int fontSize = (paintHint != null) ? (int) paintHint.getTextSize() : 0;
		if (fontSize < minTextSize) {
			fontSize = minTextSize;
		} else if (fontSize > maxTextSize) {
			fontSize = maxTextSize;
		}
		
		paint.setTextSize(fontSize);
		int width = (int) paint.measureText(text);
		if (width == widthSpace) {
			return fontSize;
		} else if (width < widthSpace) {
			while (true) {
				if (fontSize >= maxTextSize) {
					break;
				}
				fontSize += 1;
				paint.setTextSize(fontSize);
				width = (int) paint.measureText(text);
				if (width < widthSpace) {
					continue;
				}
				// On overshoot, step back to the last size that fit; for example, sizes 13 and 14
				// measuring 98 and 103 in a width of 100 give 13.
				if (width != widthSpace) {
					fontSize -= 1;
				}
				break;
			}
			return fontSize;
		} else if (width > widthSpace) {
			while (true) {
				// Stops at the minimum even if the text is still too wide.
				if (fontSize <= minTextSize) {
					break;
				}
				fontSize -= 1;
				paint.setTextSize(fontSize);				
				width = (int) paint.measureText(text);
				if (width > widthSpace) {
					continue;
				}
				break;
			}
			return fontSize;
		}
		return fontSize;
	}
}
