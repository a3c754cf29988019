// Stand-in for Chris Banes' Android-PullToRefresh (an Android library project that no registry
// serves): a frame around the refreshable view. Instead of a pull gesture, reaching the end of the
// list (mode PULL_FROM_END or BOTH) asks the listener for more, once until onRefreshComplete and
// once for each length of the list (one that got nothing more is not asked again).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_END;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private int mAskedAt;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mRefreshableView instanceof AbsListView) {
            ((AbsListView) mRefreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (total > 0 && first + visible >= total) {
                        onReachedEnd(total);
                    }
                }
            });
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    private void onReachedEnd(int total) {
        if (mListener != null && !mRefreshing && total != mAskedAt && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)) {
            mRefreshing = true;
            mAskedAt = total;
            mListener.onPullUpToRefresh(this);
        }
    }
}
