package com.syvaria.account.ui.charge;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.ui.SyvariaBaseActivity;

/**
 * Scans the code printed on a prepaid card with the camera (zxing); the number read goes to
 * ChargeCardDetailActivity, and its OK result is handed back to the caller.
 */
public class CaptureActivity extends SyvariaBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private final JLogger logger = JLogger.getLogger(this.getClass().getSimpleName());
	private final MultiFormatReader reader = new MultiFormatReader();
	private Camera camera;
	private int type;
	private boolean decoded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("extra_type", 2);
		SurfaceView preview = new SurfaceView(this);
		setContentView(preview);
		preview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (RuntimeException e) {
			logger.debug("camera open failed, e=" + e.getMessage());
			finish();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (Exception e) {
			logger.debug("setPreviewDisplay failed, e=" + e.getMessage());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Each preview frame (NV21: its first width*height bytes are the luminance) is decoded until
	 * one holds a code.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (decoded || data == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			decoded = true;
			ChargeCardDetailActivity.startActivityForResult(this, 1, result.getText().trim(), type);
		} catch (Exception e) {
			// no code in this frame
		} finally {
			reader.reset();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		} else {
			decoded = false;
		}
	}

	public static void startActivityForResult(Activity act, int requestCode, int type) {
		final Intent intent = new Intent(act, CaptureActivity.class);
		intent.putExtra("extra_type", type);
		act.startActivityForResult(intent, requestCode);
	}
}
