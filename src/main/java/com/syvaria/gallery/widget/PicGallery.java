/*
 * Gallery subclass that lets the selected image be pinch-zoomed and panned before a swipe changes
 * the page. The selected child, or its descendant with the id given to setMyIvId, is cached in
 * mImageView by the touch listener, onScroll and onTouchEvent. The listener scales by two-finger
 * distance and sets mHasZoom. onScroll either pans a zoomed image or hands the scroll to Gallery,
 * and records a left or right key once the finger has travelled past gallery_spacing. On
 * ACTION_UP, onTouchEvent replays that key, reports the zoom, and animates an oversized image back
 * against the screen edges.
 */
package com.syvaria.gallery.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.syvaria.gallery.R;
import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.utils.SystemUtil;

public class PicGallery extends Gallery {

	public static final int KEY_INVALID = -1;
    /**
     * Only ORIENTATION_LANDSCAPE changes behaviour: it swaps portrait width and height in the
     * screen-size helpers.
     */
    private int mRotation = Configuration.ORIENTATION_PORTRAIT;
    
    private MyImageView mImageView;
    private GestureDetector mGestureScanner;
    private Context mContext;
    
    private boolean mHasZoom;
    
    /**
     * Scratch buffer for the image matrix, reused by onScroll on every move event.
     */
    private float [] mMatrixValue = new float[9];
    
    public PicGallery(Context context) {
        super(context);
        mContext = context;
    }

	/**
	 * Only this constructor installs the pinch listener; the other two leave two-finger zoom off.
	 */
	public PicGallery(Context context, AttributeSet attrs) {
    	super(context, attrs);
        mContext = context;
        
        //捏放手势监听
        setOnTouchListener(new OnTouchListener() {
        	
        	// Finger distance captured at the first two-finger move after ACTION_DOWN; 0 means it
        	// has not been captured yet.
        	float baseValue;
        	float originalScale; 
        	
        	public boolean onTouch(View v, MotionEvent event) { 
		    	
        		View view = getSelectedView();
				if (view != null){
					if (view instanceof MyImageView){
						mImageView=(MyImageView)view;
					}else{
						// While mMyIvId is -1, a child that is not a MyImageView is ignored and
						// the previously cached mImageView is kept.
						if(mMyIvId>0){
							View temp=view.findViewById(mMyIvId);
							if(temp!=null&&temp instanceof MyImageView){
								mImageView=(MyImageView)temp;
							}
						}
					}
					
				}
				if(mImageView==null){
					return false;
				}
        		if (event.getAction() == MotionEvent.ACTION_DOWN) {
					baseValue = 0;
					
					originalScale=mImageView.getScale();
					mHasZoom=false;
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					
					if(event.getPointerCount() == 2){
						float x = event.getX(0) - event.getX(1); 
						float y = event.getY(0) - event.getY(1); 
						float value = (float) Math.sqrt(x * x + y * y);// 计算两点的距离 
						
						if (baseValue == 0) { 
							baseValue = value; 
						} else { 
							// Example: fingers 200 px apart when captured, now 300 px, with
							// originalScale 1.5, give zoomTo(2.25).
							float scale = value / baseValue;// 当前两点间的距离除以手指落下时两点间的距离就是需要缩放的比例。 
							
	        				// The zoom focus is the midpoint of the two pointers: half their
	        				// offset added to the second pointer's position.
	        				mImageView.zoomTo(originalScale*scale ,
	        						x / 2 + event.getX(1),y / 2 + event.getY(1));
	        				mHasZoom=true;
						}
					}
					
				}
				// Returning false lets the event continue to onTouchEvent, so gesture detection
				// and paging still run.
				return false;
			} 
		});
    }

    public PicGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

	public void setDetector(GestureDetector detetor){
        mGestureScanner = detetor;
    }
   
    private int mKeyEvent = KEY_INVALID;
    //坐标
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
    		float distanceY) {
		View view = getSelectedView();
		if (view != null){
			if (view instanceof MyImageView){
				mImageView=(MyImageView)view;
			}else{
				if(mMyIvId>0){
					View temp=view.findViewById(mMyIvId);
					if(temp!=null&&temp instanceof MyImageView){
						mImageView=(MyImageView)temp;
					}
				}
			}
			
		}
		if(mImageView==null){
			super.onScroll(e1, e2, distanceX, distanceY);
			return false;
		}
		
		// The page key depends on total travel since the gesture began, not on this event's delta.
		// Example: with gallery_spacing at 20 px, a finger moving from x=100 to x=130 travels 30
		// px rightward and records KEYCODE_DPAD_LEFT.
		float distance=calXdistance(e1,e2);
		float gallerySpacing=getPixel(R.dimen.gallery_spacing);
		
		if(isScrollingLeft(e1,e2)&&distance>gallerySpacing){
    		mKeyEvent=KeyEvent.KEYCODE_DPAD_LEFT;
    	}else if(!isScrollingLeft(e1,e2)&&distance>gallerySpacing){
    		mKeyEvent=KeyEvent.KEYCODE_DPAD_RIGHT;
    	}
		
		mImageView.getImageMatrix().getValues(mMatrixValue);
		float imageWidth=mImageView.getImageWidth()*mImageView.getScale();
		float imageHeight=mImageView.getImageHeight()*mImageView.getScale();
		// A scaled image that fits the screen in both axes has nothing to pan, so the scroll goes
		// to Gallery.
		if ((int)imageWidth <= getCurrentScreenWidth() &&
				(int)imageHeight <= getCurrentScreenHeight()) 
	    {
			super.onScroll(e1, e2, distanceX, distanceY);
	    }
	    else 
	    {
	    	// MTRANS_X and MTRANS_Y are the image's left and top offsets; adding the scaled size
	    	// gives its right and bottom edges.
	    	float paddingX=mMatrixValue[Matrix.MTRANS_X];
	    	float rightX=imageWidth + paddingX; 
	    	
	    	float paddingY=mMatrixValue[Matrix.MTRANS_Y];
	    	float bottomY=imageHeight + paddingY; 
	    	
	    	Rect rect=new Rect();
	    	mImageView.getGlobalVisibleRect(rect);
	    	
	    	/**
	    	 * distanceX>0 向左滑动
	    	 * distanceY>0 向上滑动
	    	 * 左或右边到头
	    	 */
	    	if (distanceX > 0){
	    		/**
	    		 * gallery中的在左边 图片还没左移到头
	    		 */
	    		if (rect.left <= 0 && !(rightX < getCurrentScreenWidth())){
	    			// Swiping left while the image's right edge is still past the screen pans the
	    			// image instead of paging.
	    			mImageView.postTranslate(-distanceX, -distanceY);
	    		}else{//图片不在左边 或 图片左移到头 
	    			// Once horizontal panning is exhausted, the vertical component decides: the
	    			// image pans while it still overhangs the bottom edge, otherwise Gallery
	    			// scrolls.
	    			if (distanceY > 0){//上
	    				if (bottomY <= getCurrentScreenHeight()){
	    					super.onScroll(e1, e2, distanceX, distanceY);
	    				}else{
	    					mImageView.postTranslate(-distanceX, -distanceY);
	    				}
	    			}else if (distanceY < 0){//下
	    				// A negative top offset means part of the image is still above the screen,
	    				// so downward panning is allowed.
	    				if (paddingY < 0){//图片上端不在下边缘
	    					mImageView.postTranslate(-distanceX, -distanceY);
	    				}else{
	    					super.onScroll(e1, e2, distanceX, distanceY);
	    				}
	    			}else{
	    				super.onScroll(e1, e2, distanceX, distanceY);
	    			}
	    		}
	    	}else if (distanceX < 0){
	    		/**
	    		 * gallery中的在右边 图片还没右移移到头
	    		 */
	    		if (rect.right >= getCurrentScreenWidth() && !(paddingX > 0)){
	    			// Mirror of the leftward case: the image pans while its left edge is still off
	    			// screen.
	    			mImageView.postTranslate(-distanceX, -distanceY);
	    		}else{//图片不在右边 或 图片右移移到头
	    			if (distanceY > 0){//上
	    				if (bottomY <= getCurrentScreenHeight()){
	    					super.onScroll(e1, e2, distanceX, distanceY);
	    				}else{
	    					mImageView.postTranslate(-distanceX, -distanceY);
	    				}
	    			}else if (distanceY < 0){//下
	    				if (paddingY < 0){//图片上端不在边缘
	    					mImageView.postTranslate(-distanceX, -distanceY);
	    				}else{
	    					super.onScroll(e1, e2, distanceX, distanceY);
	    				}
	    			}else{
	    				super.onScroll(e1, e2, distanceX, distanceY);
	    			}
	    		}
	    	}
		}
        return false;
    }
    
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		if(e2.getX()>e1.getX()){
			return true;
		}
		return false;
	}

    private float calXdistance(MotionEvent e1, MotionEvent e2) {
    	float distance = Math.abs(e2.getX() - e1.getX());
    	return distance;
    }
    
    /**
     * Returning false without calling Gallery's onFling means a fling does not page by itself;
     * page changes come from the key replayed in onTouchEvent.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
    		float velocityY) {
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// The external detector sees every event, including ACTION_UP, before the cleanup below.
    	if(mGestureScanner != null) {
    		mGestureScanner.onTouchEvent(event);
    	}
    	
    	if (event.getAction() == MotionEvent.ACTION_UP){
    		View view = getSelectedView();
			if (view != null) {
				if (view instanceof MyImageView){
					mImageView = (MyImageView) view;
				}else{
					if(mMyIvId>0){
						View temp = view.findViewById(mMyIvId);
						if(temp != null && temp instanceof MyImageView){
							mImageView=(MyImageView)temp;
						}
					}
				}
				
			}
			
			if (mImageView==null){
				return super.onTouchEvent(event);
			}
			
			if(mKeyEvent!=KEY_INVALID){
				// Replaying the key with a null event moves Gallery by one item. Resetting
				// mKeyEvent to KEY_INVALID stops the same swipe from paging again.
				onKeyDown(mKeyEvent, null);
				mKeyEvent=KEY_INVALID;
			}
			
			if(mHasZoom){
				mHasZoom=false;
				int position= getSelectedItemPosition();
				// The zoom is reported once per gesture, after the finger lifts.
				onZoom(position, mImageView);
			}
			
			//保证放大时处于屏幕的 中间
			float imageWidth=mImageView.getImageWidth()*mImageView.getScale();
			float imageHeight=mImageView.getImageHeight()*mImageView.getScale();
			// Only an image larger than the screen in some axis is realigned, using 200 ms
			// animations.
			if ((int)imageWidth > getCurrentScreenWidth() ||
					(int)imageHeight > getCurrentScreenHeight()) {
				
				float[] values = new float[9];
			
				mImageView.getImageMatrix().getValues(values);
		    	float paddingY=values[Matrix.MTRANS_Y];
		    	float bottomY=imageHeight + paddingY; 
		    	
		    	if (paddingY < 0){//图片上端不在下边缘
		    		
		    		if (bottomY < getCurrentScreenHeight()){
		    			// Example: image height 2400, screen height 1920, top at -600 gives a
		    			// bottom of 1800, so the image shifts 120 px down.
		    			mImageView.postTranslateDur(getCurrentScreenHeight()-bottomY, 200);
		    		}
		    		
		    	}
		    	if (paddingY >0){//图片上端不在下边缘
		    		if (bottomY > getCurrentScreenHeight()){
		    			// With the top below the screen's top and the bottom still overhanging,
		    			// shifting up by paddingY puts the top at 0.
		    			mImageView.postTranslateDur(-paddingY, 200);
		    		}		
		    	}
		    	
		    	float paddingX=values[Matrix.MTRANS_X];
		    	float rightX=imageWidth + paddingX; 
		    	if (paddingX < 0){//图片左端不在右边缘
		    		if (rightX < getCurrentScreenWidth()){
		    			// Same realignment horizontally: close a gap on the right, or pull the
		    			// left edge back to 0.
		    			mImageView.postTranslateXDur(getCurrentScreenWidth()-rightX, 200);
		    		}
		    		
		    	}
		    	if (paddingX >0){//图片左端不在右边缘
		    		if (rightX > getCurrentScreenWidth()){
		    			mImageView.postTranslateXDur(-paddingX, 200);
		    		}		
		    	}
			}
    	} 
    	return super.onTouchEvent(event);
    }
    
    public void setMyIvId(int mMyIvId) {
		this.mMyIvId = mMyIvId;
	}

	private int getCurrentScreenWidth() {
    	// In landscape, the portrait height serves as the current width, and the next helper swaps
    	// height the same way.
    	return mRotation == Configuration.ORIENTATION_LANDSCAPE ? 
				SystemUtil.getScreenHeightOnPortarit(mContext) : SystemUtil.getScreenWidthOnPortarit(mContext);
	}
    
    private int getCurrentScreenHeight() {
    	return mRotation == Configuration.ORIENTATION_LANDSCAPE ?
				SystemUtil.getScreenWidthOnPortarit(mContext) : SystemUtil.getScreenHeightOnPortarit(mContext);
	}
    
    /**
     * The descendant lookup runs only for ids greater than 0, so -1 turns it off.
     */
    private int mMyIvId=-1;
    //横竖屏
    public void setOrientation(int orientation) {
    	mRotation = orientation;
    }
    
    private void onZoom(int position,View view){
    	if(mZoomListener!=null){
    		mZoomListener.onZoom(position, view);
    	}
    }
    
	private OnZoomListener mZoomListener;
    public void setOnZoomListener(OnZoomListener listener){
    	mZoomListener=listener;
    }
    
    public interface OnZoomListener{
    	public void onZoom(int position, View view);
    }
    
    public static int getPixel(int dimen){
		// Resolved against the application context's resources, so it works even before the view
		// has a context of its own.
		return AppHelper.getContext().getResources().getDimensionPixelSize(dimen);
	}
}
