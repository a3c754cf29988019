/*
 * Builds and shows a toast with a custom view: an optional image above optional text, on a
 * rounded, translucent panel centered on screen. BigToast is a builder whose setters create their
 * image or text view on first use and return the builder for chaining. show() then places
 * whichever views exist into a fresh layout. The two static helpers build a BigToast from an icon
 * and a description and show it at once, leaving out whichever part is absent.
 */
package com.syvaria.library.ui.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    public static class BigToast {
    	/**
    	 * These are size and spacing defaults; text longer than TEXT_LEN_THRES characters gets
    	 * SMALL_TEXTSIZE_SP in show() instead of TEXTSIZE_SP.
    	 */
    	private static float TEXTSIZE_SP = 24;
    	private static float SMALL_TEXTSIZE_SP = 16;
    	private static int TEXT_LEN_THRES = 8;
    	private static int BKCOLOR = 0xC0000000;
    	private static int TEXTCOLOR = 0xFFFFFFFF;
    	private static float MARGIN_SP = 10;
    	private static float CORNER_RADIUS_DP = 10;
    	private static int TOAST_DURATION = Toast.LENGTH_SHORT;
    	
    	private final Context mContext;
        private ImageView mImageView = null;
        private TextView mTextView = null;
        /**
         * Set once the caller chooses a text size, so show() keeps that size instead of applying
         * the length-based default.
         */
        private boolean mSpecTextSizeFlag = false;
        
        public BigToast(Context context) {
            mContext = context;
        }
        
        public BigToast setImageDrawable(Drawable drawable) {
        	prepareImageView();
            mImageView.setImageDrawable(drawable);
            return this;
        }
        
        public BigToast setImageBitmap(Bitmap bitmap) {
        	prepareImageView();
			mImageView.setImageBitmap(bitmap);
			return this;
        }
        
        public BigToast setImageResource(int resid) {
        	prepareImageView();
			mImageView.setImageResource(resid);
			return this;
        }
        
        public BigToast setImageURI(Uri uri) {
        	prepareImageView();
			mImageView.setImageURI(uri);
			return this;
        }
        
        /**
         * Views are created lazily, so show() adds only the parts the caller actually set.
         */
        private void prepareImageView() {
			if (mImageView == null) {
				mImageView = new ImageView(mContext);
			}
		}

		public BigToast setText(CharSequence text) {
			prepareTextView();
			mTextView.setText(text);
			return this;
		}

		public BigToast setText(int resid) {
			prepareTextView();
			mTextView.setText(resid);
			return this;
		}
		
		public BigToast setTextSize(float size) {
			prepareTextView();
			mTextView.setTextSize(size);
			mSpecTextSizeFlag = true;
			return this;
		}
		
		public BigToast setTextSize(int unit, float size) {
			prepareTextView();
			mTextView.setTextSize(unit, size);
			mSpecTextSizeFlag = true;
			return this;
		}
		
		private void prepareTextView() {
			if (mTextView == null) {
				mTextView = new TextView(mContext);
				mTextView.setTextSize(DimUtil.dp2px(mContext, TEXTSIZE_SP));
				mTextView.setTextColor(TEXTCOLOR);
			}
		}
		
		public void show() {
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			// One value serves as the side and top padding and as each child's bottom margin, so
			// the last child's margin supplies the spacing that the zero bottom padding leaves
			// out.
			final int padding = DimUtil.dp2px(mContext, MARGIN_SP);
			
			// Set padding
			layout.setPadding(padding, padding, padding, 0);
			
			// Set background
			final int round = DimUtil.dp2px(mContext, CORNER_RADIUS_DP);
			// Eight radii give one x and y pair per corner, and the null inner shape makes a
			// filled rectangle with all four corners rounded.
			ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(
					new float[] { round, round, round, round, round, round, round, round }, 
					null, null));
			shapeDrawable.getPaint().setColor(BKCOLOR);
			layout.setBackgroundDrawable(shapeDrawable);
			
			// Add image view
			if (mImageView != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, padding);
				layout.addView(mImageView, params);
			}
			
			// Add text view
			if (mTextView != null) {
				// Use smaller text size if text is long
				if (!mSpecTextSizeFlag) {
					CharSequence text = mTextView.getText();
					// For example, text of eight characters keeps size 24, while nine characters
					// drops it to 16.
					boolean useBigText = (text == null || text.length() <= TEXT_LEN_THRES);
					float size = (useBigText ? TEXTSIZE_SP : SMALL_TEXTSIZE_SP);
					mTextView.setTextSize(size);
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, padding);
				layout.addView(mTextView, params);
			}
			
			// The toast's view is the layout built above, centered with no offset and shown for
			// the short duration.
			Toast toast = new Toast(mContext);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(TOAST_DURATION);
			toast.setView(layout);
			toast.show();
		}
    }
    
    /**
     * Show big toast
     * @param context Context
     * @param iconResId Icon resource id
     * @param desc Message's title
     */
    public static void showBigToastEasy(Context context, int iconResId, CharSequence desc) {
        final BigToast toast = new BigToast(context);
        
        // A resource id of 0 means no icon and a null description means no text; if both are
        // absent, only the empty panel is shown.
        if (iconResId != 0) {
        	toast.setImageResource(iconResId);
        }
        if (desc != null) {
        	toast.setText(desc);
        }
        
		toast.show();
    }
    
    /**
     * Show big toast
     * @param context Context
     * @param iconBitmap Icon bitmap
     * @param desc Message's title
     */
    public static void showBigToastEasy(Context context, Bitmap iconBitmap, CharSequence desc) {
        final BigToast toast = new BigToast(context);
        
        if (iconBitmap != null) {
        	toast.setImageBitmap(iconBitmap);
        }
        if (desc != null) {
        	toast.setText(desc);
        }

        toast.show();
    }
}
