package com.syvaria.home.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.syvaria.family.R;

/**
 * An image-based checkbox with four drawables picked by checked × enabled. The listener is
 * notified only on real changes.
 */
public class SyvariaCheckBox extends ImageView {

    /**
     * Interface definition for a callback to be invoked when the checked state of a compound button
     * changed.
     */
    public static interface OnCheckedChangeListener {
        /**
         * Called when the checked state of a compound button has changed.
         * 
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked The new checked state of buttonView.
         */
        void onCheckedChanged(View buttonView, boolean isChecked);
    }

    private OnCheckedChangeListener mCheckedChangeListener = null;

    private boolean                 mChecked               = false;

    public SyvariaCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap flips the state through setChecked(), so taps and code share the same
                // notification path.
                setChecked(!mChecked);
            }
        });
        updateDrawableState();
    }

    public void setChecked(boolean checked) {
        // Setting the same value does not call the listener.
        if (this.mChecked == checked) {
            return;
        }

        this.mChecked = checked;

        if (this.mCheckedChangeListener != null) {
            // The listener runs before the image is refreshed. isChecked() already returns the new
            // value at that point.
            this.mCheckedChangeListener.onCheckedChanged(this, checked);
        }

        this.updateDrawableState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Refreshed here because enabled picks the drawable variant.
        this.updateDrawableState();
    }

    public boolean isChecked() {
        return mChecked;
    }

    private void updateDrawableState() {
        this.setImageResource(mChecked ? (isEnabled() ? R.drawable.common_checkbox_enable
                : R.drawable.common_checkbox_enable_disable) : (isEnabled() ? R.drawable.common_checkbox_disable
                : R.drawable.common_checkbox_disable_disable));
    }

    /**
     * Register a callback to be invoked when the checked state of this button changes.
     * 
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mCheckedChangeListener = listener;
    }
}
