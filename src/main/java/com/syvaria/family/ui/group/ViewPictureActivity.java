/*
 * Shows one picture full screen and lets the user drag it with one finger or pinch-zoom it with
 * two, keeping the total zoom between 0.5 and 4. onCreate reads the path and state extras. It then
 * shows the bitmap decoded straight from the path for the sending and send-failed states, and
 * otherwise from BitmapCache, or, on a cache miss, through a background LoadPictureTask while a
 * spinning loading view is shown. While the static view size is not yet positive, showBitmap posts
 * a ShowBitmapTask 100 ms later instead of drawing; otherwise fitBitmapToView centres the image
 * with curMatrix. onTouch rebuilds curMatrix from savedMatrix on each move, keeps the image
 * against the view edges through checkBounds, and toggles the top bar only for a tap that neither
 * dragged nor zoomed.
 */
package com.syvaria.family.ui.group;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.image.BitmapCache;
import com.syvaria.family.model.PictureState;
import com.syvaria.family.helper.BitmapUtil;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.util.BitmapUtils;
import com.syvaria.family.util.DrawableUtils;
import com.syvaria.family.util.Logger;
import com.syvaria.family.ui.base.BaseActivity;

public class ViewPictureActivity extends BaseActivity implements View.OnTouchListener {
	static Logger logger = Logger.getLogger("ViewPictureActivity");
	
	String imagePath;
	private int imageState;
	ImageView contentView = null;
	
	ImageView loadingView = null;
	
	private View topBar = null;
	
	/**
	 * Static, so shared by every instance of this activity; showBitmap treats zero or a negative
	 * value as a view that has not been measured yet.
	 */
	static int viewWidth = 0;
	static int viewHeight = 0;
	
	private float tmpScale = 1.0f;     // 记录本次随手势缩放结束的缩放比
	private float preScale = 1.0f;     // 记录前面累计随手势改变的缩放比总和

	/**
	 * Snapshot taken at each ACTION_DOWN and ACTION_POINTER_DOWN; every move restarts from it, so
	 * offsets and scales apply to the gesture as a whole instead of piling up per event.
	 */
	private Matrix savedMatrix  = null;     // 图像移动/缩放/旋转前的状态
	private Matrix curMatrix = null;        // 记录当前移动/缩放/旋转时的状态
	
	private PointF lastPoint = null;      // 最近一次touch操作的触摸点
	private PointF midPoint = null;       // 双指放大操作时的二指中心点
	private float startDistance = 0;      // 双指放大操作开始时，二指距离
	
	private int touchMode = 0;   // 0: 无, 1: 拖动, 2: 缩放
	
	private int imgWidth = 0;
	private int imgHeight = 0;
	
	private boolean canToggleTopBar = true;   // 移动后/放大后，滑动结束时则不隐藏/显示 topBar

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_view_picture);
		
		readIntentExtras();
		initViews();
		bindListeners();
	}
	
	private void readIntentExtras() {
		imagePath = getIntent().getStringExtra("img_path");
		imageState = getIntent().getIntExtra("img_state", 0);
	}
	
	private void initViews() {
		contentView = (ImageView)findViewById(R.id.image_view_picture_content);
		PictureState state = PictureState.fromValue(imageState);
		// Pictures still being sent, or whose sending failed, are read synchronously from the
		// local path; every other state goes through the cache and the background loader.
		switch (state) {
		case SENDING:
		case SEND_FAILED:
			loadFromPath(this.imagePath);
			break;
		default:
			loadImage();
		}
		
		topBar = findViewById(R.id.layout_view_picture_top_bar);
	}
	
	private void bindListeners() {
		contentView.setOnTouchListener(this);
		ViewUtils.setTouchFeedback(contentView, this);
		
		View.OnClickListener returnListener = new ReturnClickListener(this);
		View returnBtn = findViewById(R.id.button_view_picture_return);
		returnBtn.setOnClickListener(returnListener);
		ViewUtils.setTouchFeedback(returnBtn, null);
	}
	
	private void loadImage() {
		Bitmap bitmap = BitmapCache.get(imagePath);
		if (bitmap != null) {
			showBitmap(bitmap);
		} else {
			loadingView = (ImageView) findViewById(R.id.image_view_picture_loading);
			showLoading(loadingView);
			
			MyApplication.executor.execute(new LoadPictureTask(this));
		}
	}
		
	private void showLoading(View loadingView) {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.loading2);
			loadingView.setAnimation(anim);
		}
	}
	
	void hideLoading(View loadingView) {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
			loadingView.clearAnimation();
		}
	}
	
	private void loadFromPath(String imgPath) {
		Bitmap bitmap = BitmapUtils.decodeFile(imgPath);
		if (bitmap != null) {
			showBitmap(bitmap);
		} else {
			contentView.setImageResource(R.drawable.ico_failed_image);
		}
	}
	
	void showBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			// The matrices and touch point are created before imgWidth is set, so onTouch's
			// zero-size check also keeps it off these fields until they exist.
			curMatrix = new Matrix();
			logger.debug("showBitmap 1 curMatrix=" + curMatrix);
			
			savedMatrix = new Matrix();
			lastPoint = new PointF();
						
			imgWidth = bitmap.getWidth();
			imgHeight = bitmap.getHeight();
			
			// While the size is unknown no matrix is applied; drawing waits for the ShowBitmapTask
			// posted to the main handler.
			if (viewWidth <= 0 || viewHeight <= 0) {
				// waiting for View's content size ready!
				Runnable task = new ShowBitmapTask(this, bitmap);
								
				MyApplication.mainHandler.postDelayed(task, 100);
			} else {
				fitBitmapToView(bitmap);
			}
		}
	}
	
	private void fitBitmapToView(Bitmap bitmap) {
		// 缩放图像为适应View, 居中

		float scale = DrawableUtils.computeScale(imgWidth, imgHeight, viewWidth, viewHeight);

		// For a 2000x1000 image in a 1080x1920 view with a scale of 0.5, the drawn size is
		// 1000x500 and the translation is (40, 710), which centres the image.
		curMatrix.postScale(scale, scale);
		float drawW = imgWidth * scale;
		float drawH = imgHeight * scale;
		curMatrix.postTranslate((viewWidth - drawW) / 2,
				(viewHeight - drawH) / 2);
		
		contentView.setImageMatrix(curMatrix);
		contentView.setImageBitmap(bitmap);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches before a bitmap is shown are consumed and ignored.
		if (imgWidth == 0 || imgHeight == 0) {
			// 图像数据未就绪
			return true;
		}
		
		// Masking strips the pointer index bits, so a second finger arrives as ACTION_POINTER_DOWN
		// or ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			savedMatrix.set(curMatrix);
			
			lastPoint.set(event.getX(), event.getY());
			
			touchMode = 1;
			
			// Folds the clamped scale of the previous gesture into the running total, then resets
			// tmpScale so that a gesture without zoom multiplies by 1.
			preScale *= tmpScale;   // 直接更新全局缩放比
			canToggleTopBar = true;  // 允许/不允许本次点击弹出/收起topBar
			
			tmpScale = 1.0f;
		}
			break;
		case MotionEvent.ACTION_UP: {
			if (canToggleTopBar) {
				toggleTopBar();
			}
			
			touchMode = 0;
		}
			break;
		// Lifting one of two fingers stops both zoom and drag until the next ACTION_DOWN sets a
		// new anchor point.
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {
			startDistance = BitmapUtil.spacing(event);

			savedMatrix.set(curMatrix);
			
			midPoint = BitmapUtil.midPoint(event);
			
			touchMode = 2;
			
			preScale *= tmpScale;   // 直接更新全局缩放比
			// A pinch never counts as a tap, so its final ACTION_UP leaves the top bar alone.
			canToggleTopBar = false;  // 允许/不允许本次点击弹出/收起topBar
			
			tmpScale = 1.0f;
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			if (touchMode == 1) {
				dragImage(event);
			} else if (touchMode == 2) {
				// Restarting from savedMatrix makes distance / startDistance the scale of the
				// whole pinch; fingers spread from 200 px to 300 px give 1.5.
				curMatrix.set(savedMatrix);
				
				float distance = BitmapUtil.spacing(event);
				zoomTo(distance / startDistance);
			}
		}
			break;
		}
		
		contentView.setImageMatrix(curMatrix);   // 执行图片的移动和缩放

		return true;
	}
	
	private void zoomTo(float scale) {
		if (curMatrix != null && imgWidth !=0 && imgHeight != 0) {
			// With preScale 2 and a pinch of 3, the wanted total is 6, above 4, so realScale
			// becomes 4 / 2 = 2 and the total stops at 4. With preScale 1 and a pinch of 0.25, it
			// becomes 0.5 / 1 = 0.5.
			float tmpWantScale = preScale * scale;
			float realScale = scale;
			
			if (tmpWantScale > 4) {
				// 累计缩放比上限为4
				realScale = 4 / preScale;   // 本次实际缩放比
			} else if (tmpWantScale < 0.5f) {
				// 累计缩放比下限为0.5
				realScale = 0.5f / preScale;    // 本次实际缩放比
			}
			
			logger.debug("zoom2, tmpScale=" + scale + ", " +
					"wantScale=" + tmpWantScale + ", " + 
					"scale=" + realScale + ", " + 
					"preScale=" + preScale);
			
			// Scaling about the finger midpoint taken at pointer-down keeps the point between the
			// fingers fixed on screen.
			curMatrix.postScale(realScale, realScale, midPoint.x, midPoint.y);
			checkBounds();
			
			// Only the clamped scale is kept, so preScale never passes the limits when it is
			// folded in at the next down event.
			tmpScale = realScale;
		}
	}
	
	/**
	 * 按触摸点相对按下点的位移移动图像，位移小于10时忽略。
	 */
	private void dragImage(MotionEvent me) {
		if (curMatrix == null || imgWidth == 0 || imgHeight == 0) {
			return;
		}
		
		// lastPoint is set only on ACTION_DOWN, so the 10 px threshold and the offset both count
		// from where the finger first touched, not from the last move event.
		PointF curPoint = new PointF(me.getX(), me.getY());
		float dist = BitmapUtil.distance(curPoint, lastPoint);
		if (dist < 10) {
			return;
		}
		
		// Once the finger has travelled 10 px, the gesture is no longer a tap.
		canToggleTopBar = false;  // 移动和放大后 不允许/允许本次点击弹出/收起topBar
		
		curMatrix.set(savedMatrix);
		
		float xDistance = me.getX() - lastPoint.x;
		float yDistance = me.getY() - lastPoint.y;
		curMatrix.postTranslate(xDistance, yDistance);
		
		checkBounds();
	}


	
	
	/**
	 * Pulls the image back so that it fills the view on each axis where it is larger than the view
	 * and stays inside the view where it is smaller; an axis whose two edge gaps have opposite
	 * signs is left alone.
	 */
	private void checkBounds() {
		if (curMatrix == null || imgWidth == 0 || imgHeight == 0) {
			logger.debug("check, curMatrix=" + curMatrix + ", imgWidth=" + imgWidth + ", imgHeight=" + imgHeight);
			return;
		}
			
		RectF r = BitmapUtil.getImageRect(curMatrix, imgWidth, imgHeight);
		
		logger.debug("check, r.width()=" + r.width() + 
				", r.height()=" + r.height() +
				", r.left=" + r.left + 
				", r.top=" + r.top + 
				", ivContentWidth=" + viewWidth + 
				", ivContentHeight=" + viewHeight);
		
		// exceed
		float leftExceed = r.left - 0;
		float rightExceed = r.right - viewWidth;
		float topExceed = r.top - 0;
		float bottomExceed = r.bottom - viewHeight;

		logger.debug("check, leftExceed=" + leftExceed + ", " +
				"rightExceed=" + rightExceed + ", " +
				"topExceed=" + topExceed + ", " +
				"bottomExceed=" + bottomExceed
				);
		
		// Both edges lie to the right of the view's edges: move left by the smaller amount. For a
		// view 1000 wide and an image from 100 to 1200, it moves by 100 so the left edge reaches
		// 0; for an image from 600 to 1200, it moves by 200 so the right edge reaches 1000.
		if (leftExceed > 0 && rightExceed > 0) {
			logger.debug("check, exceed horizontal right");
			float ex = leftExceed > rightExceed ? rightExceed : leftExceed;
			curMatrix.postTranslate(-ex, 0);
		} else if (leftExceed < 0 && rightExceed < 0) {
			logger.debug("check, exceed horizontal left");
			float ex = leftExceed > rightExceed ? leftExceed : rightExceed;
			curMatrix.postTranslate(-ex, 0);
		}
		
		// The vertical check follows the same rule, with top and bottom in place of left and
		// right.
		if (topExceed > 0 && bottomExceed > 0) {
			logger.debug("check, exceed vertical bottom");
			float ex = topExceed > bottomExceed ? bottomExceed : topExceed;
			curMatrix.postTranslate(0, -ex);
		} else if (topExceed < 0 && bottomExceed < 0) {
			logger.debug("check, exceed vertical top");
			float ex = topExceed > bottomExceed ? topExceed : bottomExceed;
			curMatrix.postTranslate(0, -ex);
		}
	}
	
	/**
	 * Called only from ACTION_UP when the gesture was a tap, so each tap flips the bar between
	 * shown and hidden.
	 */
	private void toggleTopBar() {
		logger.debug("toggleTopbar");
		if (topBar != null) {
			if (topBar.getVisibility() == View.VISIBLE) {
				// close
				topBar.setVisibility(View.GONE);
			} else {
				// show
				topBar.setVisibility(View.VISIBLE);
			}
		}
	}
}
