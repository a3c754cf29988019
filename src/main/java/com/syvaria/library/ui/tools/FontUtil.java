/*
 * Picks an integer text size at which a string's measured width comes as close as possible to a
 * target width without passing it, kept between a min and max size. It starts from the given
 * paint's current size clamped into that range, measures on a copy of the paint, and steps one
 * size unit at a time up or down until the width crosses the target or a limit is hit.
 */
package com.syvaria.library.ui.tools;

import android.text.TextPaint;

/**
 * Font tool
 */
public class FontUtil {  
    /**
     * Calculate suitable font size to match content within target width.
     * 
     * @param content Content to be calculated
     * @param minSize Minimum font size
     * @param maxSize Maximum font size
     * @param targetWidth Target width
     * @param paint Font paint
     * @return Suitable font size
     */
    public static int calcFitFontSize(String content, int minSize, int maxSize, int targetWidth, TextPaint paint) {
    	// An empty or inverted range, a non-positive width, or null or empty text returns minSize
    	// without measuring anything.
    	if (minSize >= maxSize) {
    		return minSize;
    	}
    	
    	if (targetWidth <= 0) {
    		return minSize;
    	}
    	
        if (content == null || content.length() == 0) {
            return minSize;
        }

        // Sizes are tried on a copy, so the caller's paint keeps its own text size.
        TextPaint checkPaint = (paint != null ? new TextPaint(paint) : new TextPaint());

        int preSize = 0;
        if (paint != null) {
        	preSize = (int)paint.getTextSize();
        }
        
        int fontSize = preSize;
        if (fontSize < minSize) {
        	fontSize = minSize;
        } else if (fontSize > maxSize) {
        	fontSize = maxSize;
        }

        checkPaint.setTextSize(fontSize);
        
        int nWdith = (int)checkPaint.measureText(content);
        if (nWdith == targetWidth) {
            return fontSize;
        }

        if (nWdith < targetWidth) {
            while (fontSize < maxSize) {
                fontSize++;
                checkPaint.setTextSize(fontSize);
                nWdith = (int)checkPaint.measureText(content);
                if (nWdith < targetWidth) {
                    continue;
                } else if (nWdith == targetWidth) {
                    return fontSize;
                } else {
                    // Overshooting means the previous size was the largest that fit; e.g. with
                    // target 100, if size 25 measures 101 then 24 is returned.
                    return (fontSize - 1);
                }
            }
        } else if (nWdith > targetWidth) {
            while (fontSize > minSize) {
                fontSize--;
                checkPaint.setTextSize(fontSize);
                nWdith = (int)checkPaint.measureText(content);
                if (nWdith > targetWidth) {
                    continue;
                } else {
                    return fontSize;
                }
            }
        }

        // Reached when a loop hits maxSize or minSize without crossing the target; at minSize the
        // text can still be wider than the target.
        return fontSize;
    }
}
