/*
 * Runs a full-screen portrait camera screen that opens a device camera once its preview surface
 * exists, picks preview and picture sizes to suit the on-screen surface, and returns the path of a
 * saved JPEG to the caller. The camera sits in a static field, so initCamera and releaseCamera act
 * on one shared device. surfaceCreated opens it, and surfaceDestroyed, onStop and onDestroy
 * release it. Click handlers, the focus timer callback and the delayed and background tasks are
 * helper classes constructed with this activity. A successful save ends the activity with
 * RESULT_OK and the image path under "extra_image_uri".
 */
package com.syvaria.family.ui.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.core.FocusTimer;
import com.syvaria.family.model.SaveResult;
import com.syvaria.family.helper.BitmapUtil;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.util.FileNameUtils;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.ReflectUtil;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.CameraViews;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own SurfaceHolder callback, so the camera's lifetime follows the preview surface
 * rather than onResume and onPause.
 */
public class CameraActivity extends BaseActivity implements Callback {
    static Logger log = Logger.getLogger("CameraActivity");

    /**
     * Values of facing: 0 leaves openCameraDevice on Camera.open(), and 1 makes it search for a
     * front-facing camera and makes decodeAndRotate turn the other way.
     */
    private final int backFacing = 0;
    private final int frontFacing = 1;
    private SurfaceHolder surfaceHolder;
    /**
     * Static, so it outlives an activity instance. initCamera skips opening while it is non-null,
     * so releaseCamera has to run before the device can be opened again.
     */
    static Camera camera = null;
    int facing = backFacing;
    private int surfaceHeight = 0;
    private int surfaceWidth = 0;
    private int pictureWidth = 0;
    private int pictureHeight = 0;
    private int previewWidth = 0;
    private int previewHeight = 0;
    private boolean isFocusing = false;
    /**
     * storageReady starts true and only checkStorage clears it. isTaking makes autoFocus return
     * without focusing.
     */
    boolean isTaking = false;
    boolean storageReady = true;
    /**
     * Static side length for the square preview panel. While it is zero, initPreview registers a
     * LayoutListener instead of sizing the panel directly.
     */
    static int fixedHeight = 0;

    ProgressDialog progressDialog;
    CameraViews views;

    private FocusTimer focusHelper;
    /**
     * Time of the last successful focus in milliseconds. It stays zero until the first success,
     * and while it is zero the one-second throttle in autoFocus is off.
     */
    private long lastFocusTime;

    /**
     * Set only on a SaveResult.OK result, just before returnResult puts it into the result intent.
     */
    private String savedImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log.debug("onCreate");
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.act_camera);
        // The window flags are set after the layout is attached, and the views are then looked up
        // from the decor view.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initViews();
    }

    private void initViews() {
        views = new CameraViews(this.getWindow().getDecorView());

        // Storage is checked first so the tip is shown before any camera work. The focus timer
        // built here is only started in onResume, which runs after onCreate.
        checkStorage();
        initFlash();
        initPreview();
        initFocusHelper();

        views.shutterButton.setOnClickListener(new ShutterClick(this));
        views.switchButton.setOnClickListener(new SwitchCameraClick(this));

        ViewUtils.setTouchFeedback(views.switchButton, null);
        ViewUtils.setTouchFeedback(views.shutterButton, null);
    }

    private void initPreview() {
        surfaceHolder = views.surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Push buffers are the surface type that older platform versions need for a camera
        // preview.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        views.surfaceView.setOnClickListener(new PreviewTouchFocus(this));

        ViewUtils.setTouchFeedback(views.surfaceView, null);

        // A known fixedHeight makes the panel a fixedHeight by fixedHeight square at once.
        // Otherwise sizing waits for a global layout pass through LayoutListener.
        if (fixedHeight > 0) {
            ViewGroup.LayoutParams layoutParams = views.squarePanel.getLayoutParams();
            layoutParams.height = fixedHeight;
            layoutParams.width = fixedHeight;
        }
        else {
            views.squarePanel.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutListener(this));
        }
    }

    /**
     * Two checks run in order: mounted storage, then free space through hasEnoughSpace(1L). The
     * first one to fail clears storageReady and shows its own message in tipText. When both pass
     * nothing changes, and the flag keeps its initial true.
     */
    private void checkStorage() {
        if (!FileNameUtils.isSdcardMounted()) {
            storageReady = false;
            views.tipText.setText(getString(R.string.sdcard_disabled));
            views.tipText.setVisibility(View.VISIBLE);
        }
        else if (!FileNameUtils.hasEnoughSpace(1L)) {
            storageReady = false;
            views.tipText.setText(getString(R.string.sdcard_is_full));
            views.tipText.setVisibility(View.VISIBLE);
        }
    }

    private void initFocusHelper() {
        // The timer gets 200 and a FocusTimerCallback bound to this activity. onResume starts it
        // and onPause stops it.
        focusHelper = new FocusTimer(200,
                new FocusTimerCallback(this));
    }

    private void initFlash() {
        boolean flashSupport = false;
        PackageManager pm = getPackageManager();
        FeatureInfo[] features = pm.getSystemAvailableFeatures();
        // Walks the system features until the first FEATURE_CAMERA_FLASH. Entries with a null name
        // are skipped, since feature entries such as the OpenGL ES version carry no name.
        for (FeatureInfo fi : features) {
            if (fi.name != null && fi.name.equals(PackageManager.FEATURE_CAMERA_FLASH)) {
                flashSupport = true;
                break;
            }
        }

        if (flashSupport) {
            views.flashButton.setVisibility(View.VISIBLE);
        } else {
            views.flashButton.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is GONE, where it cannot be clicked.
        views.flashButton.setOnClickListener(new FlashClick(this));

        ViewUtils.setTouchFeedback(views.flashButton, null);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Only logged: the preview is not resized here, because sizing happens once in initCamera.
        log.debug("surfaceChanged, width=" + width + ", height=" + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        log.debug("surfaceCreated");
        // The camera opens here rather than in onResume because initCamera reads the surface
        // view's measured size and needs a holder to attach the preview to.
        initCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        log.debug("surfaceDestroyed");
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        log.debug("onDestroy");
        // releaseCamera checks for null, so calling it again after onStop or surfaceDestroyed does
        // nothing.
        releaseCamera();
        surfaceHolder = null;

        // Dismissing here keeps the dialog from outliving the activity's window if a save is still
        // running.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        log.debug("onRestart");
        super.onRestart();
    }

    @Override
    protected void onStart() {
        log.debug("onStart");
        super.onStart();
    }

    @Override
    protected void onPause() {
        log.debug("onPause");
        // Only the focus timer pauses with the activity. The camera is released in onStop and
        // surfaceDestroyed instead.
        stopFocusHelper();
        super.onPause();
    }

    @Override
    protected void onResume() {
        log.debug("onResume");
        super.onResume();

        startFocusHelper();
    }

    @Override
    protected void onStop() {
        log.debug("onStop");
        // Releasing in onStop frees the device while this screen is hidden. If the surface is
        // created again on return, surfaceCreated reopens it.
        releaseCamera();
        super.onStop();
    }

    private void startFocusHelper() {
        focusHelper.start();
    }

    private void stopFocusHelper() {
        focusHelper.stop();
    }

    /**
     * Decodes the JPEG bytes and turns a landscape image upright to match the 90 degree display
     * orientation set in initCamera. Null data or undecodable bytes give null. A 1600x1200 image
     * becomes 1200x1600, rotated 90 degrees for the back camera or -90 for the front camera. A
     * 1200x1600 or square image is returned unchanged.
     */
    private Bitmap decodeAndRotate(byte[] data) {
        if (data == null) {
            return null;
        }

        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > height) {
            Matrix matrix = new Matrix();
            matrix.postRotate(facing == frontFacing ? -90f : 90f);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    true);
        } else {
            return bitmap;
        }
    }

    /**
     * Shows a progress dialog that a touch outside cannot close, then hands the bytes to a
     * SaveTask on the shared executor.
     */
    void saveInBackground(final byte[] data) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        MyApplication.executor.execute(new SaveTask(this, data));
    }

    /**
     * Decodes and rotates the bytes, then writes the bitmap into the photo directory through
     * BitmapUtil.saveImage with arguments 1 and 100. The result code decides between returning the
     * path and showing a toast. A null result, like FAILED or any unknown code, shows the generic
     * save failure message.
     */
    void saveImage(byte[] data) {
        log.debug("save enter");

        Bitmap bitmap = decodeAndRotate(data);
        String imageUri = FileNameUtils.getPhotoDir();
        SaveResult result = BitmapUtil.saveImage(bitmap, imageUri, 1, 100);
        if (result != null) {
            switch (result.code) {
                case SaveResult.OK:
                    log.debug("save, succeed");
                    savedImageUri = result.path;
                    returnResult();
                    break;
                case SaveResult.FAILED:
                    log.debug("save, failed");
                    showError(getString(R.string.save_image_failed));
                    break;
                case SaveResult.SDCARD_DISABLED:
                    log.debug("save, sdcard is disabled");
                    showError(getString(R.string.sdcard_disabled));
                    break;
                case SaveResult.SPACE_LACK:
                    log.debug("save, sdcard space lack");
                    showError(getString(R.string.sdcard_space_lack));
                    break;
                default:
                    log.debug("save, unknow error, failed");
                    showError(getString(R.string.save_image_failed));
                    break;
            }
        }
        else {
            log.debug("save, result is null");
            showError(getString(R.string.save_image_failed));
        }
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The caller reads this path in onActivityResult for request code 5, the code that launch
        // uses.
        intent.putExtra("extra_image_uri", savedImageUri);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showError(String error) {
        ToastUtil.show(error);
    }

    /**
     * Static so it can act on the shared camera without an instance. The preview callback is
     * cleared before stopping so that no frame callback follows. The field is then nulled so that
     * the next initCamera opens a fresh device.
     */
    public static void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens and configures the camera and returns early if one is already held or none could be
     * opened. Order matters here. setImageSize fills previewWidth and previewHeight, which
     * adjustSurfaceSize reads, and the parameters are applied before the preview is attached and
     * started. If setPreviewDisplay throws, the camera stays open without a preview until
     * releaseCamera runs.
     */
    final void initCamera() {
        log.debug("initCamera");

        if (camera != null) {
            return;
        }

        openCameraDevice();

        if (camera == null) {
            return;
        }

        Camera.Parameters parameters = camera.getParameters();
        // JPEG at quality 80, with the display rotated 90 degrees for the portrait screen through
        // BitmapUtil.
        parameters.setJpegQuality(80);
        parameters.setPictureFormat(ImageFormat.JPEG);
        BitmapUtil.setDisplayOrientation(camera, 90);

        setImageSize(parameters);

        adjustSurfaceSize();

        camera.setParameters(parameters);

        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            log.debug("initCamera, setPreviewDisplay error, " + e.toString());
            return;
        }
        camera.startPreview();
        // PreviewStartTask runs on the main handler 200 ms after the preview starts.
        MyApplication.mainHandler.postDelayed(new PreviewStartTask(this), 200L);
    }

    /**
     * Resizes the surface view so its aspect matches the chosen preview size turned to portrait,
     * keeping the current width. Example: a 1280x720 preview becomes 720 wide by 1280 high, ratio
     * 0.5625, so a view 1080 wide gets h = round(1080 / 0.5625) = 1920. Nothing changes only when
     * the view already has exactly the portrait preview size.
     */
    private void adjustSurfaceSize() {
        //调整SurfaceView的比例
        int previewHeightTmp = previewHeight;
        int previewWidthTmp = previewWidth;
        // Swapping puts the shorter side first as the width, so the ratio below is a portrait one.
        if (previewWidthTmp > previewHeightTmp) {
            previewWidthTmp = previewHeightTmp;
            previewHeightTmp = previewWidth;
        }

        int rawW = views.surfaceView.getWidth();
        int rawH = views.surfaceView.getHeight();
        if (rawW != previewWidthTmp || rawH != previewHeightTmp) {
            float ratio = (float) previewWidthTmp / (float) previewHeightTmp;
            int h= Math.round((float) rawW / ratio);
            log.debug("initSurfaceHeight rawW=" + rawW + ", rawH=" + rawH + ", h=" + h);
            // Both the buffer size and the layout params are set, so the surface's pixel size and
            // the view's on-screen size agree.
            surfaceHolder.setFixedSize(rawW, h);

            LayoutParams layoutParams = views.surfaceView.getLayoutParams();
            layoutParams.width = rawW;
            layoutParams.height = h;
            views.surfaceView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Chooses preview and picture sizes for the surface view as it is measured at this moment. The
     * view's area times 0.6 and times 2 bounds the preview candidates. For a 1080x1080 view the
     * range is 699840 to 2332800, so a 1280x720 preview (921600) qualifies. The cover test below
     * crosses axes: it checks preview width against view height and preview height against view
     * width.
     */
    private void setImageSize(Camera.Parameters parameters) {
        surfaceHeight = views.surfaceView.getHeight();
        surfaceWidth = views.surfaceView.getWidth();
        previewHeight = 0;
        previewWidth = 0;
        pictureHeight = 0;
        pictureWidth = 0;
        float maxPreviewArea = surfaceHeight * surfaceWidth * 2;
        float minPreviewArea = (float) (surfaceHeight * surfaceWidth * 0.6);

        log.debug("setImageSize minPreviewWidth=" + surfaceHeight +
                ", minPreviewHeight=" + surfaceWidth + ", maxPreviewArea=" + maxPreviewArea +
                ", minPreviewArea=" + minPreviewArea);

        List<Size> pictureSizeList = parameters.getSupportedPictureSizes();
        if (pictureSizeList != null && pictureSizeList.size() > 0) {
            // Both lists are ordered by comparators built with this activity. The scans and the
            // last-element fallbacks depend on that order.
            Collections.sort(pictureSizeList, new PictureSizeComparator(this));
        }

        boolean optimalSizeFound = false;

        List<Size> previewSizeList = parameters.getSupportedPreviewSizes();
        if (previewSizeList != null && previewSizeList.size() > 0) {
            Collections.sort(previewSizeList, new PreviewSizeComparator(this));

            int backupPreviewWidth = 0, backupPreviewHeight = 0;
            int backupPictureWidth = 0, backupPictureHeight = 0;
            int[] prePicPairs = null;
            // The loop condition ends the preview scan once a covering pair is found; the inner
            // break only ends the picture scan.
            for (int i = 0; i < previewSizeList.size() && !optimalSizeFound; i++) {
                int tmpBackupPreviewWidth = previewSizeList.get(i).width;
                int tmpBackupPreviewHeight = previewSizeList.get(i).height;

                int prePicArea = tmpBackupPreviewWidth * tmpBackupPreviewHeight;
                int tmpFitPreW = 0, tmpFitPreH = 0;
                // An out-of-range preview leaves tmpFitPreW and tmpFitPreH at zero, which skips
                // its picture scan. The backup preview therefore ends as the last in-range preview
                // seen, or zero if there was none.
                if (prePicArea >= minPreviewArea && prePicArea <= maxPreviewArea) {
                    //预览区域在最小值和最大值之间
                    tmpFitPreW = tmpBackupPreviewWidth;
                    tmpFitPreH = tmpBackupPreviewHeight;

                }
                else {
                    //不在范围内时沿用上一个备选预览尺寸
                    tmpBackupPreviewWidth = backupPreviewWidth;
                    tmpBackupPreviewHeight = backupPreviewHeight;
                }

                if (pictureSizeList != null && pictureSizeList.size() > 0 && tmpFitPreW > 0 && tmpFitPreH > 0) {
                    float tmpRatio = (float) tmpFitPreW / (float) tmpFitPreH;
                    for (int j = 0; j < pictureSizeList.size(); j++) {
                        int tmpPicW = pictureSizeList.get(j).width;
                        int tmpPicH = pictureSizeList.get(j).height;
                        // Only pictures at least as large as the preview in both dimensions count.
                        // For a 1280x720 preview (ratio 1.7778), 1920x1080 has the same ratio and
                        // matches. 1600x1200 (1.3333) does not match.
                        if (tmpPicW >= tmpFitPreW && tmpPicH >= tmpFitPreH) {
                            float tmpPicRatio = (float) tmpPicW / (float) tmpPicH;
                            if ((tmpPicW == tmpFitPreW && tmpPicH == tmpFitPreH) ||
                                Math.abs(tmpRatio - tmpPicRatio) < 0.01) {
                                //预览和图片宽度一致或者比例一致
                                log.debug("setImageSize ratio equals, tmpFitPreW=" + tmpFitPreW +
                                        ", tmpFitPreH=" + tmpFitPreH + ", tmpPicW=" + tmpPicW +
                                        ", tmpPicH=" + tmpPicH);
                                // With a 1080x1080 view a 1280x720 preview fails here because 720
                                // < 1080, so the pair is only kept as a candidate.
                                if (tmpFitPreW >= surfaceHeight && tmpFitPreH >= surfaceWidth) {
                                    optimalSizeFound = true;

                                    previewWidth = tmpFitPreW;
                                    previewHeight = tmpFitPreH;
                                    pictureWidth = tmpPicW;
                                    pictureHeight = tmpPicH;

                                    break;
                                }
                                else {
                                    // The first matching pair is kept and is replaced whenever a
                                    // later pair has a larger preview width or height. The array
                                    // holds preview width, preview height, picture width and
                                    // picture height in that order.
                                    if ((prePicPairs == null) || ((tmpFitPreW > prePicPairs[0]) ||
                                            (tmpFitPreH > prePicPairs[1]))) {
                                        prePicPairs = new int[] {
                                            tmpFitPreW,
                                            tmpFitPreH,
                                            tmpPicW,
                                            tmpPicH
                                        };
                                    }
                                }
                            }
                            else {
                                // Once set, the backup picture is never replaced. It may therefore
                                // belong to an earlier preview than the final backup preview.
                                if ((backupPictureWidth == 0 || backupPictureHeight == 0) &&
                                        tmpPicW >= tmpBackupPreviewWidth && tmpPicH >= tmpBackupPreviewHeight) {
                                    //记录第一个不小于备选预览尺寸的图片尺寸
                                    backupPictureWidth = tmpPicW;
                                    backupPictureHeight = tmpPicH;
                                }
                            }
                        }
                    }
                }

                backupPreviewWidth = tmpBackupPreviewWidth;
                backupPreviewHeight = tmpBackupPreviewHeight;
            }

            // Fallback order when nothing covered the surface: the kept ratio-matched pair, then
            // the last in-range preview with the backup picture, then the last entry of each
            // sorted list.
            if (!optimalSizeFound) {
                if (prePicPairs != null) {
                    //正常宽高比一致
                    previewWidth = prePicPairs[0];
                    previewHeight = prePicPairs[1];

                    pictureWidth = prePicPairs[2];
                    pictureHeight = prePicPairs[3];
                }
                else {
                    //预览
                    if (backupPreviewWidth != 0 && backupPreviewHeight != 0) {
                        previewWidth = backupPreviewWidth;
                        previewHeight = backupPreviewHeight;
                    }
                    else {
                        //没找到合适的宽度、高度
                        previewWidth = previewSizeList.get(previewSizeList.size() - 1).width;
                        previewHeight = previewSizeList.get(previewSizeList.size() - 1).height;
                    }

                    //图片
                    if (backupPictureWidth != 0 && backupPictureHeight != 0) {
                        pictureWidth = backupPictureWidth;
                        pictureHeight = backupPictureHeight;
                    }
                    else {
                        //没找到正常的图片宽高
                        if (pictureSizeList != null && pictureSizeList.size() > 0) {
                            pictureWidth = pictureSizeList.get(pictureSizeList.size() - 1).width;
                            pictureHeight = pictureSizeList.get(pictureSizeList.size() - 1).height;
                        }
                    }
                }
            }

            log.debug("setImageSize previewWidth=" + previewWidth +
                    ", previewHeight=" + previewHeight +
                    ", pictureWidth=" + pictureWidth +
                    ", pictureHeight=" + pictureHeight);

            // Each size is applied only when positive. With an empty picture list the camera keeps
            // its own picture size, and with no preview sizes all four fields stay zero.
            if (previewWidth > 0 && previewHeight > 0) {
                parameters.setPreviewSize(previewWidth, previewHeight);
            }
            if (pictureWidth > 0 && pictureHeight > 0) {
                parameters.setPictureSize(pictureWidth, pictureHeight);
            }
        }
    }

    /**
     * Opens a camera into the static field, or leaves the field null. On Gingerbread and later the
     * multi-camera calls are made through reflection, and the camera count decides whether the
     * switch button shows. With facing set to front, each index is checked through CameraInfo
     * until one reports CAMERA_FACING_FRONT, and that camera is opened. A failed reflection step
     * skips that index.
     */
    private void openCameraDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            //通过反射调用多摄像头相关接口
            Object numberOfCamerasObj = null;
            try {
                numberOfCamerasObj = ReflectUtil.invokeStaticMethod("android.hardware.Camera",
                    "getNumberOfCameras", null, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (numberOfCamerasObj != null) {
                int numberOfCameras = (Integer) numberOfCamerasObj;

                if (numberOfCameras >= 2) {
                    views.switchButton.setVisibility(View.VISIBLE);
                }
                else {
                    views.switchButton.setVisibility(View.GONE);
                }

                if (facing == frontFacing) {
                    for (int i = 0; i < numberOfCameras && camera == null; i++) {
                        Object cameraInfoObj = null;
                        try {
                            cameraInfoObj = ReflectUtil.newInnerInstance("android.hardware.Camera",
                                "CameraInfo", null, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (cameraInfoObj == null) {
                            continue;
                        }

                        Class<?> cameraInfoClass = null;
                        try {
                            cameraInfoClass = ReflectUtil.getInnerClass("android.hardware.Camera", "CameraInfo");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (cameraInfoClass == null) {
                            continue;
                        }

                        // getCameraInfo fills cameraInfoObj in place. An exception from it is only
                        // printed, and the facing field is read anyway.
                        try {
                            ReflectUtil.invokeStaticMethod("android.hardware.Camera",
                                "getCameraInfo", new Object[] { i, cameraInfoObj},
                                new Class<?>[] { Integer.TYPE, cameraInfoClass });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        Object facingObj = null;
                        try {
                            facingObj = ReflectUtil.getFieldValue(cameraInfoObj, "facing");

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (facingObj == null) {
                            continue;
                        }

                        Object fFacingObj = null;
                        try {
                            fFacingObj = ReflectUtil.getInnerStaticField("android.hardware.Camera",
                                "CameraInfo", "CAMERA_FACING_FRONT");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Camera.open(i) is called through reflection with an int parameter type.
                        // A null return or an exception leaves camera null, and the loop goes on
                        // to the next index.
                        if (fFacingObj != null && facingObj != null &&
                            ((Integer) facingObj).intValue() == ((Integer) fFacingObj).intValue()) {
                            Object cameraObj = null;
                            try {
                                cameraObj = ReflectUtil.invokeStaticMethod("android.hardware.Camera",
                                    "open", new Object[] { i }, new Class<?>[] { int.class });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (cameraObj != null) {
                                camera = (Camera)cameraObj;
                            }
                        }
                    }
                }
            }

            // Reached when no front camera was asked for or found, or when the count could not be
            // read. Camera.open() returns the first back-facing camera, and an exception is logged
            // with camera left null.
            if (camera == null) {
                try {
                    camera = Camera.open();
                } catch (Exception ex) {
                    log.debug("initCamera, open camera failed");
                }
            }
        }
        else {
            // Older platforms only offer Camera.open(), so switching is hidden. An exception from
            // open is not caught here.
            views.switchButton.setVisibility(View.GONE);
            camera = Camera.open();
        }
    }

    /**
     * Starts the screen for a result with request code 5. The flags keep it out of the recents
     * list and drop it when the task is reset.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        activity.startActivityForResult(intent, 5);
    }

    /**
     * Marks a focus as under way. autoFocus refuses new requests until showFocusSuccess clears the
     * flag.
     */
    private void showFocusing() {
        isFocusing = true;
        views.focusView.setBackgroundResource(R.drawable.bg_camera_focus_rect_white);
        views.focusView.setVisibility(View.VISIBLE);
    }

    /**
     * Posts FocusResetTask 300 ms after the green frame shows and resets the focus timer. It also
     * records the time that autoFocus throttles against before allowing new requests.
     */
    final void showFocusSuccess() {
        views.focusView.setBackgroundResource(R.drawable.bg_camera_focus_rect_green);
        MyApplication.mainHandler.postDelayed(new FocusResetTask(this), 300L);
        focusHelper.reset();
        lastFocusTime = System.currentTimeMillis();
        isFocusing = false;
    }

    /**
     * Starts one autofocus, with cb wrapped in an AutoFocusWrapper. It skips while a focus or a
     * capture is under way, when no camera is open, or within 1000 ms of the last success.
     * Example: after a success at 10000 ms, a request at 10600 ms gives 600 < 1000 and returns,
     * while one at 11200 ms goes ahead.
     */
    void autoFocus(AutoFocusCallback cb) {
        log.debug("focus isFocusing=" + isFocusing + ", isTaking=" + isTaking);

        if(isFocusing || isTaking || camera == null) {
            return;
        }

        if (lastFocusTime > 0) {
            long duration = System.currentTimeMillis() - lastFocusTime;
            if (duration < 1000) {
                return;
            }
        }

        log.debug("focus begin");

        showFocusing();
        camera.autoFocus(new AutoFocusWrapper(this, cb));
    }

}
