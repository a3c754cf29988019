/*
 * Base frame for launcher item icons that adds shared behaviour: a delayed press and release
 * animation driven by a touch listener that never consumes events, and a staggered bounce for when
 * items load. It also launches activities with a transition and a usage event, and feeds a single
 * listener with old and new bounds on each layout. Subclasses supply onResume, onPause and
 * updateInfo, and allowDrag decides draggability from the tag set on the view.
 */
package com.syvaria.home.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.syvaria.family.R;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.biz.model.LauncherContactInfo;
import com.syvaria.home.biz.model.LauncherFolderInfo;
import com.syvaria.library.statistics.EventReporter;

import java.util.HashMap;

public abstract class ItemIcon extends FrameLayout {
    public static final int MOVEMENT_ANIMATION_DURATION = 300;

    public interface OnLayoutChangeListener {
        void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom);
    }

    private boolean mIsEnableTranslateAnimation = true;
    private OnLayoutChangeListener mLayoutChangeListener;
    private int mLastLeft, mLastTop, mLastRight, mLastBottom;

    public ItemIcon(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // mTouchListener, mViewOnTouchStartTask and mHandler are field initializers, which run
        // before this constructor body, so the listener and everything it uses are already
        // non-null here.
        setOnTouchListener(mTouchListener);
        setFocusable(false);
    }

    /**
     * The usage event is written only when the intent names an explicit component, so intents
     * resolved by action alone start normally but are not reported. The transition is applied only
     * when context is an Activity.
     */
    public void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_nothing);
        }

        HashMap<String, String> eventDatas = new HashMap<String, String>();
        if (intent.getComponent() != null) {
            eventDatas.put("package", intent.getComponent().getPackageName());
            eventDatas.put("class", intent.getComponent().getClassName());
            EventReporter.getInstance().writeEvent("launcher_use_time", null, eventDatas);
        }
    }

    public boolean allowDrag() {
        // Only app, contact and folder items are draggable. An untagged icon or any other tag
        // returns false.
        Object tagObj = getTag();
        return null != tagObj && (tagObj instanceof LauncherAppInfo || tagObj instanceof LauncherContactInfo || tagObj instanceof LauncherFolderInfo);
    }

    public void setEnableTranslateAnimation(boolean val) {
        mIsEnableTranslateAnimation = val;
    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract void updateInfo(ItemInfo itemInfo);

    public void updateUnread(int unreadCount) {
    }

    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false here and at the end leaves the event unconsumed, so normal click and
            // long-click handling still sees every touch.
            if (!v.isClickable()) {
                return false;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // press animation starts only after a short delay
                    mHandler.removeCallbacks(mViewOnTouchStartTask);
                    mHandler.postDelayed(mViewOnTouchStartTask, 100);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancelling the pending press means a tap shorter than 100 ms never shows the
                    // pressed state, but the release animation below still plays.
                    mHandler.removeCallbacks(mViewOnTouchStartTask);
                    onViewTouched(false);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private Runnable mViewOnTouchStartTask = new Runnable() {

        @Override
        public void run() {
            onViewTouched(true);
        }

    };

    /**
     * Created with the constructing thread's Looper, so the delayed press task runs on the UI
     * thread when the view is built there.
     */
    private Handler mHandler = new Handler();

    /**
     * allowClickAnim is true by default, so the animated path runs unless a subclass overrides it
     * to fall back to a plain invalidate.
     */
    private void onViewTouched(boolean isPress) {
        if (allowClickAnim()) {
            playAnimationOnTouch(isPress);
        } else {
            setValueOnTouch(isPress);
        }
    }

    @SuppressLint("NewApi")
    public void startLoadAnimation(long offset) {
        float scale[] = {1.0f, 0.95f, 1.0f, 0.97f, 1.0f, 0.99f, 1.0f};
        {
            AnimationSet animationSet = new AnimationSet(true);

            ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setDuration(200);
            scaleAnimation1.setStartOffset(0);
            ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation2.setDuration(200);
            scaleAnimation2.setStartOffset(200);
            ScaleAnimation scaleAnimation3 = new ScaleAnimation(1.0f, 0.97f, 1.0f, 0.97f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation3.setDuration(200);
            scaleAnimation3.setStartOffset(400);
            ScaleAnimation scaleAnimation4 = new ScaleAnimation(1.0f, 1.03f, 1.0f, 1.03f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation4.setDuration(200);
            scaleAnimation4.setStartOffset(600);
            ScaleAnimation scaleAnimation5 = new ScaleAnimation(1.0f, 0.99f, 1.0f, 0.99f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation5.setDuration(200);
            scaleAnimation5.setStartOffset(800);
            ScaleAnimation scaleAnimation6 = new ScaleAnimation(1.0f, 1.01f, 1.0f, 1.01f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation6.setDuration(200);
            scaleAnimation6.setStartOffset(1000);

            animationSet.addAnimation(scaleAnimation1);
            animationSet.addAnimation(scaleAnimation2);
            animationSet.addAnimation(scaleAnimation3);
            animationSet.addAnimation(scaleAnimation4);
            animationSet.addAnimation(scaleAnimation5);
            animationSet.addAnimation(scaleAnimation6);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            animationSet.setStartOffset(offset);
            startAnimation(animationSet);
        }
    }

    private static final float PRESSED_ALPHA = 0.7f;
    private static final float PRESSED_SCALE = 0.95f;
    private static final boolean ENABLE_ANIMATION = true;

    private void setValueOnTouch(boolean isPressed) {
        invalidate();
    }

    protected boolean allowClickAnim() {
        return ENABLE_ANIMATION;
    }

    private AnimationSet mDownAnimatorSet;
    private AnimationSet mUpAnimatorSet;

    private void playAnimationOnTouch(boolean isPressed) {
        // Both sets are built lazily on the first touch and reused afterwards. The down set fades
        // to 0.7 alpha and shrinks to 0.95 over 100 ms and holds that state, and the up set
        // reverses it.
        if (null == mDownAnimatorSet) {
            mDownAnimatorSet = new AnimationSet(true);
            mDownAnimatorSet.setDuration(100);
            mDownAnimatorSet.setFillAfter(true);

            mUpAnimatorSet = new AnimationSet(true);
            mUpAnimatorSet.setDuration(100);
            mDownAnimatorSet.setFillAfter(true);

            AlphaAnimation downAlphaAnimation = new AlphaAnimation(1.0f, 0.7f);
            ScaleAnimation downScaleAnimation = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            mDownAnimatorSet.addAnimation(downAlphaAnimation);
            mDownAnimatorSet.addAnimation(downScaleAnimation);

            AlphaAnimation upAlphaAnimation = new AlphaAnimation(0.7f, 1.0f);
            ScaleAnimation upScaleAnimation = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            mUpAnimatorSet.addAnimation(upAlphaAnimation);
            mUpAnimatorSet.addAnimation(upScaleAnimation);
        }
        // Clearing first stops a half-finished press or release so the two sets do not overlap.
        clearAnimation();

        if (isPressed) {
            startAnimation(mDownAnimatorSet);
        } else {
            startAnimation(mUpAnimatorSet);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Old bounds are captured before they are overwritten, and on the first layout they are
        // all 0. Example: moving from left 0 to 120 reports left 120 and oldLeft 0.
        int oldLeft = mLastLeft;
        int oldTop = mLastTop;
        int oldRight = mLastRight;
        int oldBottom = mLastBottom;
        super.onLayout(changed, left, top, right, bottom);
        mLastLeft = left;
        mLastTop = top;
        mLastRight = right;
        mLastBottom = bottom;

        if (mLayoutChangeListener != null) {
            mLayoutChangeListener.onLayoutChange(this, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
    }

    /**
     * Holds one listener, so a second call replaces the first. It takes this class's own
     * interface, so it overloads rather than overrides View.addOnLayoutChangeListener.
     */
    public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
        this.mLayoutChangeListener = listener;
    }
}
