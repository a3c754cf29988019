/*
 * A LinearLayout that overrides placement for three children, found through resource ids read from
 * the unnamespaced XML attributes handle, topid and bottomid. After the normal measure pass, it
 * reserves a width-by-width square for the handle. The top view gets a quarter of the remaining
 * height and the bottom view gets the rest, stacked as top, handle, bottom. onMeasure stores the
 * three rectangles and onLayout applies them, so layout relies on measure having run first.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PreViewLayout extends LinearLayout {

    public PreViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs must be non-null, because this is the only constructor. A missing attribute yields
        // 0.
        mHandleId = attrs.getAttributeResourceValue(null, "handle", 0);
        mTopViewId = attrs.getAttributeResourceValue(null, "topid", 0);
        mBottomViewId = attrs.getAttributeResourceValue(null, "bottomid", 0);

    }

    private int mHandleId;
    private int mTopViewId;
    private int mBottomViewId;

    private View mHandleView;
    private View mTopView;
    private View mBottomView;


    private Rect mHandleRect= null;
    private Rect mTopRect= null;
    private Rect mBottomRect= null;

    @Override
    protected void onFinishInflate() {
        // The ids are resolved only after inflation; an id with no matching child leaves that view
        // null.
        mHandleView = findViewById(mHandleId);
        mTopView = findViewById(mTopViewId);
        mBottomView = findViewById(mBottomViewId);
    }

    public View getHandleView(){
        return mHandleView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        int height = getMeasuredHeight();
        int width  = getMeasuredWidth();
        // Example: a 400-wide, 1000-tall layout gives useHeight 600, top 150 and bottom 450. The
        // handle then spans 150 to 550 and the bottom spans 550 to 1000.
        int useHeight = height-width;

        int topHeight = useHeight/4;
        int bottomHeight = useHeight-topHeight;

        int mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        mHandleView.measure(mWidthMeasureSpec, mHeightMeasureSpec);
        mHandleRect = new Rect(0, topHeight, width, topHeight+width);

        mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(topHeight, MeasureSpec.EXACTLY);
        mTopView.measure(mWidthMeasureSpec, mHeightMeasureSpec);
        mTopRect = new Rect(0, 0, width, topHeight);

        mWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(bottomHeight, MeasureSpec.EXACTLY);
        mBottomView.measure(mWidthMeasureSpec, mHeightMeasureSpec);
        mBottomRect = new Rect(0, height - bottomHeight, width, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // super places every child first, and the three calls below then override the positions of
        // the managed views.
        super.onLayout(changed, l, t, r, b);

        mHandleView.layout(mHandleRect.left, mHandleRect.top, mHandleRect.right, mHandleRect.bottom);
        mTopView.layout(mTopRect.left, mTopRect.top, mTopRect.right, mTopRect.bottom);
        mBottomView.layout(mBottomRect.left, mBottomRect.top, mBottomRect.right, mBottomRect.bottom);

    }
}
