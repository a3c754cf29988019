/*
 * Plays an animated GIF read from a content URI using three threads. A loader thread, started by
 * the main constructor, decodes the head frame, reports MSG_DECODE_BEGIN or MSG_DECODE_NOTGIF,
 * then keeps reading and rereads the stream while the loop count is 0. run, started by the
 * activity, posts an invalidate every frame delay. onDraw paints the current frame scaled to fit
 * and then advances to the next one. recycleGifFrame stops both loops, recycles leftover frames
 * and releases the decoder.
 */
package com.syvaria.gallery.gif;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.syvaria.gallery.biz.utils.GifDecoder;

import java.io.FileNotFoundException;
import java.io.InputStream;

public final class GifView extends View implements Runnable {
    /**
     * Milliseconds between redraws, taken from the decoder each frame; run sleeps 100 instead when
     * this is zero or negative.
     */
    private int playDelay = 100;
    private final static String TAG = "GifView";

    private int position = 0;
    private GifDecoder mDecoder;
    private Bitmap mBitmap;
    /**
     * Holds the frame just drawn while the next one is fetched, so it can be recycled once a
     * different bitmap replaces it.
     */
    private Bitmap mBitmapReserved = null;
    private Paint mPaint;
    /**
     * isStopRun is set by the loader thread when it finishes reading, and isExit is set by
     * recycleGifFrame. Both are volatile because the animation loop reads them from another
     * thread.
     */
    private volatile boolean isStopRun = false;
    private volatile boolean isExit = false;
    /**
     * Guards run's reads of mDecoder against recycleGifFrame releasing it and setting it to null.
     */
    private final Object mDecoderLock = new Object();
    private Handler mHandler;
    private GifViewThread gifThread;

    public GifView(Context context,Uri gifUri, Handler handler) {
        super(context);
        mPaint = new Paint();
        mHandler = handler;
        mDecoder = new GifDecoder();

        gifThread = new GifViewThread(context, gifUri);
        gifThread.start();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(mBitmap == null || mDecoder == null)
            return;

        try {

            Log.d(TAG, "onDraw(): position = " + position + ", GifCount = " + mDecoder.getFrameCount() + " begin");
            resizeBitmap(canvas);
            Log.d(TAG, "onDraw(): position = " + position + ", GifCount = " + mDecoder.getFrameCount() + " end");


            // Advancing after drawing means each invalidate shows one frame. When getNextFrame
            // returns null, the last frame stays on screen and position is not increased.
            mBitmapReserved = mBitmap;
            playDelay = mDecoder.getDelay();
            mBitmap = mDecoder.getNextFrame();
            if (mBitmap == null) {
                mBitmap = mBitmapReserved;// reuse the Bitmap to avoid OOM
            } else {
                ++position;
            }

            // The old frame is recycled only when a new bitmap replaced it, so the bitmap still in
            // use is never recycled here.
            if (mBitmapReserved != null && mBitmapReserved != mBitmap) {
                Log.d(TAG, "mBitmapReserved.recycle();");

                mBitmapReserved.recycle();
                mBitmapReserved = null;

                mDecoder.releaseFrame();
            }

        } catch (NullPointerException npe) {
            // Any failure while drawing or advancing is reported as a decode error, which closes
            // the activity.
            mHandler.obtainMessage();
            mHandler.sendEmptyMessage(GifPlayerActivity.MSG_DECODE_GIF_ERROR);
        } catch(Exception e) {
            mHandler.obtainMessage();
            mHandler.sendEmptyMessage(GifPlayerActivity.MSG_DECODE_GIF_ERROR);
        }
    }

    protected void resizeBitmap(Canvas canvas) {
        float width = mBitmap.getWidth();
        float height = mBitmap.getHeight();
        float viewWidth = getWidth();
        float viewHeight = getHeight();


        Paint p = mPaint;

        if (p == null)
            return;

        // A bitmap larger than the view in either dimension is scaled down with its aspect ratio
        // kept, fitted along the more constrained axis and centered on the other. Bitmaps that fit
        // are drawn unscaled and centered.
        if (width > viewWidth || height > viewHeight) {
            float wscale = width / viewWidth;
            float hscale = height / viewHeight;
            if (wscale <= hscale) {
                // h is the drawn width. A 400x800 bitmap in a 400x400 view gives wscale 1 and
                // hscale 2, so h = 200 and startX = 100, and the bitmap covers x from 100 to 300
                // at full height.
                float h = (float) ((double) width / hscale);
                float startX = (viewWidth - h) / 2;
                canvas.drawBitmap(mBitmap, null, new RectF(startX, 0,
                        startX + h, viewHeight), mPaint);
            } else {
                float w = (float) ((double) height / wscale);
                float startY = (viewHeight - w) / 2;
                canvas.drawBitmap(mBitmap, null, new RectF(0, startY,
                        viewWidth, startY + w), mPaint);
            }
        } else {
            float startX = (viewWidth - width) / 2;
            float startY = (viewHeight - height) / 2;
            canvas.drawBitmap(mBitmap, startX, startY, mPaint);
        }
    }

    public void run() {
        while (!isExit) {
            boolean ended;
            synchronized (mDecoderLock) {
                GifDecoder decoder = mDecoder;
                // The loop ends once the decoder is gone, or once the loader has finished and no
                // frames are left.
                ended = decoder == null || (isStopRun && (decoder.getLeftFrameCount() <= 0));
            }
            if (ended) {
                break;
            } else {
                try {
                    postInvalidate();

                    if (playDelay < 0 || playDelay == 0)
                        Thread.sleep(100);
                    else
                        Thread.sleep(playDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (isStopRun) {
            synchronized (mDecoderLock) {
                GifDecoder decoder = mDecoder;
                if ((decoder != null) && (decoder.getLeftFrameCount() == 0)) {
                    postInvalidate();
                }
            }
        }

        // MSG_DECODE_FINISH is sent however the loop ended, including after recycleGifFrame set
        // isExit.
        mHandler.obtainMessage();
        mHandler.sendEmptyMessage(GifPlayerActivity.MSG_DECODE_FINISH);
    }

    /**
     * need invoke it
     */
    public void recycleGifFrame() {

        // Order matters: the decoder is told it is done and isExit ends both loops. The loader
        // thread is then joined before any frame or the decoder is freed, so it is no longer
        // reading when they are released.
        if (mDecoder != null)
            mDecoder.setDone(true);

        position = 0;
        isStopRun = false;
        isExit = true;
        if (gifThread != null) {
            try {
                gifThread.join();
            } catch (Exception e) {
            }
        }

        if (mPaint != null) {
            mPaint = null;
        }
                
        if (mDecoder != null) {
        	
        	Log.d(TAG, "getLeftFrameCount " + mDecoder.getLeftFrameCount());
        	
        	// Frames still reported as left are pulled and recycled one at a time before the
        	// decoder itself is released.
        	while(mDecoder.getLeftFrameCount() > 0){
        		Bitmap bmp = mDecoder.getNextFrame();
        		if(bmp  != null){
        			bmp.recycle();
        		}
        		mDecoder.releaseFrame();
        		
	         	Log.d(TAG, "getLeftFrameCount " + mDecoder.getLeftFrameCount());
        	}
        }
                
        if (mBitmap != null) {
        	
        	Log.d(TAG, "mBitmap.recycle();");
        	mBitmap.recycle();

        	mBitmap = null;
        }

        if (mBitmapReserved != null) {
        	
        	Log.d(TAG, "mBitmapReserved.recycle();");
        	mBitmapReserved.recycle();

        	mBitmapReserved = null;
        }
        
        // Setting mDecoder to null under the lock makes the animation loop's next check see null
        // and stop.
        if (mDecoder != null) {
        	synchronized (mDecoderLock) {
        	    mDecoder.release();
        	    mDecoder = null;
        	}
        }        
    }

    class GifViewThread extends Thread {
        private Uri gifUri;
        private Context mContext;

        public GifViewThread(Context context, Uri gifUri) {
            this.gifUri = gifUri;
            this.mContext = context;
        }

        @Override
        public void run() {
            ContentResolver cr = mContext.getContentResolver();

            InputStream inputStream = null;

            try {
                inputStream = cr.openInputStream(gifUri);
                // first read only one frame
                mDecoder.readContent(inputStream, true, false);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                mHandler.obtainMessage();
                mHandler.sendEmptyMessage(GifPlayerActivity.MSG_DECODE_GIF_ERROR);
                return;

            } catch (OutOfMemoryError oome) {
                mHandler.obtainMessage();
                mHandler.sendEmptyMessage(GifPlayerActivity.MSG_DECODE_GIF_ERROR);
                return;
            }

            // The head frame becomes the first bitmap onDraw shows, and its delay sets the first
            // redraw interval.
            int mGifCount = mDecoder.getFrameCount();
            mBitmap = mDecoder.getHeadFrame();
            mDecoder.releaseFrame();

            playDelay = mDecoder.getDelay();

            Log.d(TAG, "GifView():mGifCount = " + mGifCount + ", playDelay = " + playDelay);

            // a single frame without delay is not treated as a gif
            if(playDelay == 0 && mGifCount ==1){
                Log.d(TAG, "I don't think this is a gif file.");

                mHandler.obtainMessage();
                mHandler.sendEmptyMessage(GifPlayerActivity.MSG_DECODE_NOTGIF);
            }else{
                mHandler.obtainMessage();
                mHandler.sendEmptyMessage(GifPlayerActivity.MSG_DECODE_BEGIN);
            }

            // After the activity is signalled, a second readContent call with the first flag false
            // reads the rest of the same stream.
            mDecoder.readContent(inputStream, false, false);

            // a loop count of 0 means the animation repeats forever
            while (mDecoder.getLoopCount() == 0 && !isExit) {
                try {
                    // Each pass reopens the URI and reads it again. This repeats until the loop
                    // count is nonzero, the URI cannot be opened, or isExit is set.
                    inputStream = cr.openInputStream(gifUri);
                    // first read only one frame
                    mDecoder.readContent(inputStream, true, true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;

                } catch (OutOfMemoryError oome) {
                    mHandler.obtainMessage();
                    mHandler.sendEmptyMessage(GifPlayerActivity.MSG_DECODE_GIF_ERROR);
                    return;
                }
                mDecoder.readContent(inputStream, false, true);
            }

            // Lets run stop once the decoder reports no frames left.
            isStopRun = true;
        }
    }
}
