/*
 * Draws page-indicator dots for a paged view. Both constructors set the defaults and compute pixel
 * sizes from screen density into static fields shared by all instances. onMeasure fixes the height
 * and records the width, and onDraw either draws one dot per page with the current one opaque, or,
 * when the page count exceeds the maximum, a dim dot on each side of the 1-based page number.
 * setNums should be called before setIndexCurrent, because the index wrap relies on mNums.
 */
package com.syvaria.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/* 页面指示圆点
 */
public class ViewPageBar extends View {

    /**
     * Largest page count still drawn as individual dots.
     */
    private static final int N_MAX_POINT = 10;

    public static final int N_ANR_DEF = 0;
    public static final int N_ANR_CENTER = 1;

    /**
     * Static pixel sizes, overwritten by every instance that is constructed.
     */
    private static int N_POINT_SIZE;
    private static int N_SPLIT_SIZE;
    private static int N_ME_HEIGHT = 18;

    private Paint mPaint = null;

    private int mIndex;

    private int mNums;
    private int mAnr;
    private int mMax;

    private int mScreenWidth;
    private int mScreenHeight;

    public ViewPageBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mMax = N_MAX_POINT;
        mAnr = N_ANR_CENTER;

        mPaint = new Paint();

        getDisplayMetrics(context);
    }

    public ViewPageBar(Context context) {
        super(context);

        mMax = N_MAX_POINT;
        mAnr = N_ANR_CENTER;

        mPaint = new Paint();

        getDisplayMetrics(context);
    }

    /**
     * The context must be an Activity or the cast throws; with density 2 this gives a dot radius
     * of 10, spacing of 36 and a height of 24 pixels.
     */
    private void getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        N_POINT_SIZE = (int) (metrics.density * 5);
        N_SPLIT_SIZE = (int) (metrics.density * 18);
        N_ME_HEIGHT = (int) (metrics.density * 12);
    }

    public void setMax(int max) {
        mMax = max;
    }

    public void setAnr(int anr) {
        mAnr = anr;
    }

    public void setNums(int nums) {
        mNums = nums;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndexCurrent(int index) { // 设置当前位置，越界时回到第一个
        // With mNums 3, an index of 3 wraps to 0; negative values are stored unchanged.
        mIndex = (index > (mNums - 1)) ? 0 : index;
        // 通知界面更新
        postInvalidate();
    }

    private void drawCircle(Canvas canvas, float cx, float cy, Paint paint) {
        canvas.drawCircle(cx, cy, N_POINT_SIZE, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) { // 单个圆点及其中心坐标
        // Nothing is drawn until onMeasure has recorded a size.
        if ((mScreenWidth == 0) || (mScreenHeight == 0)) {
            return;
        }
        mPaint.setAntiAlias(true);
        // With zero or one page no indicator is shown.
        if (mNums < 2) {
            return;
        } else if (mNums > mMax) {// 超过最大圆点数时显示序号
            // A four-digit-wide slot keeps the number centered between the two dots whatever its
            // length.
            int numSize = (int) mPaint.measureText("0000");

            int startX = N_POINT_SIZE;
            mPaint.setColor(0x66FFFFFF);
            drawCircle(canvas, startX, mScreenHeight / 2, mPaint);

            mPaint.setColor(0xFFFFFFFF);
            mPaint.setTextSize(24.0F);

            String text = "" + (mIndex + 1);
            int tsize = (int) mPaint.measureText(text);

            // The number is centered in the slot, with its baseline 8 pixels below the vertical
            // middle.
            canvas.drawText(text, startX + N_SPLIT_SIZE
                    + ((numSize - tsize) / 2), (mScreenHeight / 2 + 8), mPaint);

            startX += (numSize + N_SPLIT_SIZE * 2);
            mPaint.setColor(0x66FFFFFF);
            drawCircle(canvas, startX, mScreenHeight / 2, mPaint);

            return;
        }

        int startX = N_POINT_SIZE;

        int splitSize = N_SPLIT_SIZE;
        if (mAnr == N_ANR_CENTER) {
            // With 5 dots at density 2, len is 10 + 4 × 36 = 154, so on a 480-pixel-wide view
            // startX becomes 163.
            int len = startX + (mNums - 1) * splitSize;

            startX = (mScreenWidth - len) / 2;
        }

        for (int i = 0; i < mNums; i++) {
            float x = startX + N_SPLIT_SIZE * i;
            float y = mScreenHeight / 2f;
            if (mIndex == i) {
                mPaint.setColor(0xFFFFFFFF);
            } else {
                mPaint.setColor(0x66FFFFFF);
            }
            drawCircle(canvas, x, y, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores the parent's spec and always uses the density-based value.
        int height = N_ME_HEIGHT;

        mScreenWidth = width;
        mScreenHeight = height;

        setMeasuredDimension(width, height);
    }
}
