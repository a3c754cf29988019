/*
 * Lets the user pan and pinch a picture behind a fixed crop frame, then cuts out the framed part,
 * fits it to the requested output size, writes it to a file and returns the result to the caller.
 * Crop settings come from the launching intent. show waits for layout, sizes the mask bars to the
 * requested aspect ratio and loads the bitmap on a background executor. showImage then builds the
 * initial matrix, which enables touch handling; each gesture starts from a snapshot of that
 * matrix, every move is clamped by checkBoundary, and pinches are also held within the zoom
 * limits. The OK button runs crop then saveBitmap on the executor, the two sharing mBitmapCroped,
 * and complete posts the result and finishes on the main thread.
 */
package com.syvaria.gallery.ui;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syvaria.component.widget.SyvariaProgressDialog;
import com.syvaria.gallery.R;
import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.db.SystemGalleryDbManager;
import com.syvaria.gallery.biz.interfaces.ResultCallback;
import com.syvaria.gallery.biz.manager.ImageLoadManager;
import com.syvaria.gallery.biz.utils.FileUtil;
import com.syvaria.gallery.biz.utils.SyvariaStorage;
import com.syvaria.gallery.biz.utils.SystemUtil;
import com.syvaria.gallery.biz.vo.ImageInfo;
import com.syvaria.gallery.biz.vo.SaveResult;
import com.syvaria.gallery.biz.vo.TaskInfo;
import com.syvaria.gallery.manager.ImageInfoManager;
import com.syvaria.gallery.ui.vo.CropExtras;
import com.syvaria.contact.ui.camera.SerializableMatrix;
import com.syvaria.gallery.utils.AlertUtil;
import com.syvaria.gallery.utils.CropUtil;
import com.syvaria.gallery.utils.ImageUtil;
import com.syvaria.gallery.utils.ToastUtil;
import com.syvaria.library.ui.SyvariaBaseActivity;

import java.io.File;
import java.io.IOException;

public class CropImageActivity extends SyvariaBaseActivity implements View.OnTouchListener{
	private static final String TAG = "CropImageActivity";
	/**
	 * Largest difference between the image and frame aspect ratios for showImage to treat them as
	 * equal and fit the image to the frame instead of the whole ImageView.
	 */
	private static final float SCALE_MAX_DIFF = 0.005f; 
	
	private ImageView mIvImage;
	private View mPreviewFrame;
	private View mLayoutBtnOK;
	private View mLayoutCropTopBar;
	private View mLayoutCropBottomBar;
	private View mLayoutCropLeftBar;
	private View mLayoutCropRightBar;
	
	/**
	 * 图片裁剪的最小缩放比例
	 */
	private float mMinZoomOut = 1.0f;
	/**
	 * 图片裁剪的最大放大比例
	 */
	private float mMaxZoomIn = 3.0f;
	
	/**
	 * 图片加载后的图片对象
	 */
	private Bitmap mSrcBitmap = null;
	/**
	 * 裁剪完毕后的图片对象
	 */
	private Bitmap mBitmapCroped = null;
	/**
	 * 当前的缩放大小
	 */
	private float mCurrentScale = 1.0f;
	/**
	 * 前一次的缩放比例
	 */
	private float mPreScale = 1.0f;
	/**
	 * 前一次变换的size数据
	 */
	private Matrix mPreMatrix = null;
	/**
	 * 当前变换的size数据
	 */
	private Matrix mCurrentMatrix = null;
	/**
	 * 前一次的触摸点
	 */
	private PointF mPrePoint = null;
	/**
	 * Pivot for pinch zoom, taken as the midpoint of the two pointers when the second finger goes
	 * down and used by zoom2 for every following move.
	 */
	private PointF mMiddlePoint = null;
	/**
	 * 上一次的滑动点距离
	 */
	private float mPreDist;
	/**
	 * 手势模式：0未开始，1，拖动，2缩放
	 */
	private int mTouchMode = 0;
	
	/**
	 * Stays null when CropUtil finds no crop extras in the intent; every reader checks for that
	 * and falls back to the defaults set in onCreate.
	 */
	private CropExtras mCropExtras;
	/**
	 * Target output size in pixels; crop shrinks larger cuts to fit it and, with scale-up
	 * requested, stretches smaller ones to exactly this size.
	 */
	private int mOutputX;
	private int mOutputY;
	private String mOutputPath = null;
	private String mOutputFormat;
	private int mOutputFormatType;
	private int mImageQuality;
	
	private SyvariaProgressDialog mProgressDialog = null;
	private Uri mSrcImageUri;
	
	/**
	 * Size of the ImageView captured once it is laid out, used by showImage to fit the image when
	 * its ratio differs from the frame's.
	 */
	private int mImageContainerWidth;
	private int mImageContainerHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Defaults are set before anything reads the intent, so a missing or partial extras bundle
		// still yields a 100x100 JPEG at quality 90.
		mOutputX = 100;
		mOutputY = 100;
		mOutputFormat = "jpg";//default value
		mOutputFormatType = CropUtil.FORMAT_JPEG;
		mImageQuality = 90;
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.act_crop_image);
		// Order matters: the crop parameters must be read before initView, which checks
		// mCropExtras and starts loading the image, and initEvent only wires listeners on the
		// views initView found.
		getCropParams();
		initView();
		initEvent();
	}

	private void getCropParams(){
		// The source image comes from the intent data; without it the activity finishes.
		mSrcImageUri = getIntent().getData();
		if(mSrcImageUri == null){
			finish();
			return;
		}
		
		mCropExtras = CropUtil.getExtrasFromIntent(getIntent());
		if(mCropExtras != null){
			mOutputX = mCropExtras.getOutputX();
			mOutputY = mCropExtras.getOutputY();
			mOutputFormat = CropUtil.getFileExtension(mCropExtras.getOutputFormat());
			mOutputFormatType = CropUtil.convertExtensionToCompressFormat(mOutputFormat);
			mOutputPath = SystemGalleryDbManager.getMediaFilePath(mCropExtras.getExtraOutput());
			// Wallpaper targets, home or lock screen, are compressed at full quality 100; other
			// crops use 90.
			mImageQuality = (mCropExtras.getSetAsWallpaper() || mCropExtras.getSetAsLockscreenWallpaper())?100:90;
		}
		
		// Sanitises whatever the extras gave: non-positive sizes fall back to 100, any format
		// other than JPEG or PNG becomes JPEG, and an empty output path becomes a hidden .tmp file
		// in the default crop folder with the chosen extension, e.g. .tmp.png.
		if(mOutputX <= 0){
			mOutputX = 100;
		}
		if(mOutputY <= 0){
			mOutputY = 100;
		}
		if(TextUtils.isEmpty(mOutputFormat)){
			mOutputFormat = "jpg";
		}
		if(mOutputFormatType != CropUtil.FORMAT_JPEG && mOutputFormatType != CropUtil.FORMAT_PNG){
			mOutputFormatType = CropUtil.FORMAT_JPEG;
		}
		if(TextUtils.isEmpty(mOutputPath)){
			mOutputPath = SyvariaStorage.getDefaultCropImageFolderPath() + File.separator + ".tmp." + mOutputFormat;
		}
	}
	
	private void initView(){
		mIvImage = (ImageView) findViewById(R.id.iv_image);
        mPreviewFrame = findViewById(R.id.pre_view);
        mLayoutBtnOK = findViewById(R.id.layout_ok);
        mLayoutCropTopBar = findViewById(R.id.layout_crop_tb);
        mLayoutCropBottomBar = findViewById(R.id.layout_crop_bb);
        mLayoutCropLeftBar = findViewById(R.id.layout_crop_left);
        mLayoutCropRightBar = findViewById(R.id.layout_crop_right);
        
        // Lets the crop screen appear over the lock screen when the caller asks for it.
        if(null != mCropExtras && mCropExtras.getShowWhenLocked()){
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        show(mSrcImageUri);
	}
	
	private void initEvent(){
		mIvImage.setOnTouchListener(this);
        mLayoutBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button stays disabled until the background crop and save end, so repeated
                // taps cannot start overlapping jobs.
                v.setEnabled(false);
                CropImageActivity.this.showProgressDialog(getString(R.string.processing));
                AppHelper.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                    	try {
	                    	Log.d(TAG, "click bitmap="+mSrcBitmap+" curMatrix="+mCurrentMatrix);
	                    	if(mSrcBitmap != null){
	                    		Log.d(TAG, "bitmap="+mSrcBitmap.isRecycled());
	                    	}
	                    	// crop fills mBitmapCroped and saveBitmap writes it, so they must run
	                    	// in this order; both run off the main thread and report to the user
	                    	// through showMsg.
	                    	CropImageActivity.this.crop();
	                    	CropImageActivity.this.saveBitmap();
                    	}catch (Exception e) {
							e.printStackTrace();
							CropImageActivity.this.showMsg(CropImageActivity.this.getString(R.string.gallery_crop_image_failed));
						}
												
                    	// Runs whether the work succeeded or threw, so the dialog always closes
                    	// and the button is re-enabled; on success complete may already have
                    	// posted finish.
                    	CropImageActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CropImageActivity.this.dismissProgressDialog();
	                    		v.setEnabled(true);
							}
						});
                    }
                });
            }
        });
        //cancel crop, back to caller without params
        findViewById(R.id.layout_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				CropImageActivity.this.setResult(RESULT_CANCELED, intent);
				CropImageActivity.this.finish();
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are swallowed until showImage has built the matrices and touch point; returning
		// true keeps the view receiving the rest of the gesture.
		if(mSrcBitmap == null || mCurrentMatrix == null || mPreMatrix == null || mPrePoint == null){
			return true;
		}
		
	     switch (event.getAction() & MotionEvent.ACTION_MASK) {
	     //First touch
	        case MotionEvent.ACTION_DOWN: 
	        	// A new gesture snapshots the matrix; moves rebuild from this snapshot, so deltas
	        	// are measured from the start of the gesture rather than accumulated per event.
	        	mPreMatrix.set(mCurrentMatrix);
	        	mPrePoint.set(event.getX(), event.getY());
	            mTouchMode = 1;
	            // Folds the scale of the finished gesture into the running total. E.g. a pinch
	            // that ended at 1.5 after a total of 2 gives mPreScale 3, and the new gesture
	            // starts again at 1.
	            mPreScale = mPreScale * mCurrentScale;
	            Log.d(TAG, "onTouch, ACTION_DOWN, preScale="+mPreScale+", curScale="+mCurrentScale);
	            mCurrentScale = 1.0f;
	            break;
	        //Multi finger touch
	        case MotionEvent.ACTION_POINTER_DOWN: 
	        	// Switching to zoom takes a fresh snapshot, start distance and pivot, so the pinch
	        	// ratio is measured from the moment the second finger lands.
	        	mPreDist = CropUtil.getDistance(event);
	        	mPreMatrix.set(mCurrentMatrix);
	        	mMiddlePoint = CropUtil.getMiddlePoint(event);
	            mTouchMode = 2;
	            mPreScale = mPreScale * mCurrentScale;
	            Log.d(TAG, "onTouch, ACTION_POINTER_DOWN, preScale="+mPreScale+", curScale="+mCurrentScale);
	            mCurrentScale = 1.0f;
	            break;
	        //Single finger or multi finger up
	        case MotionEvent.ACTION_POINTER_UP: 
	        case MotionEvent.ACTION_UP: 
	            // Lifting any finger ends the gesture; further moves are ignored until a new down
	            // event.
	            mTouchMode = 0;
	            break;
	        //Single finger move or multi finger move
	        case MotionEvent.ACTION_MOVE: 
	            if (mTouchMode == 1) { 
	                drag(event);
	            } 
	            else if (mTouchMode == 2) { 
	            	// The pinch ratio is applied to the snapshot, not to the last frame, so
	            	// currentDist / mPreDist is the total scale of this gesture.
	            	mCurrentMatrix.set(mPreMatrix);
	            	float currentDist = CropUtil.getDistance(event);
	            	float tmpScale = currentDist / mPreDist;
	            	zoom2(tmpScale);
	            }
	            break;
	    }
	     
	    // Every event, even one that changed nothing, pushes the matrix to the view.
	    mIvImage.setImageMatrix(mCurrentMatrix);
	    return true;
	}
	
	/**
	 * Applies a gesture's scale ratio, clamped so the total zoom mPreScale * scale stays within
	 * mMinZoomOut and mMaxZoomIn. E.g. total 2, max 3 and a ratio of 2 want 4, so the ratio is cut
	 * to 1.5 for a total of 3. A ratio of exactly 1 leaves the matrix and mCurrentScale unchanged.
	 */
	private void zoom2(float tmpScale){
		if(mCurrentMatrix == null || mSrcBitmap == null){
			return;
		}

		//-----------limit the min and max scale--------------
		float scale;
		if(tmpScale != 1.0f){
			//new wanted size
			float wantScale = mPreScale * tmpScale;
			
			//max over
			if(wantScale > mMaxZoomIn){
				scale = mMaxZoomIn / mPreScale;
			}
			//min over
			else if(wantScale < mMinZoomOut){
				scale = mMinZoomOut / mPreScale;
			}
			else{
				scale = tmpScale;
			}
			Log.d(TAG, "zoom2, tmpScale="+tmpScale+", wantScale="+wantScale+", scale="+scale+", preScale="+mPreScale);
			// Scales about the pinch midpoint, then pulls the image back against the frame edges.
			mCurrentMatrix.postScale(scale, scale, mMiddlePoint.x, mMiddlePoint.y);
			checkBoundary();
			mCurrentScale = scale;
		}
	}
	
	/**
	 * Rebuilds the matrix as the gesture's snapshot moved by the finger's total offset from where
	 * it went down, then clamps it to the frame.
	 */
	private void drag(MotionEvent event) {
		if(mCurrentMatrix== null || mSrcBitmap == null){
			return;
		}
		mCurrentMatrix.set(mPreMatrix);
		
		float tmpX = event.getX()-mPrePoint.x;
		float tmpY = event.getY()-mPrePoint.y;
		Log.d(TAG, "drag, tmpX="+tmpX+", tmpY="+tmpY);
		mCurrentMatrix.postTranslate(tmpX, tmpY);
		checkBoundary();
	}
	
	/**
	 * Moves the image so it leaves no gap inside the crop frame, comparing the mapped image rect
	 * from CropUtil.getCurrentRect with the frame's window bounds. Each axis moves at most once
	 * and only when both edges lie past the frame on the same side.
	 */
	private void checkBoundary(){
		if(mCurrentMatrix == null || mSrcBitmap == null){
			Log.d(TAG, "mCurrentMatrix, curMatrix="+mCurrentMatrix+", bitmap="+mSrcBitmap);
			return;
		}
		
		RectF r = CropUtil.getCurrentRect(mCurrentMatrix, mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
		
		//---------get the validate range to limit the move---------
		int[] viewCoords = new int[2];
        mPreviewFrame.getLocationInWindow(viewCoords);
        
        float maxL = viewCoords[0];
        float maxT = viewCoords[1];
        float maxR = viewCoords[0] + mPreviewFrame.getWidth();
        float maxB = viewCoords[1] + mPreviewFrame.getHeight();
       
        Log.d(TAG, "check, r.width()="+r.width()+", r.height()="+r.height()+", r.left="+r.left+", r.top="+r.top+", maxL="+maxL+", maxT="+maxT+", maxR="+maxR+", maxB="+maxB);
        
        float dif;
        float dl = r.left - maxL;
        float dr = r.right - maxR;
        float dt = r.top - maxT;
        float db = r.bottom - maxB;
        
        //1 between left and right
        if(dl > 0){
			if(dr > 0){
				dif = Math.min(dl, dr);
				mCurrentMatrix.postTranslate(-dif, 0);
			}
        }
        else if(dl < 0){
			if(dr < 0){
				dif = Math.max(dl, dr);
				mCurrentMatrix.postTranslate(-dif, 0);
			}
        }
        
        //2 between up and down
        if(dt > 0){
        	if(db > 0){
        		dif = Math.min(dt, db);
				mCurrentMatrix.postTranslate(0, -dif);
        	}
        }
        else if(dt < 0){
        	if(db < 0){
        		dif = Math.max(dt, db);
				mCurrentMatrix.postTranslate(0, -dif);
        	}
        }
	}
	
	/**
	 * Defers work until the ImageView is laid out so all view sizes are known, then widens the
	 * mask bars and loads the image on the executor.
	 */
	private void show(final Uri uri){
		mIvImage.post(new Runnable() {
			@Override
			public void run() {
				mImageContainerWidth = mIvImage.getWidth();
				mImageContainerHeight = mIvImage.getHeight();

				int aspectX = (mCropExtras != null)?mCropExtras.getAspectX():0;
				int aspectY = (mCropExtras != null)?mCropExtras.getAspectY():0;
				float aspect = 0.0F;
				// With no usable aspect in the extras, the output size defines the aspect, e.g.
				// 400x300 gives 1.33.
				if((aspectX <= 0 || aspectY <= 0) && (mOutputX > 0 && mOutputY > 0)){
					aspectX = mOutputX;
					aspectY = mOutputY;
					aspect = (float)mOutputX / mOutputY;
				}
				if(aspectX > 0 && aspectY > 0){
					aspect = (float)aspectX / aspectY;
				}
				
				if(aspect > 0){
                    int bmWidth = mPreviewFrame.getWidth();
                    int bmHeight = mPreviewFrame.getHeight();
                    
                    float bmAspectRatio = (float)bmWidth / bmHeight;

                    // Fits the aspect inside the frame: a wider aspect keeps the frame width and
                    // shortens the height, otherwise the height is kept and the width shrinks.
                    // E.g. frame 1000x1500 with aspect 1 gives 1000x1000.
                    if (aspect > bmAspectRatio) {
                    	bmHeight = (int) (bmWidth / aspect);
                    } else if (aspect == bmAspectRatio){
                    	bmHeight = (int) (bmWidth / aspect);
                	} else {
                		bmWidth = (int) (bmHeight * aspect);
                	}
                    
                    if(bmWidth > 0 && bmHeight > 0){
                        //widen the crop bars so the frame matches the aspect ratio
                    	int start = (int)((mPreviewFrame.getHeight() - bmHeight) / 2);
                    	int left = (int)((mPreviewFrame.getWidth() - bmWidth) / 2);
                        ViewGroup.LayoutParams lp = mLayoutCropTopBar.getLayoutParams();
                        lp.height += start;
                        mLayoutCropTopBar.setLayoutParams(lp);
                        
                        ViewGroup.LayoutParams lp3 = mLayoutCropBottomBar.getLayoutParams();
                        lp3.height += start;
                        mLayoutCropBottomBar.setLayoutParams(lp3);
                        
                        ViewGroup.LayoutParams lp4 = mLayoutCropLeftBar.getLayoutParams();
                        lp4.width += left;
                        mLayoutCropLeftBar.setLayoutParams(lp4);
                        
                        ViewGroup.LayoutParams lp5 = mLayoutCropRightBar.getLayoutParams();
                        lp5.width += left;
                        mLayoutCropRightBar.setLayoutParams(lp5);
                    }
				}
				AppHelper.getExecutor().execute(new Runnable() {
					@Override
					public void run() {
						loadImage(uri);
					}
				});
			}
		});
	}
	
	private void loadImage(Uri uri){
		// Loads a copy limited to the maximum size ImageInfoManager reports; the callback hands
		// the result to showImage, which also handles a null or empty bitmap.
		String path = SystemGalleryDbManager.getMediaFilePath(uri);
		ImageInfo ii = new ImageInfo(path, ImageInfoManager.getInstance().getImgMaxWidth(), ImageInfoManager.getInstance().getImgMaxHeight(), false, false, ImageInfo.TYPE_SCALE,false, 100, false);
		TaskInfo<ImageInfo, Bitmap> imgTask = new TaskInfo<ImageInfo, Bitmap>(ii, new ResultCallback<Bitmap>() {
			@Override
			public void onResult(Bitmap t) {
				CropImageActivity.this.showImage(t);
			}
		});
		ImageLoadManager.getInstance().addTask(imgTask);
	}
	
    /**
     * Sets the initial fit and zoom limits for a newly loaded bitmap and builds the matrices that
     * enable touch handling. View updates are posted to the main handler.
     */
    private void showImage(Bitmap bitmap) {
    	this.mSrcBitmap = bitmap;
        if(mSrcBitmap != null && mSrcBitmap.getWidth() > 0 && mSrcBitmap.getHeight() > 0){
    		// Clears any previous matrices, so onTouch ignores touches until the new ones below
    		// exist.
    		reset();
            float scale;
            float imageRatio = (float)mSrcBitmap.getWidth() / mSrcBitmap.getHeight();
            float frameRatio = (float)mPreviewFrame.getWidth() / mPreviewFrame.getHeight();
            // When the image and frame ratios match within SCALE_MAX_DIFF the image fits the frame
            // exactly; otherwise it fits the whole ImageView.
            if(Math.abs(imageRatio - frameRatio) <= SCALE_MAX_DIFF){
            	scale = Math.min((float)mPreviewFrame.getWidth() / mSrcBitmap.getWidth(), (float)mPreviewFrame.getHeight() / mSrcBitmap.getHeight());
            } else{
            	scale = Math.min((float)mImageContainerWidth / mSrcBitmap.getWidth(), (float)mImageContainerHeight / mSrcBitmap.getHeight());
            }
        	
        	float width = mSrcBitmap.getWidth() * scale;
        	float height = mSrcBitmap.getHeight() * scale;
        	
        	float tmpWidthScale = mPreviewFrame.getWidth() / width;
        	float tmpHeightScale = mPreviewFrame.getHeight() / height;

        	// Lower zoom bound relative to this initial size. An image larger than the frame on
        	// both axes may not shrink below it; one no larger on either axis must grow until both
        	// sides cover the frame, e.g. 1000x500 in a 1000x1000 frame needs 2; otherwise the
        	// axis on which the image exceeds the frame sets the bound.
        	if(tmpWidthScale < 1.0f && tmpHeightScale < 1.0f){
        		mMinZoomOut = 1.0f;
        	}
        	else if(tmpWidthScale < 1.0f){
        		mMinZoomOut = tmpWidthScale;
        	}
        	else if(tmpHeightScale < 1.0f){
        		mMinZoomOut = tmpHeightScale;
        	}
        	else{
        		mMinZoomOut = Math.max(tmpWidthScale, tmpHeightScale);
        	}
        	
        	//not allowed bigger than three screens
        	mMaxZoomIn = Math.min(SystemUtil.getScreenWidthOnPortarit(this) * 3.0F / width, SystemUtil.getScreenHeightOnPortarit(this) * 3.0F / height);
        	
        	// Centres the scaled image in the frame; the matrix scales about the origin first,
        	// then translates to the frame's on-screen position plus this offset.
        	float offsetX = (mPreviewFrame.getWidth() - width) / 2.0F;
        	float offsetY = (mPreviewFrame.getHeight() - height) / 2.0F;

        	Rect r = new Rect();
        	mPreviewFrame.getGlobalVisibleRect(r);
        	
        	mCurrentMatrix = new Matrix();
        	mCurrentMatrix.postScale(scale, scale, 0, 0);
        	mCurrentMatrix.postTranslate(r.left + offsetX, r.top + offsetY);
        	
        	mPreMatrix = new Matrix();
        	mPrePoint = new PointF();
    		
    		checkBoundary();
            AppHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    mIvImage.setImageMatrix(mCurrentMatrix);
    	            mIvImage.setImageBitmap(mSrcBitmap);
    	            dismissProgressDialog();
                }
            });
        } else {
            AppHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    ToastUtil.showTimeShort(getString(R.string.gallery_image_read_failed));
                }
            });
        }	
    }
	
	@Override
	public void onBackPressed() {
		final Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		super.onBackPressed();
	}

	@Override
	public void onDestroy(){
		recyleBitmap();
		dismissProgressDialog();
		super.onDestroy();
	}
	
	/**
	 * Describes the current crop against the bitmap as plain numbers in a SerializableMatrix,
	 * together with the frame size and the nine raw matrix values. Returns null before an image is
	 * shown. Positions are taken from the mapped image rect in screen units.
	 */
	public SerializableMatrix createSerialMatrix(){
		if(mCurrentMatrix == null || mSrcBitmap == null){
			return null;
		}
		int imageWidth = mSrcBitmap.getWidth();
		int imageHeight = mSrcBitmap.getHeight();
		RectF curRect = CropUtil.getCurrentRect(mCurrentMatrix, mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
		float curLeft = curRect.left;
		float curTop = curRect.top;
		
		//获取预览框相对窗口位置
		
		Rect tmpRect = new Rect();
		mPreviewFrame.getGlobalVisibleRect(tmpRect);
		int previewTop = tmpRect.top + 0;
		
		int realX;
		// The horizontal start is how far the image's left edge lies left of x 0, or 0 when it
		// lies right of it.
		if(curLeft > 0){
			realX = 0;//取0点
		}
		else{
			realX = (int)(0 - curLeft);
		}
		
		int realY;
		if(curTop > 0){
			//如果预览框上边线超过了样本，那么新的Y点即可确定为图片的Y值0
			if(previewTop < curTop){
				realY = 0;
			}
			else{
				//预览框上边线减去样本上边线
				realY = (int)(previewTop - curTop);
			}
		}
		else{
			// Image top above the screen top: the offset adds the frame's top, e.g. curTop -50 and
			// previewTop 100 give realY 150.
			realY = (int)(Math.abs(curTop) + previewTop);
		}
		
		//剪切宽高
		int cutWidth;
		if(curLeft > 0){
			//预览框宽度减去两个重叠区域（预览框外）
			cutWidth = (int)(mPreviewFrame.getWidth() - (curLeft - 0));
		}
		else{
			cutWidth = mPreviewFrame.getWidth();
		}
		
		int cutHeight;
		// Part of the frame height that lies above the image's top edge; only that part is removed
		// from the cut height.
		float YOver = curTop - previewTop;
		if(YOver > 0){
			cutHeight = (int)(mPreviewFrame.getHeight() - YOver);
		}
		else{
			cutHeight = mPreviewFrame.getHeight();
		}

		// Cut sizes are clipped so the region ends at the image width and height.
		if(realX + cutWidth > imageWidth){
			cutWidth = imageWidth - realX;
		}
		//高不够，去掉底边
		if(realY + cutHeight > imageHeight){
			cutHeight = imageHeight - realY;
		}
		// Stays 0 unless the cut exceeds the output size, when ImageUtil.calcShrinkScale supplies
		// the factor.
		float realScale = 0.0f;
		if(mOutputX > 0 && cutWidth > mOutputX){
			realScale = ImageUtil.calcShrinkScale(cutWidth, cutHeight, mOutputX, mOutputY);
		}else if(mOutputY > 0 && cutHeight > mOutputY){
			realScale = ImageUtil.calcShrinkScale(cutWidth, cutHeight, mOutputX, mOutputY);
		}
		
		int realInBitmapLeft = 0;
		if(curLeft > 0){
			realInBitmapLeft = (int) curLeft;
		}
		
		int realInBitmapTop = 0;
		if(curTop > 0){
			if(previewTop < curTop){
				realInBitmapTop = (int) YOver;
			}
		}
		
		SerializableMatrix sm = new SerializableMatrix();
		sm.realX = realX;
		sm.realY = realY;
		sm.realW = cutWidth;
		sm.realH = cutHeight;
		sm.realScale = realScale;
		sm.inBitmapLeft = realInBitmapLeft;
		sm.inBitmapTop = realInBitmapTop;
		sm.width = mPreviewFrame.getWidth();
		sm.height = mPreviewFrame.getHeight();
		float[] values = new float[9];
		mCurrentMatrix.getValues(values);
		sm.matrixValus = values;
		return sm;
	}
	
	/**
	 * Cuts the framed region out of the source bitmap at full resolution, fits it to the output
	 * size and stores it in mBitmapCroped for saveBitmap and complete. Returns without a result,
	 * after a toast, when the region is empty or a bitmap cannot be made.
	 */
	private void crop(){
		if(mCurrentMatrix == null || mSrcBitmap == null){
			return;
		}
		// Mapping the frame through the inverse matrix turns its screen rect into bitmap pixel
		// coordinates.
		Rect r = CropUtil.getRectNoStatusBar(mPreviewFrame);
		Matrix m = new Matrix();
		mCurrentMatrix.invert(m);
		
		RectF bf = new RectF();
		m.mapRect(bf, new RectF(r));
		int x;
		int y;
		int w;
		int h;
		//防坐标<0
		if(bf.left < 0.0F){
			x = 0;
		}
		else{
			x = (int)(bf.left);
		}
		//防坐标<0
		if(bf.top < 0.0F){
			y = 0;
		}
		else{
			y = (int)(bf.top);
		}
		//防坐标超过样本尺寸
		if(bf.right > mSrcBitmap.getWidth()){
			w = (int) (mSrcBitmap.getWidth() - x);
		}
		else{
			w = (int) (bf.right - x);
		}
		//防坐标超过样本尺寸
		if(bf.bottom > mSrcBitmap.getHeight()){
			h = (int)(mSrcBitmap.getHeight() - y);
		}
		else{
			h = (int)(bf.bottom - y);
		}
		if(w <= 0 || h <= 0){
			showMsg(getString(R.string.gallery_crop_image_failed));
			return;
		}
		// Bitmap.createBitmap may return the source itself when the region covers it whole, which
		// is why later recycles skip mSrcBitmap.
		Bitmap tmpBitmap = Bitmap.createBitmap(mSrcBitmap, x, y, w, h, null, true);
		if(tmpBitmap == null){
			showMsg(getString(R.string.gallery_crop_image_failed));
			return;
		}

		//see if need shrink the shape
		Bitmap shrinkBitmap = tmpBitmap;
		// Shrinks when either side exceeds its output limit; the intermediate cut is recycled only
		// if it is a separate bitmap.
		if((mOutputX > 0 && w > mOutputX) || (mOutputY > 0 && h > mOutputY)){
			float shrinkScale = ImageUtil.calcShrinkScale(w, h, mOutputX, mOutputY);
			if(shrinkScale > 0.0F){
				shrinkBitmap = ImageUtil.createScaledBitmap(tmpBitmap, shrinkScale);
				if(tmpBitmap != shrinkBitmap && tmpBitmap != mSrcBitmap){
					tmpBitmap.recycle();
				}
			}
		}
		
		if(shrinkBitmap == null){
			showMsg(getString(R.string.gallery_crop_image_failed));
			return;
		}
		
		//check if the width and height are ok, if too small, we can convert it to big resolution.
		if(mCropExtras != null && mCropExtras.getScaleUp()){
			if(shrinkBitmap.getWidth() < mOutputX || shrinkBitmap.getHeight() < mOutputY){
				Rect rect = new Rect(0, 0, shrinkBitmap.getWidth(), shrinkBitmap.getHeight());
				Bitmap finalDefineBitmap = Bitmap.createBitmap(mOutputX, mOutputY, Bitmap.Config.ARGB_8888);
				
				Canvas cv = new Canvas(finalDefineBitmap);
				cv.drawBitmap(shrinkBitmap, rect, new Rect(0, 0, mOutputX, mOutputY), null);
				if(shrinkBitmap != mSrcBitmap){
					shrinkBitmap.recycle();
				}
				shrinkBitmap = finalDefineBitmap;
			}
		}
		
		mBitmapCroped = shrinkBitmap;
	}
	
	/**
	 * save image
	 */
	private void saveBitmap() {
		// Nothing to save when crop failed; crop has already shown its message.
		if(mBitmapCroped == null){
			return;
		}
		if(TextUtils.isEmpty(mOutputPath)){
			AppHelper.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					// no reason to continue
					ToastUtil.showTimeLong(R.string.please_insert_sd_card);
				}
			});
			return;
		}
		// Removes any file already at the output path before writing the new one.
		FileUtil.delete(mOutputPath, null);
		SaveResult result = CropUtil.saveBitmap(mBitmapCroped, mOutputPath, mOutputFormatType, mImageQuality);
		if(result != null){
    		// Maps each save outcome to a toast; only success moves on to complete.
    		switch(result.result){
				case SaveResult.RESULT_SDCARD_DISABLED:{
					showMsg(getString(R.string.gallery_sd_card_disabled));
    			}break;
    			case SaveResult.RESULT_SPACE_NOT_ENOUGH:{
    				showMsg(getString(R.string.gallery_sd_card_space_not_enough));
    			}break;
    			case SaveResult.RESULT_SUCCEED:{
                    complete();
    			}break;
    			case SaveResult.RESULT_FILE_ALREADY_EXISTS:{
    				showMsg(getString(R.string.gallery_file_already_exists));
    			}break;
    			default:{
    				showMsg(getString(R.string.gallery_save_image_failed));
    			}break;
    		}
		}
		else{
			showMsg(getString(R.string.gallery_save_image_failed));
		}
	}
	
	/**
	 * Posts the toast to the main handler so worker threads can call it.
	 */
	private void showMsg(final String msg){
		AppHelper.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showTimeLong(msg);
			}
		});
	}
	
	/**
	 * Drops the matrices and touch point; onTouch checks them and stays inactive until showImage
	 * sets new ones.
	 */
	private void reset(){
		mPreMatrix = null;
		mCurrentMatrix = null;
		mPrePoint = null;
		mPreScale = 1.0f;
		mCurrentScale = 1.0f;
		mIvImage.setImageMatrix(null);
	}
	
	/**
	 * On the main thread, optionally sets the cropped bitmap as the system wallpaper, then returns
	 * RESULT_OK with the output path parsed as the data Uri, plus the bitmap itself under "data"
	 * when requested. Only getSetAsWallpaper triggers setBitmap here; the lock screen flag only
	 * raised the quality in getCropParams.
	 */
	private void complete(){
        AppHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                //result to wallpaper when needed
				if(mCropExtras != null && mCropExtras.getSetAsWallpaper()){
					try {
						WallpaperManager wpm = WallpaperManager.getInstance(CropImageActivity.this);
						wpm.setBitmap(mBitmapCroped);
						ToastUtil.showTimeLong(R.string.gallery_set_wallpaper_succeed);
					} catch (IOException e) {
						e.printStackTrace();
						ToastUtil.showTimeLong(R.string.gallery_set_wallpaper_failed);
					}
				}
				
				final Intent data = new Intent();
				if(mCropExtras != null && mCropExtras.getReturnData()){
					data.putExtra("data", mBitmapCroped);
				}
				data.setData(Uri.parse(mOutputPath));
				CropImageActivity.this.setResult(RESULT_OK, data);
                CropImageActivity.this.finish();
			}
		});		
	}
	
	private void recyleBitmap(){
		if(mSrcBitmap != null && !mSrcBitmap.isRecycled()){
			Log.d(TAG, "recyleBitmap");
			// The view is cleared first so it never draws the bitmap after it is recycled.
			mIvImage.setImageBitmap(null);
			mSrcBitmap.recycle();
			mSrcBitmap = null;
		}
	}

	/**
	 * show progress dialog
	 *
	 * @param msg       message to display
	 */
	private void showProgressDialog(final String msg) {
		// Any earlier dialog is closed first, so only one is tracked at a time; back cancels it
		// but outside touches do not.
		dismissProgressDialog();
		mProgressDialog = new SyvariaProgressDialog(CropImageActivity.this);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage(msg);
		AlertUtil.showDialog(mProgressDialog);
	}

	/**
	 * dismiss progress diaog if showed
	 */
	private void dismissProgressDialog() {
		// Clearing the reference lets the next show build a fresh dialog.
		AlertUtil.dismissDialog(mProgressDialog);
		mProgressDialog = null;
	}
}
