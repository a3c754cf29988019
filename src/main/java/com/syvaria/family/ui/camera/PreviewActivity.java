/*
 * Shows one image file fitted to the view width so the user can accept or decline it. readExtras
 * reads the path, binds the views and listeners, and posts the load to the image view; the decode
 * runs on MyApplication.executor and the matrix setup is posted back through mainHandler. OK
 * finishes with RESULT_OK and an empty intent, cancel finishes without setting a result, and
 * onDestroy recycles the bitmap and dismisses the progress dialog.
 */
package com.syvaria.family.ui.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.helper.BitmapUtil;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.util.Logger;
import com.syvaria.family.ui.base.BaseActivity;

public class PreviewActivity extends BaseActivity {
	private static Logger log = Logger.getLogger("PreviewActivity");
	
	ImageView imageView;
	private Button okButton;
	private Button cancelButton;
	
	/**
	 * Decoded image, written from the executor thread and released only through recycleBitmap.
	 */
	Bitmap bitmap;
	
	String imageUri = null;
	ProgressDialog progressDialog = null;
	
	Matrix matrix = null;
	
	int action = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_preview);
		
		readExtras();
	}

	private void readExtras() {
		action = getIntent().getIntExtra("extra_action", 0);
		imageUri = getIntent().getStringExtra("extra_image_uri");
		
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		imageView = (ImageView) findViewById(R.id.iv_image);
		
		// The load is posted to the view's queue so that it runs once the view's size is normally
		// known, because showImage reads the view's width and height to fit the image.
		imageView.post(new Runnable() {
			@Override
			public void run() {
				// The extra is always read as a file path here, and hasExif is false, so
				// rememberImage is not called.
				loadImageAsync(null, imageUri, 1000, false);
			}
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		ViewUtils.setTouchFeedback(okButton, null);
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewUtils.setTouchFeedback(cancelButton, null);
		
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
		bitmap = BitmapUtil.decodeBitmap(photoUri, photoPath, imageView);
		if (null == bitmap) {
			if (null != progressDialog) {
				progressDialog.dismiss();
			}
			
			return;
		}
		
		int viewW = imageView.getWidth();
		int viewH = imageView.getHeight();
		// Fits the image to the view width and centres it, e.g. a 1000x750 bitmap in a 1080x1920
		// view gives scale 1.08 and paddingTop 555.
		final float scale = (float) viewW / (float) bitmap.getWidth();
		final float paddingLeft = (int) ((viewW - bitmap.getWidth() * scale) / 2f);
		final float paddingTop = (int) ((viewH - bitmap.getHeight() * scale) / 2f);
		
		if (hasExif) {
			BitmapUtil.rememberImage(photoPath, photoUri);
		}

		MyApplication.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				imageView.setImageBitmap(bitmap);
				matrix = new Matrix();
				
				if (matrix.postScale(scale, scale)) {
					matrix.postTranslate(paddingLeft, paddingTop);
					imageView.setImageMatrix(matrix);
				}
				
				if (null != progressDialog) {
					progressDialog.dismiss();
				}
			}
		});
	}
	
	private void recycleBitmap() {
		// Clears the view before recycling so it never draws a recycled bitmap; because of the
		// null check, a second call does nothing.
		if (null != bitmap && !bitmap.isRecycled()) {
			log.info("recyleBitmap");
			imageView.setImageBitmap(null);
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	final void finishWithResult() {
		Intent intent = new Intent();
		
		// The returned intent carries no extras, so the caller learns only that the user accepted.
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		recycleBitmap();
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		super.onDestroy();
	}
}
