/*
 * Covers its area with a loading screen whose icon rotates while loading and which takes every
 * touch. loading makes it visible and starts the rotation only from GONE. finish fades it out over
 * 300 ms, and when the fade ends it stops the rotation and sets GONE.
 */
package com.syvaria.home.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.syvaria.family.R;

public class LauncherLoadView extends RelativeLayout {
    
    private View mImgLoadingIco;

    public LauncherLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onFinishInflate() {
        // The icon is found only after inflation, so loading must not be called before this.
        this.mImgLoadingIco = findViewById(R.id.img_loading_ico);
    }
    
    public void loading() {
        // A pending fade out is dropped so that it can't hide the cover again.
        Animation fade = this.getAnimation();
        if(fade != null) {
            fade.setAnimationListener(null);
            this.clearAnimation();
        }
        
        if(this.getVisibility() != View.GONE) {
            // During a fade the view is still VISIBLE, so after the fade is cancelled this return
            // keeps the cover up with the icon's rotation still running.
            return ;
        }
        
        this.setVisibility(View.VISIBLE);
        
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading_rotate);
        this.mImgLoadingIco.startAnimation(anim);
    }

    public void finish() {
        if(this.getVisibility() != View.VISIBLE) {
            return ;
        }
        
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            
            @Override
            public void onAnimationStart(Animation animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animation animation) {
                mImgLoadingIco.clearAnimation();
                setVisibility(View.GONE);
            }
        });
        this.clearAnimation();
        this.startAnimation(anim);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes every touch, so neither the children nor views behind the cover
        // receive it while it is visible.
        return true;
    }
}
