/*
 * Lets the user frame a loaded photo under a fixed preview frame by dragging, pinching and
 * rotating it, then saves two images and returns their paths to the caller. onCreate reads and
 * sanitizes the intent extras, show() decodes the bitmap on a worker thread after a delay, and
 * showImage builds the first fit-to-width matrix back on the main thread. Touch events rebuild
 * curMatrix from a preMatrix snapshot taken at gesture start, and check() shifts it so the image
 * edges cover the frame. The OK button runs crop, adjustSrcBitmap and saveBitmap in that order on
 * a worker thread, handing results along through the bitmapCroped and bitmapAdjusted fields.
 */
package com.syvaria.contact.ui.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.util.ImageUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.common.util.UiUtil;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;

public class CropImageActivity2 extends BaseActivity implements View.OnTouchListener {
	private static final String TAG = "CropImageActivity2";
	private ImageView iv_camera_content;
	private View previewFrame;
	private View mLayoutBtnOK;
	private View mLayoutTopbar;
	/**
	 * The decoded source stays untransformed; every edit lives in curMatrix, and crop() and
	 * adjustSrcBitmap() render their outputs from it into the next two fields.
	 */
	private Bitmap bitmap = null;
	private Bitmap bitmapCroped = null;
	private Bitmap bitmapAdjusted = null;

	/**
	 * Summed on each rotate call but only logged by crop().
	 */
	private int curDegree = 0;
	/**
	 * preScale is the product of all finished gestures' scales and curScale that of the running
	 * one; each down event folds them (preScale *= curScale, curScale = 1). Example: a pinch to 2x
	 * leaves preScale 1 and curScale 2, and the next touch makes preScale 2.
	 */
	private float curScale = 1f;
	private float preScale = 1f;

	/**
	 * Both stay null until showImage creates them, and reset() nulls them again, which is why
	 * every transform method bails out on a null curMatrix.
	 */
	private Matrix preMatrix = null;
	private Matrix curMatrix = null;

	private PointF prePoint = null;
	private PointF middlePoint = null;
	private float preDist = 0f;

	/**
	 * Holds NONE, DRAG or CameraUtil.MODE_ZOOM; ACTION_MOVE dispatches on it.
	 */
	private int mode = 0;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final float MAX_ZOOM_IN = 3f;
	private static final float MIN_ZOOM_OUT = 1f;

	private String imagePath = null;
	private String cropImagePath = null;
	private int action = 0;
	private String imageOutPath = null;
	private String imageUri = null;
	private ProgressDialog progressDialog = null;
	private int imageType = 1;
	private int imageQuality = 100;
	private int imageMaxWidth = 100;
	private int imageMaxHeight = 100;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.disableSetWindowFlags();
		super.setContentView(R.layout.act_camera_crop_image_2);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must run before initView, which reads action, imageUri and the size limits.
		getParams_2(); // 获取采集的照片路径和图片尺寸参数

		initView(); // 初始化界面信息

		initEvent(); // 初始化事件处理
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED, new Intent());
		super.onBackPressed();
	}

	private void getParams_2() {
		action = getIntent().getIntExtra("extra_action", 0);
		imageUri = getIntent().getStringExtra("extra_image_uri");
		imageType = getIntent().getIntExtra("extra_saved_image_type", 1);
		imageQuality = getIntent().getIntExtra("extra_saved_image_quality",
				100);
		imageMaxWidth = getIntent().getIntExtra(
				"extra_saved_image_max_width", 100);
		imageMaxHeight = getIntent().getIntExtra(
				"extra_saved_image_max_height", 100);
		imageOutPath = getIntent().getStringExtra("extra_image_save_path");
	}

	private void initView() {
		// The dialog stays up until showImage finishes or fails, both of which dismiss it.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null,
					getString(R.string.camera_reading_image), true, false);
		}

		iv_camera_content = (ImageView) findViewById(R.id.iv_image);
		previewFrame = findViewById(R.id.pre_view);
		mLayoutBtnOK = findViewById(R.id.layout_ok);

		mLayoutTopbar = findViewById(R.id.layout_topbar);
		int statusHeight = UiUtil.getStatusBarHeight(this);
		mLayoutTopbar.setPadding(0, statusHeight, 0, 0);

		// Clamps the intent values once, before crop and save read them.
		reviseImageParams();

		// 1: 本地图片路径，2: 图片Uri
		switch (action) {
		// The camera path hands imageUri over as a plain file path and the album path parses it as
		// a Uri; both wait 1000 ms on the worker thread and keep the input file (del is false).
		case CameraUtil.ACTION_CAMERA:
			show(null, imageUri, 1000, false);
			break;
		case CameraUtil.ACTION_ALBUM:
			show(Uri.parse(imageUri), null, 1000, false);
			break;
		default:
			break;
		}
	}

	private void initEvent() {
		findViewById(R.id.layout_rotate).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rotate(-90);
					}
				});

		iv_camera_content.setOnTouchListener(this);

		mLayoutBtnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Disabled so a second tap cannot start a parallel crop; it is re-enabled on the
				// UI thread afterwards whatever the outcome, though a successful save has already
				// called finish().
				v.setEnabled(false);
				final ProgressDialog dialog = ProgressDialog.show(
						v.getContext(), null,
						getString(R.string.camera_processing), true, false);
				SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
					@Override
					public void run() {
						try {
							Log.d(TAG, "click bitmap=" + bitmap + " curMatrix="
									+ curMatrix);

							if (bitmap != null) {
								Log.d(TAG, "bitmap=" + bitmap.isRecycled());
							}
							// Order matters: saveBitmap writes the fields the first two fill. An
							// exception here, such as createBitmap rejecting an out-of-range
							// region, only shows the failure toast, and the dialog is still
							// dismissed.
							crop();
							adjustSrcBitmap();
							saveBitmap();
						} catch (Exception e) {
							e.printStackTrace();
							showMsg(getString(R.string.camera_crop_image_failed));
						}

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
								v.setEnabled(true);
							}
						});
					}
				});
			}
		});

		findViewById(com.syvaria.jlam.R.id.layout_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancelling returns RESULT_CANCELED, the same as the back key.
						goMain();
					}
				});
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Touches are consumed but ignored until a bitmap has loaded.
		if (bitmap == null) {
			return true;
		}
		// ACTION_MASK strips the pointer index so that a second finger matches
		// ACTION_POINTER_DOWN/UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Snapshot the matrix and finger position; each move rebuilds from them, so offsets
			// never pile up event by event.
			preMatrix.set(curMatrix);
			prePoint.set(event.getX(), event.getY());
			mode = DRAG;
			preScale = preScale * curScale;
			Log.d(TAG, "onTouch, ACTION_DOWN, preScale=" + preScale
					+ ", curScale=" + curScale);
			curScale = 1f;
			break;
		case MotionEvent.ACTION_UP:
			mode = NONE;
			break;
		// Lifting either finger ends the gesture; the remaining finger does not drag until a fresh
		// ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Start distance and midpoint of the two fingers; the zoom factor is measured against
			// this distance and pivots on this midpoint.
			preDist = CameraUtil.getDistance(event);
			preMatrix.set(curMatrix);
			middlePoint = CameraUtil.getMiddlePoint(event);
			mode = CameraUtil.MODE_ZOOM;
			preScale = preScale * curScale;
			Log.d(TAG, "onTouch, ACTION_POINTER_DOWN, preScale=" + preScale
					+ ", curScale=" + curScale);
			curScale = 1f;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				drag(event);
			} else if (mode == CameraUtil.MODE_ZOOM) {// 处理捏合动作
				// Restoring the snapshot lets tmpScale apply once from the gesture start. Example:
				// fingers 200 px apart at start and 300 px now give tmpScale 1.5.
				curMatrix.set(preMatrix);
				float tmpScale = CameraUtil.getDistance(event) / preDist;
				zoom2(tmpScale);
			}
			break;
		}
		// Reapplied on every event, including up events, which do not change the matrix.
		iv_camera_content.setImageMatrix(curMatrix);
		return true;
	}

	private void rotate(int degree) {
		if (curMatrix == null || bitmap == null) {
			return;
		}
		// Pivoting on the centre of the image's current mapped rect turns it in place; check()
		// then pulls any uncovered frame edge back.
		RectF src = CameraUtil.getCurrentRect(curMatrix, bitmap.getWidth(),
				bitmap.getHeight());
		curMatrix.postRotate(degree, src.centerX(), src.centerY());

		check();
		iv_camera_content.setImageMatrix(curMatrix);
		curDegree += degree;
	}

	private void zoom2(float tmpScale) {
		if (curMatrix == null || bitmap == null) {
			return;
		}
		// Caps the total scale, relative to the fit-to-width start, to [1, 3]. Example: preScale 2
		// and tmpScale 2 want 4, so scale becomes 3/2 = 1.5; preScale 2 and tmpScale 0.4 want 0.8,
		// so scale becomes 1/2 = 0.5.
		float wantScale = preScale * tmpScale;

		float scale = 1f;
		if (wantScale > MAX_ZOOM_IN) {
			scale = MAX_ZOOM_IN / preScale;
		} else if (wantScale < MIN_ZOOM_OUT) {
			scale = MIN_ZOOM_OUT / preScale;
		} else {
			scale = tmpScale;
		}

		Log.d(TAG, "zoom2, tmpScale=" + tmpScale + ", wantScale=" + wantScale
				+ ", scale=" + scale + ", preScale=" + preScale);

		curMatrix.postScale(scale, scale, middlePoint.x, middlePoint.y);
		check();
		// The clamped factor is stored so the next down event folds the real applied scale into
		// preScale.
		curScale = scale;
	}

	private void drag(final MotionEvent event) {
		if (curMatrix == null || bitmap == null) {
			return;
		}
		curMatrix.set(preMatrix);
		// The offset is measured from the touch-down point, not the previous move, because the
		// matrix was just restored from preMatrix.
		float tmpX = event.getX() - prePoint.x;
		float tmpY = event.getY() - prePoint.y;
		Log.d(TAG, "drag, tmpX=" + tmpX + ", tmpY=" + tmpY);

		curMatrix.postTranslate(tmpX, tmpY);
		check();
	}

	private void check() {
		if (curMatrix == null || bitmap == null) {
			Log.d(TAG, "check, curMatrix=" + curMatrix + ", bitmap=" + bitmap);
			return;
		}

		// The frame bounds come from getLocationInWindow, so they are window coordinates, compared
		// directly with the rect getCurrentRect gives for the matrix. Each side is tested against
		// that one rect, which is not recomputed between shifts. Example: r.left = 20 and maxL = 0
		// shifts the image 20 px left.
		RectF r = CameraUtil.getCurrentRect(curMatrix, bitmap.getWidth(),
				bitmap.getHeight());
		int[] line = new int[2];
		previewFrame.getLocationInWindow(line);
		float maxL = line[0];
		float maxT = line[1];
		float maxR = line[0] + previewFrame.getWidth();
		float maxB = line[1] + previewFrame.getHeight();
		Log.d(TAG, "check, r.width()=" + r.width() + ", r.height()="
				+ r.height() + ", r.left=" + r.left + ", r.top=" + r.top
				+ ", maxL=" + maxL + ", maxT=" + maxT + ", maxR=" + maxR
				+ ", maxB=" + maxB);

		if (r.left > maxL) {
			curMatrix.postTranslate(maxL - r.left, 0f);
		}
		if (r.right < maxR) {
			curMatrix.postTranslate(maxR - r.right, 0f);
		}
		if (r.top > maxT) {
			curMatrix.postTranslate(0f, maxT - r.top);
		}
		if (r.bottom < maxB) {
			curMatrix.postTranslate(0f, maxB - r.bottom);
		}
	}

	private void show(final Uri uri, final String imgFullName,
			final int delayMS, final boolean del) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null,
					getString(R.string.camera_reading_image), true, false);
		} else {
			progressDialog.show();
		}

		// Drops the previous image on the calling thread, clearing the ImageView first so it no
		// longer draws a recycled bitmap.
		recyleBitmap();

		SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
			@Override
			public void run() {
				// An interrupt just cuts the wait short; decoding still runs.
				if (delayMS > 0) {
					try {
						Thread.sleep(delayMS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				showImage(uri, imgFullName, del);
			}
		});
	}

	private void showImage(final Uri uri, final String imgFullName,
			final boolean del) {
		Log.d(TAG, "showImage enter, bitmap=" + bitmap);

		bitmap = CameraUtil.getMatchedImage(this, uri, imgFullName,
				iv_camera_content);
		// On decode failure the activity cancels itself on the main thread.
		if (bitmap == null) {
			SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}					
					goMain();
				}
			});

			ToastUtil.showTimeShort(getString(R.string.contact_phone_analysis_failed));
			return;
		}

		Log.d(TAG, "showImage bitmap=" + bitmap.isRecycled());

		// Scales the image so its width equals the view's and centres it vertically. Example: a
		// 1080x1920 view and a 540x720 bitmap give scale 2, x 0 and y (1920 - 1440) / 2 = 240.
		int w = iv_camera_content.getWidth();
		int h = iv_camera_content.getHeight();
		float scale = (float) w / bitmap.getWidth();
		final int x = (int) ((w - (float) bitmap.getWidth() * scale) / 2);
		final int y = (int) ((h - (float) bitmap.getHeight() * scale) / 2);

		// The input file is removed only after decoding, and only when del is set.
		if (del) {
			CameraUtil.deleteImage(this, imgFullName, uri);
		}

		final float fitScale = scale;
		final int fitX = x;
		final int fitY = y;

		SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Fresh matrices replace the nulled ones, and check() runs before the first
				// display so the frame starts covered.
				reset();
				curMatrix = new Matrix();
				curMatrix.postScale(fitScale, fitScale, 0, 0);
				curMatrix.postTranslate(fitX, fitY);
				preMatrix = new Matrix();
				prePoint = new PointF();
				check();

				iv_camera_content.setImageMatrix(curMatrix);
				iv_camera_content.setImageBitmap(bitmap);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
	}

	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		recyleBitmap();

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * 构造矩阵序列用于生成剪切图片 调用时需要保证图片没有旋转，否则最终结果不准
	 */
	public SerializableMatrix createSerialMatrix() {
		// Works out the same crop window as crop(), but takes the frame position from
		// getGlobalVisibleRect with the left bound fixed at 0, and only packs the numbers and the
		// nine matrix values without rendering any bitmap. It returns null before an image has
		// loaded.
		if (curMatrix == null || bitmap == null) {
			return null;
		}

		final int bWidth = bitmap.getWidth();
		final int bHeight = bitmap.getHeight();
		final View cropFrame = previewFrame;

		RectF r = CameraUtil.getCurrentRect(curMatrix, bitmap.getWidth(),
				bitmap.getHeight());
		float l = r.left;
		float t = r.top;

		Rect rect = new Rect();
		cropFrame.getGlobalVisibleRect(rect);
		int topH = rect.top;
		Log.d(TAG, "crop topH=" + topH);
		int boundLeft = 0;
		int boundTop = 0 + topH;

		int realX = l > boundLeft ? 0 : (int) (boundLeft - l);
		int realY = t > 0 ? (boundTop < t ? 0 : (int) ((boundTop - t))) : (int) (0
				+ Math.abs(t) + boundTop);
		int realW = l > boundLeft ? (int) (cropFrame.getWidth() - (l - boundLeft))
				: cropFrame.getWidth();
		int realH = (t - boundTop) > 0 ? (int) (cropFrame.getHeight() - (t - boundTop))
				: cropFrame.getHeight();

		if (realX + realW > bWidth)
			realW = bWidth - realX; // 防止超边界
		if (realY + realH > bHeight)
			realH = bHeight - realY; // 防止超边界

		float realScale = 0f;
		int maxWidth = imageMaxWidth;
		int maxHeight = imageMaxHeight;
		if ((maxWidth > 0 && realW > maxWidth)
				|| (maxHeight > 0 && realH > maxHeight)) {
			realScale = ImageUtil.calcShrinkScale(realW, realH, maxWidth,
					maxHeight);
		}

		int inBitmapLeft = l > boundLeft ? (int) l : 0;
		int inBitmapTop = t > 0 && boundTop < t ? (int) (t - boundTop)
				: 0;

		SerializableMatrix ser = new SerializableMatrix();
		ser.realX = realX;
		ser.realY = realY;
		ser.realW = realW;
		ser.realH = realH;
		ser.realScale = realScale;
		ser.inBitmapLeft = inBitmapLeft;
		ser.inBitmapTop = inBitmapTop;
		ser.width = previewFrame.getWidth();
		ser.height = previewFrame.getHeight();
		float[] sx = new float[9];
		curMatrix.getValues(sx);
		ser.matrixValus = sx;
		return ser;
	}

	private void crop() {
		if (curMatrix == null || bitmap == null) {
			return;
		}
		final int bWidth = bitmap.getWidth();
		final int bHeight = bitmap.getHeight();
		// Bitmap.createBitmap with a matrix yields the transformed image with its translation
		// dropped, so tmpB pixel (0,0) sits at screen point (l, t).
		Bitmap tmpB = Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight,
				curMatrix, true);
		if (tmpB == null) {
			return;
		}

		final View cropFrame = previewFrame;

		RectF r = CameraUtil.getCurrentRect(curMatrix, bitmap.getWidth(),
				bitmap.getHeight());
		float l = r.left;
		float t = r.top;

		Rect rect = CameraUtil.getRectNoStatusBar(cropFrame);
		int topH = rect.top;
		int boundLeft = rect.left;
		int boundTop = 0 + topH;

		// Converts the frame's top-left into tmpB pixels. Example: l = -100 and boundLeft 0 give
		// realX 100. Every branch of realY amounts to max(0, boundTop - t); t = -50 and boundTop
		// 100 give 150. The width and height shrink by any gap between frame and image edge.
		int realX = l > boundLeft ? 0 : (int) (boundLeft - l);
		int realY = t > 0 ? (boundTop < t ? 0 : (int) ((boundTop - t))) : (int) (0
				+ Math.abs(t) + boundTop);
		int realW = l > boundLeft ? (int) (cropFrame.getWidth() - (l - boundLeft))
				: cropFrame.getWidth();
		int realH = (t - boundTop) > 0 ? (int) (cropFrame.getHeight() - (t - boundTop))
				: cropFrame.getHeight();

		// Clip the window to tmpB so createBitmap stays within bounds.
		if (realX + realW > tmpB.getWidth())
			realW = tmpB.getWidth() - realX; // 防止超边界
		if (realY + realH > tmpB.getHeight())
			realH = tmpB.getHeight() - realY; // 防止超边界

		Log.d(TAG, "crop, l=" + l + ", t=" + t + ", curDegree=" + curDegree
				+ ", realX=" + realX + ", realY=" + realY + ", realW=" + realW
				+ ", realH=" + realH + ", tmpB.getWidth()=" + tmpB.getWidth()
				+ ", tmpB.getHeight()=" + tmpB.getHeight() + ", cropH="
				+ cropFrame.getHeight() + ", topH=" + topH + ", boundLeft="
				+ boundLeft + ", boundTop=" + boundTop);

		Bitmap crop = Bitmap.createBitmap(tmpB, realX, realY, realW, realH);

		int maxWidth = imageMaxWidth;
		int maxHeight = imageMaxHeight;
		// A limit of 0 means no limit in that dimension; a positive shrink factor replaces crop
		// with a scaled copy.
		if ((maxWidth > 0 && realW > maxWidth)
				|| (maxHeight > 0 && realH > maxHeight)) {
			float realScale = ImageUtil.calcShrinkScale(realW, realH, maxWidth,
					maxHeight);
			if (realScale > 0) {
				Bitmap bitmapShrunken = ImageUtil.createScaledBitmap(crop,
						realScale);
				if (crop != bitmapShrunken) {
					crop.recycle();
				}
				crop = bitmapShrunken;
			}
		}

		// The output is always the frame's size on a black background, with crop drawn at the gap
		// between frame and image edge, so uncovered frame areas stay black. Example: l = 30 and
		// boundLeft 0 draw at x = 30.
		final Bitmap croped = Bitmap.createBitmap(cropFrame.getWidth(),
				cropFrame.getHeight(), tmpB.getConfig());
		Canvas canvas = new Canvas(croped);
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(crop, l > boundLeft ? (int) (l - boundLeft) : 0,
				t > 0 && boundTop < t ? (int) (t - boundTop) : 0,
				new Paint());

		if (crop != croped)
			crop.recycle();

		// createBitmap can return its source unchanged, so tmpB is recycled only when it is a
		// separate copy.
		if (tmpB != bitmap) {
			tmpB.recycle();
		}
		if (croped == null) {
			showMsg(getString(R.string.camera_crop_image_failed));
			return;
		}

		// Left in a field for saveBitmap to read.
		bitmapCroped = croped;
	}

	private void adjustSrcBitmap() {
		if (curMatrix == null || bitmap == null) {
			return;
		}

		final int bWidth = bitmap.getWidth();
		final int bHeight = bitmap.getHeight();

		// Keeps a rotated and scaled copy of the source for saving. This must run after crop(), which
		// maps the untransformed bitmap through curMatrix.
		bitmapAdjusted = Bitmap.createBitmap(bitmap, 0, 0, bWidth, bHeight,
				curMatrix, true);
	}

	/**
	 * 保存剪切后的图片到本地存储
	 */
	private void saveBitmap() {
		if (bitmap == null) {
			Log.d(TAG, "saveBitmap, bitmapCroped is null");
			return;
		}
		// Falls back to CameraStorage's directory when the caller gave no path.
		String path = imageOutPath;
		if (TextUtils.isEmpty(imageOutPath)) {
			path = CameraStorage.getSubImagePath();
		}

		// Both files have fixed names in one directory, so each save overwrites the previous pair.
		final SaveResult result = CameraUtil.saveBitmap(bitmapCroped,
				path, "photo_crop_img.dat", imageType, imageQuality);
		final SaveResult resultSrc = CameraUtil.saveBitmap(bitmapAdjusted,
				path, "photo_src_img.dat", imageType, imageQuality);

		// Success needs both results present, equal, and equal to RESULT_SUCCEED; any other case
		// shows the same save-failed toast.
		if (result == null || resultSrc == null
				|| result.result != resultSrc.result) {
			Log.d(TAG, "saveBitmap, result is null");
			showMsg(getString(R.string.camera_save_image_failed));

		} else if (result.result != SaveResult.RESULT_SUCCEED) { // 1: 保存成功
			Log.d(TAG,
					"saveBitmap, unknow error, save croped image failed");
			showMsg(getString(R.string.camera_save_image_failed));

		} else {
			Log.d(TAG, "saveBitmap, save croped image succeed");
			// Both saved paths are kept in fields for complete() to put in the result intent.
			this.cropImagePath = result.savedPath;
			this.imagePath = resultSrc.savedPath;
			complete();
		}
	}

	private void showMsg(final String msg) {

		// Posted to the main thread so worker-thread code can call this.
		SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CropImageActivity2.this, msg, Toast.LENGTH_SHORT)
		           .show();
			}
		});
	}

	private void goMain() {
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

	private void reset() {
		preMatrix = null;
		curMatrix = null;
		prePoint = null;
		curDegree = 0;

		preScale = 1f;
		curScale = 1f;

		// A null matrix gives the ImageView the identity transform until showImage sets the fitted
		// one.
		iv_camera_content.setImageMatrix(null);
	}

	private void complete() {
		Intent data = new Intent();
		// The caller gets the composited frame image and the transformed full image under these
		// two extra keys.
		data.putExtra("extra_compounded_image_path", cropImagePath);
		data.putExtra("extra_source_image_path", this.imagePath);
		setResult(RESULT_OK, data);
		finish();
	}

	private void recyleBitmap() {
		// Guards against recycling twice, since show() and onDestroy both call this.
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			Log.d(TAG, "recyleBitmap");
			iv_camera_content.setImageBitmap(null);
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}

	private void reviseImageParams() {
		// Type falls back to 1 unless it is 1 or 2, and quality to 100 outside 0..100; negative
		// size limits become 0, which crop() treats as no limit.
		if (imageType != 1 && imageType != 2) {
			imageType = 1;
		}

		if (imageQuality < 0 || imageQuality > 100) {
			imageQuality = 100;
		}

		if (imageMaxWidth < 0) {
			imageMaxWidth = 0;
		}

		if (imageMaxHeight < 0) {
			imageMaxHeight = 0;
		}
	}
}
