package com.syvaria.family.ui.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the old picture has faded out, it is hidden (ImageSwitchTask has swapped it to hiddenView).
 */
final class FadeOutListener implements Animation.AnimationListener {
    private final GifImageView2 view;

    FadeOutListener(GifImageView2 view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.hiddenView.setVisibility(View.GONE);
    }
}
