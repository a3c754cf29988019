/*
 * Compound view that pairs an animated image with a message, laid out either side by side or
 * stacked. show() drives showAnim and showMsg. Each of these toggles its own child plus the spacer
 * between them, and the spacer is visible only while both children are visible. The message text
 * is chosen each time showMsg(true) runs: a positive resource id first, then a non-empty string,
 * then the default loading string.
 */
package com.syvaria.component.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvaria.component.R;

public class SyvariaLoadingView extends LinearLayout {
    private LinearLayout layoutMain;
    private ImageView ivLoading;
    private TextView tvLoading;
    /**
     * Loaded once in init() with a linear interpolator so it runs at a constant speed.
     */
    private Animation animLoading;
    private int msgResId;
    private String msg;
    private LinearLayout layoutSpace;

    public SyvariaLoadingView(Context context) {
        super(context);
        init(context);
    }

    public SyvariaLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.syvaria_widget_loading, this);
        layoutMain = (LinearLayout) findViewById(R.id.layout_main);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        animLoading = AnimationUtils.loadAnimation(context, R.anim.syvaria_loading_anim);
        animLoading.setInterpolator(new LinearInterpolator());
        layoutSpace = (LinearLayout) findViewById(R.id.layout_space);
    }

    /**
     * Changes the inner layoutMain, not this view. Any value other than VERTICAL, including null,
     * gives a horizontal layout.
     */
    public void setOrientation(Orientation orientation) {
        if (orientation == Orientation.VERTICAL) {
            layoutMain.setOrientation(VERTICAL);
        } else {
            layoutMain.setOrientation(HORIZONTAL);
        }
    }

    /**
     * showAnim runs before showMsg, so the spacer check in showMsg sees the image visibility that
     * has just been set. Hiding sets the whole view to GONE.
     */
    public void show(boolean isShow) {
        this.showAnim(isShow);
        this.showMsg(isShow);
        if (isShow) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Showing the image also makes this view visible, but hiding it leaves this view's own
     * visibility unchanged.
     */
    public void showAnim(boolean isShow) {
        if (isShow) {
            ivLoading.setAnimation(animLoading);
            ivLoading.setVisibility(View.VISIBLE);

            if (tvLoading.getVisibility() == View.VISIBLE) {
                layoutSpace.setVisibility(View.VISIBLE);
            }
            setVisibility(View.VISIBLE);
        }else{
            ivLoading.clearAnimation();
            ivLoading.setVisibility(View.GONE);
            layoutSpace.setVisibility(View.GONE);
        }
    }
    
    public void showMsg(boolean isShow) {
        if (isShow) {
            // Example: after setMsg(R.string.x) and then setMsg("Wait"), "Wait" is shown at once.
            // msgResId is still positive, though, so the next showMsg(true) switches back to the
            // resource text.
            if(msgResId > 0){
                tvLoading.setText(msgResId);
            }else if(!TextUtils.isEmpty(msg)){
                tvLoading.setText(msg);
            }else{
            	tvLoading.setText(R.string.syvaria_text_loading);
            }

            tvLoading.setVisibility(View.VISIBLE);
            if (ivLoading.getVisibility() == View.VISIBLE) {
                layoutSpace.setVisibility(View.VISIBLE);
            }
            setVisibility(View.VISIBLE);

        }else{
            tvLoading.setVisibility(View.GONE);
            layoutSpace.setVisibility(View.GONE);
        }
    }
    
    public TextView getMsgTextView() {
        return tvLoading;
    }
    
    public ImageView getImageView() {
        return ivLoading;
    }

    /**
     * Records the id for later showMsg calls and also displays it immediately.
     */
    public void setMsg(int msgResId) {
        this.msgResId = msgResId;
        tvLoading.setText(msgResId);
    }

    public void setMsg(String msg) {
        this.msg = msg;
        tvLoading.setText(msg);
    }

    public void setImage(int resId) {
        ivLoading.setImageResource(resId);
    }


    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }
}
