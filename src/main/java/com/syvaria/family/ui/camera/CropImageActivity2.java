/*
 * Lets the user pan, pinch-zoom and rotate a decoded photo under a fixed preview frame, then cuts
 * out what the frame covers and returns saved paths for both the cut and the full image. onCreate
 * reads the intent extras, builds the views and wires the listeners; decoding runs on
 * MyApplication.executor and the view setup is posted back through mainHandler. Dragging, zooming
 * and rotating all edit imageMatrix and then call checkBounds, which keeps the image covering the
 * frame. The OK button runs cropImage then saveBitmap on the executor, and pendingSaves together
 * with destroyed lets onDestroy leave sourceBitmap alive until queued saves finish.
 */
package com.syvaria.family.ui.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.model.SaveResult;
import com.syvaria.family.helper.BitmapUtil;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.util.DrawableUtils;
import com.syvaria.family.util.FileNameUtils;
import com.syvaria.family.util.Logger;
import com.syvaria.family.ui.base.BaseActivity;

public class CropImageActivity2 extends BaseActivity implements View.OnTouchListener {
	private static Logger log = Logger.getLogger("CropImageActivity2");
	
	ImageView imageView;
	private View previewFrame;
	private Button okButton;
	
	/**
	 * Decoded image shown in imageView; it is also saved whole next to the crop and is released
	 * only through recycleBitmap.
	 */
	Bitmap sourceBitmap = null;
	/**
	 * Frame-sized result of cropImage; it is set to null at the start of each crop, so a failed
	 * crop leaves saveBitmap nothing to write.
	 */
	private Bitmap croppedBitmap = null;
	
	/** 当前的旋转角度，单位：度 */
	private int rotation = 0;
	/**
	 * Scale applied by the gesture in progress, relative to savedMatrix; zoomImage sets it and the
	 * next press folds it into preScale.
	 */
	private float curScale = 1f;
	// 每次按下时，当前的curScale会累乘到preScale，并将当前的curScale置为1
	private float preScale = 1f;
	
	/**
	 * Snapshot of imageMatrix taken when a finger goes down; each move rebuilds from it, so a drag
	 * offset or pinch ratio is measured from the gesture start rather than added up per event.
	 */
	Matrix savedMatrix = null;
	Matrix imageMatrix = null;
	PointF downPoint = null;
	private PointF midPoint = null;
	/**
	 * Finger spacing when the second finger went down; the pinch ratio divides the current spacing
	 * by it.
	 */
	private float oldDist = 0f;
	
	private int touchMode = 0; // 0, 初始状态；1，drag状态；2，zoom状态
	
	private String sourcePath = null;
	private String compoundedPath = null;
	
	int action = 0;
	private String imageUri = null;
	
	ProgressDialog progressDialog = null;
	private int savedImageType = 1;
	private int savedImageQuality = 100;
	
	private int savedImageMaxWidth = 100;
	private int savedImageMaxHeight = 100;
	
	/**
	 * Number of OK presses whose background crop-and-save has not finished; it changes only on the
	 * main thread, incremented in the click and decremented in a posted runnable.
	 */
	private int pendingSaves = 0;
	private boolean destroyed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_crop_image_2);
		
		// Order matters: initViews validates and acts on the values readExtras has just stored.
		readExtras();
		initViews();
		bindListeners();
	}

	private void readExtras() {
		action = getIntent().getIntExtra("extra_action", 0);
		imageUri = getIntent().getStringExtra("extra_image_uri");
		
		savedImageType = getIntent().getIntExtra("extra_saved_image_type", 1);
		savedImageQuality = getIntent().getIntExtra("extra_saved_image_quality", 100);
		savedImageMaxWidth = getIntent().getIntExtra("extra_saved_image_max_width", 100);
		// The height limit falls back to the width limit, so passing only a width gives a square
		// bound.
		savedImageMaxHeight = getIntent().getIntExtra("extra_saved_image_max_height", savedImageMaxWidth);
	}

	
	private void initViews() {
		if (null == progressDialog) {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.reading_image), true, false);
		}
		imageView = (ImageView) findViewById(R.id.iv_image);
		previewFrame = findViewById(R.id.layout_preview_frame);
		okButton = (Button) findViewById(R.id.btn_ok);
		
		validateParams();
		
		// Action 1 treats the extra as a file path and records it through rememberImage; action 2
		// parses it as a Uri; any other value starts no load.
		switch (action) {
		case 1:
			loadImageAsync(null, imageUri, 1000, true);
			break;
			
		case 2:
			loadImageAsync(Uri.parse(imageUri), null, 1000, false);
			break;
		}
	}

	private void bindListeners() {
		ViewUtils.setTouchFeedback(imageView, this);
		
		View rotateBtn = findViewById(R.id.btn_rotate);
		rotateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotateImage(90);
			}
		});
		ViewUtils.setTouchFeedback(rotateBtn, null);
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Counted here on the main thread before the work is queued, so onDestroy treats
				// the save as pending even if the executor has not started it yet.
				pendingSaves++;
				MyApplication.executor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							cropImage();
							saveBitmap();
						} finally {
							MyApplication.mainHandler.post(new Runnable() {
								@Override
								public void run() {
									pendingSaves--;
									// If the activity was destroyed while saves ran, the last save
									// to finish does the recycling that onDestroy skipped.
									if (destroyed && pendingSaves == 0) {
										recycleBitmap();
									}
								}
							});
						}
					}
				});
			}
		});
		ViewUtils.setTouchFeedback(okButton, null);
		
		View cancelBtn = findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		ViewUtils.setTouchFeedback(cancelBtn, null);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Before showImage installs a bitmap and matrix, and after reset clears the matrix,
		// touches are consumed but ignored.
		if (null != sourceBitmap && null != imageMatrix) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(imageMatrix);
				downPoint.set(event.getX(), event.getY());
				touchMode = 1;
				// A new gesture folds the finished gesture's scale into preScale, e.g. preScale
				// 1.5 and curScale 1.2 give 1.8, and curScale restarts at 1.
				preScale *= curScale;
				log.info("onTouch, ACTION_DOWN, preScale=" + preScale + ", curScale=" + curScale);
				curScale = 1f;
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends both drag and zoom; a finger left on the screen does not
			// drag again until a new ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = BitmapUtil.spacing(event);
				savedMatrix.set(imageMatrix);
				
				midPoint = BitmapUtil.midPoint(event);
				touchMode = 2;
				preScale *= curScale;
				log.info("onTouch, ACTION_POINTER_DOWN, preScale=" + preScale + ", curScale=" + curScale);
				curScale = 1f;
				break;
				
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 1) {
					dragImage(event);
				} else if (touchMode == 2) {
					// Zoom
					imageMatrix.set(savedMatrix);
					float newDist = BitmapUtil.spacing(event);
					// The ratio is relative to the spacing at ACTION_POINTER_DOWN, e.g. fingers
					// moving from 200 to 300 px apart give 1.5.
					float scale = newDist / oldDist;
					zoomImage(scale);
				}
				break;
			}
			imageView.setImageMatrix(imageMatrix);
		}
		return true;
	}

	private void rotateImage(int degree) {
		if (null != imageMatrix && null != sourceBitmap) {
			// Rotates about the centre of the image as currently displayed, so a quarter turn
			// keeps the image in place over the frame.
			RectF rect = BitmapUtil.getImageRect(imageMatrix, sourceBitmap.getWidth(), sourceBitmap.getHeight());
			imageMatrix.postRotate(degree, rect.centerX(), rect.centerY());
			checkBounds();
			imageView.setImageMatrix(imageMatrix);
			// rotation is only logged by cropImage; the pixels are turned through imageMatrix
			// itself.
			rotation += degree;
		}
	}

	private void zoomImage(float tmpScale) {
		if (null != imageMatrix && null != sourceBitmap) {
			// Keeps the total zoom since loading between 1 and 3 times the fitted size: with
			// preScale 2.5 and a pinch ratio of 1.5, wantScale is 3.75, so scale becomes 3 / 2.5 =
			// 1.2.
			float wantScale = preScale * tmpScale;
			float scale = tmpScale;
			if (wantScale > 3f) {
				scale = 3f / preScale;
			} else if (wantScale < 1f) {
				scale = 1f / preScale;
			} 
			
			log.info("zoom2, tmpScale=" + tmpScale + ", wantScale=" + wantScale + ", scale=" + scale + ", preScale=" + preScale);
			
			// midPoint is fixed at ACTION_POINTER_DOWN, so the zoom is anchored where the pinch
			// began, not where the fingers are now.
			imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
			checkBounds();
			// Stored rather than multiplied, because imageMatrix was rebuilt from savedMatrix and
			// only this gesture's latest ratio counts.
			curScale = scale;
		}
	}
	
	private void dragImage(MotionEvent event) {
		if (null != imageMatrix && null != sourceBitmap) {
			
			// Restoring the snapshot first makes the translation equal the total finger travel
			// since ACTION_DOWN.
			imageMatrix.set(savedMatrix);
			float tmpX = event.getX() - downPoint.x;
			float tmpY = event.getY() - downPoint.y;
			log.info("drag, tmpX=" + tmpX + ", tmpY=" + tmpY);
			
			imageMatrix.postTranslate(tmpX, tmpY);
			checkBounds();
		}
	}
	
	/**
	 * Shifts the image so none of its edges lies inside the preview frame, e.g. an image left edge
	 * at 130 with the frame left at 100 is moved 30 px left. Every test uses the rect measured
	 * before any shift, so for an image narrower than the frame both horizontal corrections are
	 * applied in turn.
	 */
	final void checkBounds() {
		if (null != imageMatrix && null != sourceBitmap) {
			RectF r = BitmapUtil.getImageRect(imageMatrix, sourceBitmap.getWidth(), sourceBitmap.getHeight());
			float maxL = previewFrame.getLeft();
			float maxT = previewFrame.getTop();
			float maxR = previewFrame.getRight();
			float maxB = previewFrame.getBottom();
			log.info("check, r.width()=" + r.width() + ", r.height()=" + r.height() + ", r.left=" + r.left + ", r.top=" + r.top + 
					", maxL=" + maxL + ", maxT=" + maxT + ", maxR=" + maxR + ", maxB=" + maxB);

			if(r.left > maxL){ 
				imageMatrix.postTranslate(maxL - r.left, 0);
			}
			if(r.right < maxR){ 
				imageMatrix.postTranslate(maxR - r.right, 0);
			}

			if(r.top > maxT){ 
				imageMatrix.postTranslate(0, maxT - r.top);
			}

			if(r.bottom < maxB){ 
				imageMatrix.postTranslate(0, maxB - r.bottom);
			}

		} else {
			log.info("check, curMatrix=" + imageMatrix + ", bitmap=" + sourceBitmap);
		}
	}
	
	
	private void loadImageAsync(final Uri photoUri, final String photoPath, final int maxSize, final boolean hasExif) {
		if (null == progressDialog) {
			progressDialog = ProgressDialog.show(this, null, getString(R.string.reading_image), true, false);
		} else {
			progressDialog.show();
		}
		recycleBitmap();

		MyApplication.executor.execute(new Runnable() {
			@Override
			public void run() {
				showImage(photoUri, photoPath, hasExif);
			}
		});
	}
	
	/**
	 * 读取并显示图片
	 * @param photoUri
	 * @param photoPath
	 */
	final void showImage(final Uri photoUri, final String photoPath, final boolean hasExif) {
		log.info("showImage enter, bitmap=" + sourceBitmap);

		sourceBitmap = BitmapUtil.decodeBitmap(photoUri, photoPath, imageView);
		if (null == sourceBitmap) {
			if (null != progressDialog) {
				progressDialog.dismiss();
			}
			
			return;
		}
		
		int viewW = imageView.getWidth();
		int viewH = imageView.getHeight();
		// Fits the image to the view width and centres it: a 1000x750 bitmap in a 1080x1920 view
		// gets scale 1.08, a scaled height of 810 and paddingTop (1920 - 810) / 2 = 555, with
		// paddingLeft 0; paddings are truncated to whole pixels.
		final float scale = (float) viewW / (float) sourceBitmap.getWidth();
		final float paddingLeft = (int) ((viewW - sourceBitmap.getWidth() * scale) / 2f);
		final float paddingTop = (int) ((viewH - sourceBitmap.getHeight() * scale) / 2f);
		
		if (hasExif) {
			BitmapUtil.rememberImage(photoPath, photoUri);
		}

		MyApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				imageView.setImageBitmap(sourceBitmap);
				// A new image starts with fresh gesture state, so preScale 1 makes the fitted size
				// the lower zoom limit.
				rotation = 0;
				preScale = 1f;
				curScale = 1f;
				oldDist = 1f;
				touchMode = 0;
				
				// New matrices replace any that reset cleared, which makes touch, rotate and crop
				// work again.
				savedMatrix = new Matrix();
				imageMatrix = new Matrix();
				downPoint = new PointF();
				midPoint = new PointF();
				
				previewFrame.requestLayout();
				if (imageMatrix.postScale(scale, scale)) {
					imageMatrix.postTranslate(paddingLeft, paddingTop);
					imageView.setImageMatrix(imageMatrix);
				}
				
				imageView.setOnTouchListener(CropImageActivity2.this);
				okButton.setEnabled(true);
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
			}
		});
	}
	
	@Override
	public void onDestroy(){
		log.info("onDestroy");
		
		destroyed = true;
		// A running save may still read sourceBitmap on the executor, so recycling is left to the
		// last save's completion in the OK handler.
		if (pendingSaves == 0) {
			recycleBitmap();
		}
		
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}
	
	
	final void cropImage() {
		croppedBitmap = null;
		if (null == imageMatrix || null == sourceBitmap) {
			return;
		}

		// 裁剪图像；
		
		// 先按当前矩阵变换图片，使其与可视的图片一致
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		// createBitmap moves the transformed image so its bounding box starts at 0,0, so tmpB
		// column x matches view position l + x and row y matches t + y.
		Bitmap tmpB = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, imageMatrix, true);
		
		if (null != tmpB) {
			View previewFrame = this.previewFrame;
			RectF rect = BitmapUtil.getImageRect(imageMatrix, sourceBitmap.getWidth(), sourceBitmap.getHeight());

			float l = rect.left;
			float t = rect.top;

			
			int cropH = previewFrame.getHeight() ;
			int realH;
			// The vertical bound comes from the frame's top as given by getViewRect, while the
			// horizontal bound stays at 0.
			int topH = BitmapUtil.getViewRect(previewFrame).top; // 预览框的顶部位置
			int boundLeft = 0;  // 相对于bitmap的左侧边界
			int boundTop = boundLeft + topH;    // 相对于Bitmap的上侧边界
			
			// realX and realY locate the frame's corner inside tmpB and are never negative: an
			// image top t of -200 with boundTop 300 gives realY 500. realW and realH drop the
			// strip of frame the image does not reach, e.g. l = 40 with a 900 px wide frame gives
			// realW 860.
			int realX = l > boundLeft ? 0 : (int) (boundLeft - l);
			int realY = t > 0 ? (boundTop < t ? 0 : (int)(boundTop - t)) : (int) (Math.abs(t) + boundTop);
			int realW = l > 0f ? (int) (previewFrame.getWidth() - (l - boundLeft)) : previewFrame.getWidth();
			realH = (t > boundTop) ? (int) (cropH - (t - boundTop)) : cropH;
			// The size is also trimmed to what tmpB holds, so the region asked of createBitmap
			// does not run past tmpB's right or bottom edge.
			if (realX + realW > tmpB.getWidth()) {
				realW = tmpB.getWidth() - realX;
			}
			if (realY + realH > tmpB.getHeight()) {
				realH = tmpB.getHeight() - realY;
			}

			log.info("crop, l=" + l + ", t=" + t + ", curDegree=" + rotation + ", realX=" + realX + ", realY=" + realY 
					+ ", realW=" + realW + ", realH=" + realH 
					+ ", tmpB.getWidth()=" + tmpB.getWidth() + ", tmpB.getHeight()=" + tmpB.getHeight()
					+ ", cropH=" + cropH + ", topH=" + topH + ", boundLeft=" + boundLeft + ", boundTop=" + boundTop);
			
			Bitmap cutBitmap = Bitmap.createBitmap(tmpB, realX, realY, realW, realH);
			
			// Downscale only when a positive limit is exceeded; a limit of 0 turns that side's
			// check off. The limit applies to the frame-sized output.
			float outScale = 0f;
			if ((savedImageMaxWidth > 0 && previewFrame.getWidth() > savedImageMaxWidth) 
					|| (savedImageMaxHeight > 0 && previewFrame.getHeight() > savedImageMaxHeight)) {
				outScale = DrawableUtils.computeScale(previewFrame.getWidth(), previewFrame.getHeight(), savedImageMaxWidth, savedImageMaxHeight);
			}
			
			// The output starts at the frame's size. Any part of the frame the image does not
			// cover stays black, and the crop is drawn at the image's offset inside the frame.
			Bitmap framedBitmap = Bitmap.createBitmap(previewFrame.getWidth(), previewFrame.getHeight(), tmpB.getConfig());
			Canvas canvas = new Canvas(framedBitmap);
			canvas.drawColor(Color.BLACK);
			// The cut is drawn back at the image's offset inside the frame, l across and t -
			// boundTop down, so uncovered parts stay black.
			canvas.drawBitmap(cutBitmap, l > 0 ? (int) l : 0, t > 0 && boundTop < t ? (int) (t - boundTop) : 0, new Paint());
			cutBitmap.recycle();
			
			tmpB.recycle();
			// outScale stays 0 unless a limit is exceeded, so a frame within the limits is
			// returned at its own size.
			if (outScale > 0f) {
				framedBitmap = DrawableUtils.scaleBitmap(framedBitmap, outScale);
			}
			if (null == framedBitmap) {
				showMessage(getString(R.string.crop_image_failed));
			} else {
				croppedBitmap = framedBitmap;
			}
		}
	}
	
	final void saveBitmap() {
		if (null == croppedBitmap || null == sourceBitmap) {
			log.info("saveBitmap, bitmapCroped is null");
			return;
		}
		
		SaveResult croppedResult = BitmapUtil.saveImage(croppedBitmap, FileNameUtils.newName(), savedImageType, savedImageQuality);
		SaveResult sourceResult = BitmapUtil.saveImage(sourceBitmap, FileNameUtils.newName(), savedImageType, savedImageQuality);
		// Both saves must report the same code; if either result is missing or the codes differ,
		// the general failure message is shown.
		if (null == croppedResult || null == sourceResult || croppedResult.code != sourceResult.code) {
			log.info("saveBitmap, result is null");
			showMessage(getString(R.string.save_image_failed));
		} else {
			switch (croppedResult.code) {
			
			case SaveResult.OK:
				log.info("saveBitmap, save croped image succeed");
				compoundedPath = croppedResult.path;
				sourcePath = sourceResult.path;
				
				// On success both paths go back to the caller and the activity finishes.
				returnResult(); 
				break;
				
			case SaveResult.FAILED:
				log.info("saveBitmap, save croped image failed");
				showMessage(getString(R.string.save_image_failed));
				break;
				
			case SaveResult.SDCARD_DISABLED:
				log.info("saveBitmap, sdcard is disabled");
				showMessage(getString(R.string.sdcard_disabled));
				break;
				
			case SaveResult.SPACE_LACK:
				log.info("saveBitmap, sdcard space lack");
				showMessage(getString(R.string.sdcard_space_lack));
				break;

			default:
				log.info("saveBitmap, unknow error, save croped image failed");
				showMessage(getString(R.string.save_image_failed));
				break;
			}
		}
	}
	
	private void showMessage(final String message) {
		MyApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CropImageActivity2.this, message, Toast.LENGTH_SHORT).show();
				// reset clears imageMatrix, so after any failure the image stops responding and OK
				// saves nothing until showImage builds a new matrix.
				reset();
			}
		});
	}

	final void close() {
		finish();
	}
	
	final void reset() {
		savedMatrix = null;
		imageMatrix = null;
		downPoint = null;
		rotation = 0;
		preScale = 1f;
		curScale = 1f;
		imageView.setImageMatrix(null);
	}
	
	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("extra_compounded_image_path", compoundedPath);
		intent.putExtra("extra_source_image_path", sourcePath);
		setResult(RESULT_OK, intent);
		
		finish();
	}
	
	private void recycleBitmap() {
		// Detaches the bitmap from the view before recycling so the view does not draw a recycled
		// bitmap; the checks make a repeat call do nothing.
		if (null != sourceBitmap && !sourceBitmap.isRecycled()) {
			log.info("recyleBitmap");
			imageView.setImageBitmap(null);
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
	}
	
	private void validateParams() {
		// Type must be 1 or 2 and falls back to 1; quality outside 0 to 100 becomes 100; negative
		// size limits become 0, which cropImage treats as no limit.
		if (savedImageType != 1 && savedImageType != 2) {
			savedImageType = 1;
		}
		
		if (savedImageQuality < 0 || savedImageQuality > 100) {
			savedImageQuality = 100;
		}
		if (savedImageMaxWidth < 0) {
			savedImageMaxWidth = 0;
		}
		if (savedImageMaxHeight < 0) {
			savedImageMaxHeight = 0;
		}
	}
}
