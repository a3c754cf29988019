/*
 * Shows a promotion as HTML in a web view and keeps it current through a watcher registered with
 * PromoManager, which calls tryFillInView on every change. The activated flag gates filling:
 * attach sets it and fills the view, detach clears it and unregisters the watcher, so
 * notifications that arrive while detached change nothing. A touch release on the web view starts
 * the promotion's intent and reports the visit to PromoManager. onLayout moves the view so it sits
 * within the upper quarter of the screen.
 */
package com.syvaria.home.launcher.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvaria.common.foundation.PromoManager;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.v3.utils.SystemUtil;
import com.syvaria.v3.webengine.SyvariaWebView;

public class PromoView extends LinearLayout {

    private ViewGroup mViewContainer;
    private SyvariaWebView mWebView;

    /**
     * Last data loaded by tryFillInView; the touch handler reads it, so a release before any data
     * arrives does nothing.
     */
    private PromoManager.PromoData mCurrentPromoData;
    /**
     * Keeps onAttachedToWindow from registering a second time while the constructor's registration
     * is still active.
     */
    private boolean mWatcherRegistered;

    /**
     * The watcher is registered here, so change notifications can arrive before the view is
     * attached; a later attach registers it again after a detach.
     */
    public PromoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (BuildInfo.ENABLE_LAUNCHER_PROMO) {
            PromoManager.getInstance().registerWatcher(mWatcher);
            mWatcherRegistered = true;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Must be set before tryFillInView below, which returns early unless the view is
        // activated.
        setActivated(true);
        if (BuildInfo.ENABLE_LAUNCHER_PROMO) {
            if (!mWatcherRegistered) {
                PromoManager.getInstance().registerWatcher(mWatcher);
                mWatcherRegistered = true;
            }
            tryFillInView();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setActivated(false);
        if (BuildInfo.ENABLE_LAUNCHER_PROMO) {
            Log.e("PromoView", "onDetachedFromWindow");
            PromoManager.getInstance().unregisterWatcher(mWatcher);
            mWatcherRegistered = false;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mViewContainer = (ViewGroup) findViewById(R.id.view_container);
        mWebView = (SyvariaWebView) findViewById(R.id.promo_web_view);
        mWebView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for moves lets the down and up events reach the web view
                // while its scrolling is suppressed.
                final int ACT_MOVE = MotionEvent.ACTION_MOVE;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Each release fires the action again and reports the visit again.
                        if (null != mCurrentPromoData) {
                            fireAction(mCurrentPromoData.action);
                            PromoManager.getInstance().visitedPromo(mCurrentPromoData.flagId);
                        }
                        break;
                }
                // Consume move events so the web view does not scroll
                return event.getAction() == ACT_MOVE;
            }
        });
        // The transparent color plus zero background alpha let the layout behind show through the
        // HTML page.
        mWebView.setBackgroundColor(0);
        mWebView.getBackground().setAlpha(0);
        mWebView.setScrollContainer(false);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = getMeasuredHeight();
        // Place the view at an offset derived from the upper quarter of the screen
        int fixTop = Math.max(0, (SystemUtil.getScreenHeight(getContext()) / 4 - h) / 2);
        if (t != fixTop) {
            // Continuing the example, the view is shifted 70 px left and placed at top 140,
            // keeping its height b - t.
            int offset = fixTop / 2;
            layout(l - offset, fixTop, r - offset, b - t + fixTop);
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    private PromoManager.IPromoWatcher mWatcher = new PromoManager.IPromoWatcher() {
        @Override
        public void onChanged() {
            tryFillInView();
        }
    };
    /**
     * Hides the container when PromoManager has no current data; otherwise clears the old page and
     * loads the new content with a null base URL.
     */
    private void tryFillInView() {
        Log.e("PromoView", "tryFillInView isActivated=" + isActivated());
        if (!isActivated()) {
            return;
        }
        mCurrentPromoData = PromoManager.getInstance().getCurrentPromoData();
        Log.e("PromoView", "mCurrentPromoData isActivated=" + (null == mCurrentPromoData ? null : mCurrentPromoData.toString()));
        if (null == mCurrentPromoData) {
            mViewContainer.setVisibility(View.GONE);
            return;
        }
        mViewContainer.setVisibility(View.VISIBLE);
        mWebView.clearView();
        mWebView.loadDataWithBaseURL(null, mCurrentPromoData.content, "text/html; charset=UTF-8", "utf-8", null);
    }

    /**
     * Any exception from startActivity, such as no activity matching the intent, is printed and
     * swallowed so the touch handler keeps running.
     */
    private void fireAction(Intent intent) {
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
