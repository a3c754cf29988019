/*
 * Shows one image, given as a path string in the intent, scaled to the view's width, and lets the
 * user confirm or cancel it. show opens a progress dialog, frees any earlier bitmap, and hands
 * decoding to a worker thread. showImage decodes there, works out a scale and translation, and
 * posts the bitmap and matrix back to the main thread. The destroyed flag, set in onDestroy, keeps
 * a late decode from being shown after the screen has closed.
 */
package com.syvaria.contact.ui.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;

public class PreviewActivity extends BaseActivity {
	
	private static final String TAG = "PreviewActivity";

	private Button btn_ok ;
	private Button btn_cancel;
	private ImageView iv_image;
	private String imageUri = null;
    private ProgressDialog progressDialog = null;
    private Bitmap bitmap;
    private Matrix curMatrix = null;
    /**
     * Read from "extra_action", default 0. Only CameraUtil.ACTION_CAMERA changes behavior: cancel
     * then deletes the image.
     */
    private int action = 0;
    /**
     * Written in onDestroy and read only in the main-thread runnable, so a decode that ends after
     * destruction is recycled and not shown.
     */
    private boolean destroyed = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.act_camera_preview);
		
		init();
	}
	
	private void init() {
		action = getIntent().getIntExtra("extra_action", 0);
		imageUri = getIntent().getStringExtra("extra_image_uri");
		
		btn_ok = (Button) findViewById(com.syvaria.jlam.R.id.btn_ok);
		btn_cancel = (Button) findViewById(com.syvaria.jlam.R.id.btn_cancel);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		
		// Passes a path only, no Uri, waits 1000 ms, and keeps the file. The view's width and
		// height are read after this wait.
		show(null, imageUri, 1000, false);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				complete();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// a freshly captured image is discarded on cancel
				if (action == CameraUtil.ACTION_CAMERA) {
					// The image is deleted only for camera captures. No result is set, so the
					// caller sees a cancel.
					CameraUtil.deleteImage(PreviewActivity.this, imageUri, null);
				}
				
				finish();
			}
		});
	}
	
    /**
     * Reuses one dialog across calls and recycles the bitmap shown now before a new decode starts.
     */
    private void show(final Uri uri, final String imgFullName, 
            final int delayMS, final boolean del) {
        if(this.progressDialog == null) {
            this.progressDialog = ProgressDialog.show(this, null, 
                    getString(R.string.camera_reading_image), true, false);
        }
        else {
            this.progressDialog.show();
        }
        
        this.recyleBitmap();
        
        SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if(delayMS > 0) {
                    try {
                        Thread.sleep(delayMS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                
                PreviewActivity.this.showImage(uri, imgFullName, del);
            }
        });
    }
    
    private void showImage(Uri uri, String imgFullName, boolean del) {
        // On null the dialog is dismissed and the view is left empty; the screen stays open with
        // no image.
        final Bitmap decoded = CameraUtil.getMatchedImage(this, uri, imgFullName, iv_image);
        if(decoded == null) {
            if(this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
            return;
        }
        
        // scale to the view width and center the image
        int boxW = this.iv_image.getWidth();
        int boxH = this.iv_image.getHeight();
        // Only the width sets the scale. With a 1000x1500 view and a 500x400 image, n=2, the
        // scaled size is 1000x800, tranX=0 and tranY=(1500-800)/2=350. A tall image gives a
        // negative tranY and overflows the view.
        float n = (float)boxW / (float)decoded.getWidth();
        final float scale = n;
        final float tranX = (int)((boxW - (decoded.getWidth() * n)) / 2.0F);
        final float tranY = (int)((boxH - (decoded.getHeight() * n)) / 2.0F);
        // Safe to delete here because the pixels are already in the decoded bitmap.
        if(del) {
            CameraUtil.deleteImage(this, imgFullName ,uri );
        }
            
        SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(destroyed) {
                    decoded.recycle();
                    return;
                }
                bitmap = decoded;
                curMatrix = new Matrix();
                // Scale first, then translate, so tranX and tranY act in view pixels after
                // scaling.
                curMatrix.postScale(scale, scale, 0F, 0F);
                curMatrix.postTranslate(tranX, tranY);
                
                iv_image.setImageMatrix(curMatrix);
                iv_image.setImageBitmap(bitmap);
                
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
    
    private void recyleBitmap() {
        if(this.bitmap != null && !this.bitmap.isRecycled()) {
            // The view is cleared before recycling, so it never draws a recycled bitmap.
            this.iv_image.setImageBitmap(null);
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }
    
    private void complete() {
        // The intent carries no extras; the caller learns only that the user confirmed.
        this.setResult(Activity.RESULT_OK, new Intent());
        this.finish();
    }
    
    @Override
    protected void onDestroy() {
        // The flag is set before cleanup, so a decode posted later takes the recycle branch.
        this.destroyed = true;
        this.recyleBitmap();
        if(this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        super.onDestroy();
    }
}
