/*
 * Frames a ListView together with a loading view and an optional empty hint. Both child views are
 * looked up by id in onFinishInflate, so the layout must contain them, and methods that use them
 * work only after inflation finishes.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.R;

public class SyvariaListView extends FrameLayout {

    /**
     * 用户需要展现的列表视图
     */
    private ListView mListView;

    /**
     * 当前加载的Loading视图
     * 用来标志当前数据正在拉取中的视图，有时候为也有人喜欢叫其为Waiting视图
     */
    private View mLoadingView;

    public SyvariaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyvariaListView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        mLoadingView = findViewById(R.id.loadingview);
    }

    /**
     * 设置当前的加载视图
     */
    public void setLoadingView(View loadingView, FrameLayout.LayoutParams lp) {
        // Swaps the loading view: the old one is removed from this frame before the new one is
        // added. Passing null only removes it, and showLoading and hideLoading then do nothing.
        if (null != mLoadingView) {
            removeView(mLoadingView);
        }
        if (null != loadingView) {
            addView(loadingView, lp);
        }

        mLoadingView = loadingView;
    }

    public void showLoading() {
        if (null != mLoadingView) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (null != mLoadingView) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first call has an effect; once an empty view is set, later hints are ignored. The
     * hint is added to the ListView's parent and starts hidden, and the ListView then shows it
     * when its adapter has no rows.
     */
    public void setEmptyHint(String emptyHint) {
        if (mListView.getEmptyView() != null) {
            return;
        }

        View empty = LayoutInflater.from(getContext()).inflate(R.layout.widget_empty_layout, null);
        TextView textView = (TextView) empty.findViewById(R.id.text_empty_msg);
        textView.setText(emptyHint);
        ViewGroup vgParent = (ViewGroup) mListView.getParent();
        vgParent.addView(empty);
        mListView.setEmptyView(empty);
        empty.setVisibility(View.GONE);
    }

    /**
     * 获取当前的ListView视图
     */
    public ListView getListView() {
        return mListView;
    }
}
