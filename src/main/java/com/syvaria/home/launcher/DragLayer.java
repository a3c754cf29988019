/*
 * Implements the launcher's root FrameLayout, which hands key events, touch events and unhandled
 * focus moves to the DragController and animates dropped items into place. setDragController must
 * be called before input arrives, because most event overrides call the controller without a null
 * check. After a drop, animateDragViewIntoPosition hides the target child and works out where it
 * sits in this layer's coordinates. It then calls animateViewIntoPosition to fly the drag view
 * there, and on completion shows the child again, shakes it when its parent is a CellLayout, runs
 * the caller's callback and removes the drag view. Children whose DragLayer.LayoutParams has
 * customPosition set are laid out at explicit x and y. The wallpaper fields hold scroll steps and
 * offsets, and the wallpaper bitmap is cached along with its size.
 */
package com.syvaria.home.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.syvaria.family.R;

/**
 * A ViewGroup that coordinates dragging across its descendants
 */
@SuppressLint("Override")
public class  DragLayer extends FrameLayout {
	
    /**
     * Must be set before any key or touch event reaches this layer.
     */
    private DragController mDragController;

	private static final int DEFAULT_DRAGVIEW_FADEOUT_DURATION = 100;

    private int mXDown, mYDown;
    /**
     * Y positions of the two pointers, recorded when a second finger goes down and cleared when
     * the pointer count is no longer two; while it is non-null, children cannot disallow
     * interception.
     */
    private float mOldPositions[];
    private Launcher mLauncher;

    /**
     * Cached wallpaper bitmap, refreshed by getWallpaperBitmap, which also fills mWpWidth and
     * mWpHeight.
     */
    private Bitmap mWallpaper;
    private float mWpStepX = 0.0f;
    private float mWpStepY = 0.0f;
    private float mWpOffsetX = 0.0f;
    private float mWpOffsetY = 0.0f;
    private int mWpWidth = 0;
    private int mWpHeight = 0;
    /**
     * Horizontal shift applied when drawWallpaper paints the bitmap.
     */
    private int mOldOffsetX = 0;
    
    /**
     * When false, the four-argument updateWallpaperOffset refuses every update.
     */
    private boolean mWpScrolling = true;

    // Variables relating to animation of views after drop
    private DecelerateInterpolator mCubicEaseOutInterpolator = new DecelerateInterpolator(1.5f);

    /**
     * Reused buffer for the target position of the drop animation, so no array is allocated per
     * drop.
     */
    private int[] mTmpPos = new int[2];
    /**
     * Wraps the no-argument updateWallpaperOffset in a Runnable so the update can be posted.
     */
    private Runnable OffsetUpdater = new Runnable() {
        @Override
        public void run() {
            updateWallpaperOffset();
        }
    };
    private WallpaperManager mWallpaperManager;
    private Point mScreenSize;
    /**
     * Given in dp here and converted to pixels in the constructor.
     */
    private int mScaledUpsideScreenOutTouch = 40;

    /**
     * Used to create a new DragLayer from XML.
     *
     * @param context The application's context.
     * @param attrs The attribute set from XML.
     */
    @SuppressLint("NewApi")
	public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWallpaperManager = WallpaperManager.getInstance(context);
        mScreenSize = new Point();
        // The compound assignment truncates to int, e.g. 40 at density 2.625 becomes 105.
        mScaledUpsideScreenOutTouch *= getResources().getDisplayMetrics().density;
        // setLayoutDirection exists only from API 17; forcing LTR keeps child positions and drag
        // coordinates the same in right-to-left locales.
        if (Build.VERSION.SDK_INT >= 17) {
        	setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Determine the rect of the descendant in this DragLayer's coordinates
     *
     * @param v The descendant whose coordinates we want to find.
     * @param r The rect into which to place the results.
     */
    public void getViewRectRelativeToSelf(View v, Rect r) {
        int[] loc = new int[2];
        // Both views are placed in window coordinates and the difference is taken; for example,
        // this layer at (0, 50) and the view at (20, 150) give a rect starting at (20, 100) with
        // the view's measured size.
        getLocationInWindow(loc);
        int x = loc[0];
        int y = loc[1];

        v.getLocationInWindow(loc);
        int vX = loc[0];
        int vY = loc[1];

        int left = vX - x;
        int top = vY - y;
        r.set(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
    }

    public void setDragController(DragController dragController) {
        mDragController = dragController;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The drag controller sees the key first, and normal dispatch happens only if it does not
        // consume it.
        return mDragController.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // While two pointers are being tracked, a child's request to stop interception is ignored;
        // requests that allow interception still pass through.
        if (mOldPositions != null && disallowIntercept) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	//handle the touch down event first 
    	final int action = ev.getAction();
        // handleTouchDown currently returns false, so ACTION_DOWN also falls through to the
        // controller.
        if (action == MotionEvent.ACTION_DOWN
                && handleTouchDown(ev, true)) {
            return true;
        }

    	final int count = ev.getPointerCount();
        // The Y positions are captured only once, when the second pointer appears, and are
        // discarded when the count changes.
        if (count == 2) {
            if (mOldPositions == null) {
                mOldPositions = new float[] {ev.getY(0), ev.getY(1)};
            }
        } else {
            if (mOldPositions != null) {
                mOldPositions = null;
            }
        }
        clearAllResizeFrames();

        // Whether this layer takes over the gesture is decided entirely by the drag controller.
        return mDragController.onInterceptTouchEvent(ev);
    }

    public boolean isWidgetBeingResized() {
        return false;
    }

    public void clearAllResizeFrames() {
    }

    /**
     * Determine whether we are currently resizing any widgets
     * @see #isWidgetBeingResized
     * @see #clearAllResizeFrames
     */
    public boolean hasResizeFrames() {
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && handleTouchDown(ev, false)) {
            return true;
        }
        // Touches not consumed on ACTION_DOWN all go to the drag controller.
        return mDragController.onTouchEvent(ev);
    }
    

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Arrow-key focus moves that no child handled are passed to the drag controller.
        return mDragController.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Fills loc with the child's position in this layer and returns the scale reported by the
     * ancestor-coordinate helper.
     */
    public float getLocationInDragLayer(View child, int[] loc, boolean includeScale) {
        loc[0] = 0;
        loc[1] = 0;
        float scale = Utilities.getDescendantCoordRelativeToAncestor(child, this, loc, true);
        // Without scale, the position is shifted back by half the size lost to scaling; for
        // example, width 100 at scale 0.8 moves x back by 10.
        if (!includeScale) {
        	loc[0] = Math.round(loc[0] -  (child.getWidth() * (1f - scale))/2);
        	loc[1] = Math.round(loc[1] -  (child.getHeight() * (1f - scale))/2);
        }
        return scale;
    }

    public int getWallpaperLayer() {
        return -1;
    }

    /**
     * Set the Launcher reference for this DragLayer.
     */
    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    private boolean handleTouchDown(MotionEvent ev, boolean intercept) {
		return false; 
    }

    public boolean updateWallpaperOffset(float stepX, float stepY, float offsetX, float offsetY) {
        // Only the X offset is compared, so a call that changes only the Y offset is dropped and
        // returns false.
        if (!mWpScrolling || mWpOffsetX == offsetX) {
            return false;
        }
        mWpStepX = stepX;
        mWpStepY = stepY;
        mWpOffsetX = offsetX;
        mWpOffsetY = offsetY;
        updateWallpaperOffset();
        return true;
    }
    
    public void updateWallpaper() {
	}
    
	public float getWpStepX() {
		return mWpStepX;
	}
	
	public float getWpOffsetX() {
		return mWpOffsetX;
	}

	public void updateWallpaperOffset() {
	}

	public boolean updateWallpaperOffsetAnimate(float stepX, float stepY, float offsetX, float offsetY) {
		return false;
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After the normal FrameLayout pass, children with customPosition are placed again at x
        // and y using the params' width and height, which must therefore be concrete pixel sizes.
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) child.getLayoutParams();
            if (lp instanceof LayoutParams) {
            	LayoutParams dlp = (LayoutParams) lp;
            	if (dlp.customPosition) {
            		child.layout(dlp.x, dlp.y,
                            dlp.x + dlp.width, dlp.y + dlp.height);
            	}
            }
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    /**
     * Custom view-layout-params for children of the drag-layer.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /**
         * If true, the child's position will be controlled explicitly by `x' and `y'.
         */
        public boolean customPosition = false;

        /**
         * X position of child.
         */
        public int x;

        /**
         * Y position of child.
         */
        public int y;

        /**
         * customPosition starts false, so the child is placed by FrameLayout until a caller sets
         * it along with x and y.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }
        
        /**
         * set width of child;
         */
        public void setWidth(int width) {
        	this.width = width;
        }
        
        public int getWidth() {
        	return this.width;
        }
        
        /**
         * set height of child;
         */
        public void setHeight(int height) {
        	this.height = height;
        }
        
        public int getHeight() {
        	return this.height;
        }
        
        /** 
         * set x position of child;
         */
        public void setX(int x) {
        	this.x = x;
        }
        
        public int getX() {
        	return this.x;
        }
        
        public void setY(int y) {
        	this.y = y;
        }
        
        public int getY() {
        	return this.y;
        }
    }

	public Bitmap getWallpaperBitmap() {
		// A null WallpaperInfo means a static image wallpaper, whose drawable is cast to
		// BitmapDrawable; a live wallpaper yields null.
		if (mWallpaperManager.getWallpaperInfo() == null) {
			mWallpaper = ((BitmapDrawable) mWallpaperManager.getDrawable())
					.getBitmap();
			mWpWidth = mWallpaper.getWidth();
			mWpHeight = mWallpaper.getHeight();
		} else {
			mWallpaper = null;
		}
		return mWallpaper;
	}
	
    public boolean drawWallpaper(Canvas c) {
        Bitmap wp = getWallpaperBitmap();
        if (wp != null) {
            // Draws the bitmap shifted left by mOldOffsetX, and returns false when there is no
            // static bitmap to draw.
            c.drawBitmap(wp, -mOldOffsetX, 0, null);
            return true;
        }
        return false;
    }
    
    public void fadeoutDragView(final DragView dragView, final Runnable onFinishAnimationRunnable) {
        // Nothing fades here: the posted task runs after the current event, runs the callback
        // first and then removes the drag view.
        post(new Runnable() {
        	public void run() {
        		if (onFinishAnimationRunnable != null) {
        			onFinishAnimationRunnable.run();
        		}
        		dragView.remove();
        	}
        });
    }
    
	/**
     * 
     * animate a view into position
     *
     * @param dragView
     * @param child
     * @param onFinishAnimationRunnable
     */
    public void animateDragViewIntoPosition(final DragView dragView,
            final View child, final Runnable onFinishAnimationRunnable) {
    	// A duration of -1 lets animateViewIntoPosition derive the duration from the travel
    	// distance.
    	animateDragViewIntoPosition(dragView, child, -1, onFinishAnimationRunnable);
    }

    @SuppressLint("NewApi")
	public void animateDragViewIntoPosition(final DragView dragView,
            final View child, int duration, final Runnable onFinishAnimationRunnable,float toX,float toY,float scale) {
		// A child with no parent has no place on screen, so the drag view is removed instead of
		// animated.
		if (child.getParent() == null) {
			fadeoutDragView(dragView, onFinishAnimationRunnable);
			return;
		}
		final CellLayout cellLayout;
		dragView.setRemoving();
		if (child.getParent() instanceof CellLayout) {
			cellLayout = (CellLayout) child.getParent();
		} else {
			cellLayout = null;
		}
		// Forces a layout pass first, so the child's position reflects the drop; this overload
		// then flies to the caller's toX and toY rather than measuring the child.
		Launcher.performLayoutNow(getRootView());
		// The child stays hidden while the drag view flies, and onCompleteRunnable shows it again.
		child.setVisibility(View.INVISIBLE);
		Runnable onCompleteRunnable = new Runnable() {
			@Override
			public void run() {
				child.setVisibility(View.VISIBLE);
				if(cellLayout != null){
					cellLayout.performShakeAnimation(child);
				}
				if (onFinishAnimationRunnable != null) {
					onFinishAnimationRunnable.run();
				}
				dragView.remove();
			}
		};
		// Animates from the drag view's current translation, alpha and scale to alpha 1 and the
		// given scale.
		animateViewIntoPosition(dragView, dragView.getTranslationX(),
				dragView.getTranslationY(),toX,toY,dragView.getAlpha(),1,dragView.getScaleX(),scale,duration,null,null, onCompleteRunnable);
    }
    
    @SuppressLint("NewApi")
	public void animateDragViewIntoPosition(final DragView dragView,
            final View child, int duration, final Runnable onFinishAnimationRunnable) {
		if (child.getParent() == null) {
			fadeoutDragView(dragView, onFinishAnimationRunnable);
			return;
		}
		final CellLayout cellLayout;
		dragView.setRemoving();
		if (child.getParent() instanceof CellLayout) {
			cellLayout = (CellLayout) child.getParent();
		} else {
			cellLayout = null;
		}
		Launcher.performLayoutNow(getRootView());
		int[] pos = mTmpPos;
		// Asks for the unscaled top-left, so the drag view lands where the child's box starts.
		final float scale = getLocationInDragLayer(child, pos,false);
		child.setVisibility(View.INVISIBLE);
		Runnable onCompleteRunnable = new Runnable() {
			@Override
			public void run() {
				child.setVisibility(View.VISIBLE);
				if(cellLayout != null){
					cellLayout.performShakeAnimation(child);
				}
				if (onFinishAnimationRunnable != null) {
					onFinishAnimationRunnable.run();
				}
				dragView.remove();
			}
		};
		// Must run after the position is measured, because it adjusts that position in place.
		getVisionOffset(dragView, child, pos);
		
		float alpha = 1f;
		float scaledScale = scale;
		// Before API 11 the legacy animation is used, so the drag view ends at alpha 0.5 and scale
		// 0.9 instead of the child's values.
		if (Build.VERSION.SDK_INT < 11) {
			alpha = 0.5f;
			scaledScale = 0.9f;
		}
        animateViewIntoPosition(dragView, dragView.getTranslationX(),
                dragView.getTranslationY(),pos[0],pos[1],dragView.getAlpha(),alpha,dragView.getScaleX(),scaledScale,duration,null,null, onCompleteRunnable);
    }
	
	/**
	 * Subtracts the drag view's visual offset and adds the real view's; for example, pos (100,
	 * 200) with offsets (4, 6) and (10, 0) becomes (106, 194).
	 */
	void getVisionOffset(View dragView, View realView, int offsets[]) {
		int o[] = new int[2];
		if (dragView instanceof  DragController.VisualizeCalibration) {
			((DragController.VisualizeCalibration)dragView).getVisionOffset(o);
			offsets[0] -= o[0];
			offsets[1] -= o[1];
		}
		if (realView instanceof DragController.VisualizeCalibration) {
			((DragController.VisualizeCalibration)realView).getVisionOffset(o);
			offsets[0] += o[0];
			offsets[1] += o[1];
		}
	}
    
    @SuppressLint("NewApi")
	public void animateViewIntoPosition(final View view, final float fromX, final float fromY, final float toX, final float toY,
    		final float initialAlpha,final float finalAlpha,final float initialScale,final float finalScale,
    		int duration, final Interpolator motionInterpolator, final Interpolator alphaInterpolator,
            final Runnable onCompleteRunnable) {
        float from[] = new float[] {fromX, fromY};
        float to[] = new float[] {toX, toY};

        float distance = (float) Math.sqrt(Math.pow(to[0] - from[0], 2) +
                Math.pow(to[1] - from[1], 2));

        Resources res = getResources();
        // Despite its name, this holds the maximum drop distance used to scale the duration.
        final float droppedItemScale = res.getInteger(R.integer.config_dropAnimMaxDist);

        // A negative duration takes the configured maximum, shortened for short trips; for
        // example, a maximum of 500 ms, a maximum distance of 200 and a distance of 100 give an
        // eased fraction of 1 - 0.5^3 = 0.875, so 437 ms after int truncation.
        if (duration < 0) {
        	duration = res.getInteger(R.integer.config_dropAnimMaxDuration);
        	if (distance < droppedItemScale) {
            	final float percent = distance / droppedItemScale;
            	duration *= mCubicEaseOutInterpolator.getInterpolation(percent);
            }
        }
        // Legacy path: the translation is expressed as a delta from the current spot, the scale
        // pivots on the view's centre, and the completion runnable is posted rather than run
        // inline.
        if (Build.VERSION.SDK_INT < 11) {
        	AnimationSet fadeSet = new AnimationSet(true);
            // This branch only ever applies the cubic ease-out; the two supplied interpolators are
            // not used here.
            if (alphaInterpolator == null || motionInterpolator == null) {
                fadeSet.setInterpolator(mCubicEaseOutInterpolator);
            }
            fadeSet.setDuration(duration);
            AlphaAnimation alphaAnimation = new AlphaAnimation(initialAlpha,
					finalAlpha);
			fadeSet.addAnimation(alphaAnimation);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.ABSOLUTE, toX - fromX,
					TranslateAnimation.ABSOLUTE, 0,
					TranslateAnimation.ABSOLUTE, toY - fromY);
			fadeSet.addAnimation(translateAnimation);

			ScaleAnimation scaleAnim = new ScaleAnimation(initialScale,
					finalScale, initialScale, finalScale,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			fadeSet.addAnimation(scaleAnim);

			fadeSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (onCompleteRunnable != null) {
						post(onCompleteRunnable);
					}
				}
			});
			view.clearAnimation();
			view.setAnimation(fadeSet);
        } else {
        	// Drives a 0 to 1 fraction that the update listener maps onto translation, scale and
        	// alpha.
        	ValueAnimator anim = new ValueAnimator();
            
            if (alphaInterpolator == null || motionInterpolator == null) {
                anim.setInterpolator(mCubicEaseOutInterpolator);
            }
            anim.setDuration(duration);
            anim.setFloatValues(0f, 1f);
            anim.removeAllUpdateListeners();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            	public void onAnimationUpdate(ValueAnimator animation) {
                    final float percent = (Float) animation.getAnimatedValue();
                    final float alphaPercent = alphaInterpolator == null ? percent :
                            alphaInterpolator.getInterpolation(percent);
                    final float motionPercent = motionInterpolator == null ? percent :
                        motionInterpolator.getInterpolation(percent);

                    view.setTranslationX((fromX + (toX - fromX) * motionPercent));
                    view.setTranslationY((fromY + (toY - fromY) * motionPercent));

                    // Scale follows the raw fraction, not the motion interpolator; for example, at
                    // 0.25 from 1 to 0.8 the scale is 0.95.
                    float s = finalScale + (1 - percent) * (initialScale - finalScale);
                    view.setScaleX(s);
                    view.setScaleY(s);
                    // Blends linearly between the initial and final alpha by the alpha fraction.
                    view.setAlpha(finalAlpha * alphaPercent + initialAlpha * (1 - alphaPercent));
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    if (onCompleteRunnable != null) {
                    	// Runs synchronously at animation end, unlike the legacy path, which posts
                    	// the runnable.
                    	onCompleteRunnable.run();
                    }
                }
            });
            anim.start();
        }
    }

}
