/*
 * Runs a full-screen camera screen that opens a camera, sizes its preview and picture, shows a
 * live preview, and returns the path of one saved JPEG to the activity that started it. Surface
 * callbacks drive the camera: surfaceCreated calls initCamera, which opens the camera, picks sizes
 * with setImageSize, resizes the surface with initSurfaceHeight and starts the preview.
 * surfaceDestroyed, onStop and onDestroy release the camera through resetCamera. Focus requests
 * come from taps, the accelerometer helper and a delayed call after the preview starts, and all of
 * them pass through focus. A capture runs takePicture, then process, then save on a worker thread,
 * then complete on the main thread, with isTaking blocking overlapping captures and focusing.
 */
package com.syvaria.contact.ui.camera;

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
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.syvaria.common.foundation.AcceSensor;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.util.ReflectUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements SurfaceHolder.Callback so the preview surface's lifetime opens and releases the
 * camera.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback
{
    private static final String TAG = "CameraActivity";
    private CameraViewModel cameraViewModel;
    /**
     * Static, so the open camera is shared by all instances and resetCamera can release it without
     * an instance; null means no camera is open, which each user of it checks.
     */
    private static Camera camera;
    private SurfaceHolder surfaceHolder;
    private final int CAMERA_TYPE_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    private final int CAMERA_TYPE_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Which camera openCamera looks for; the toggle button flips it and reopens, and transToBitmap
     * uses it to choose the rotation direction.
     */
    private int cameraType = CAMERA_TYPE_BACK;
    /**
     * Set by setImageSize from the surface size with width and height swapped, as the lower bound
     * a preview must reach to be chosen outright.
     */
    private int minPreviewWidth = 0;
    private int minPreviewHeight = 0;
    private int pictureWidth = 0;
    private int pictureHeight = 0;
    /**
     * Chosen preview size in the camera's landscape order; initSurfaceHeight reads it, and zero
     * means none was chosen.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * Static, so the square edge measured on the first layout is reused by later instances, which
     * then skip the layout listener.
     */
    private static int previewFrameEdgeLength = 0;

    /**
     * True between beginFocus and endFocus so a new focus request cannot start while one is
     * running.
     */
    private boolean isFocusing = false;
    /**
     * Set when a capture starts and cleared on the main thread after saving, blocking both new
     * captures and focusing meanwhile.
     */
    private boolean isTaking = false;
    /**
     * Time the last focus finished, from System.currentTimeMillis; zero means none yet, which lets
     * the first focus skip the one-second throttle.
     */
    private long lastFocusTime;
    private AcceSensor sensor;
    /**
     * Progress dialog shown while a picture is saved; onDestroy dismisses it if one was created.
     */
    private ProgressDialog pd;
    private boolean isSdCardEnable = true;
    /**
     * Path of the saved picture, set only on a successful save; null after a capture means saving
     * failed.
     */
    private String imagePath;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_camera);
        super.setFullScreenInWindow();
        // init must follow setContentView, because the view model is built from the window's decor
        // view.
        init();
    }

    private void init()
    {
        // All later steps reach views through this view model, so it must be built first.
        cameraViewModel = new CameraViewModel(getWindow().getDecorView());
        checkSdCard();
        initFlash();
        // Only registers the surface callback; the camera itself is opened later, when the surface
        // is created.
        initSurface();
        initSensor();
        cameraViewModel.btn_camera_capture.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!isSdCardEnable)
                {
                    return;
                }
                // Without an open camera (opening failed) there is nothing to capture.
                if (isTaking || camera == null)
                {
                    return;
                }
                // Set before takePicture so a second tap, or a focus request, is ignored until
                // process clears it.
                isTaking = true;
                // Only the JPEG callback does work; the shutter and raw callbacks just log.
                camera.takePicture(new Camera.ShutterCallback()
                {
                    
                    @Override
                    public void onShutter()
                    {
                        Log.d(TAG, "takePicture onShutter");
                    }
                }, new Camera.PictureCallback()
                {
                    
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera)
                    {
                        Log.d(TAG, "takePicture raw onPictureTaken");
                    }
                }, new Camera.PictureCallback()
                {
                    
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera)
                    {
                        Log.d(TAG, "takePicture jpeg onPictureTaken");
                        // process shows a progress dialog and hands the bytes to a worker thread
                        // for decoding and saving.
                        process(data);
                    }
                });
            }
        });
        cameraViewModel.btn_camera_toggle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Flips between back and front; resetCamera releases the current camera so that
                // initCamera, which returns early while one is open, opens the other.
                cameraType = (cameraType == CAMERA_TYPE_BACK) ? CAMERA_TYPE_FRONT
                        : CAMERA_TYPE_BACK;
                resetCamera();
                initCamera();
            }
        });
    }

    private void initSurface()
    {
        surfaceHolder = cameraViewModel.surface_camera.getHolder();
        // Registering this activity as callback makes surfaceCreated and surfaceDestroyed open and
        // release the camera.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        cameraViewModel.surface_camera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the preview asks for focus; focus itself drops the request if one is
                // running or the last ended less than a second ago.
                focus(null);
            }
        });

        // The frame is made square using the shorter side of its first layout; once measured, the
        // static edge is applied directly.
        if (previewFrameEdgeLength > 0)
        {
            ViewGroup.LayoutParams lp = cameraViewModel.layout_camera_preview_frame.getLayoutParams();
            lp.width = lp.height = previewFrameEdgeLength;
        }
        else
        {
            cameraViewModel.layout_camera_preview_frame.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener()
                    {

                        @Override
                        public void onGlobalLayout()
                        {
                            ViewGroup.LayoutParams lp = cameraViewModel.layout_camera_preview_frame.getLayoutParams();
                            // Example: a 1080 by 1600 frame is taller than wide, so the edge
                            // becomes 1080 and the frame 1080 by 1080.
                            if (cameraViewModel.layout_camera_preview_frame.getHeight() > cameraViewModel.layout_camera_preview_frame.getWidth())
                            {
                                previewFrameEdgeLength = cameraViewModel.layout_camera_preview_frame.getWidth();
                            }
                            else
                            {
                                previewFrameEdgeLength = cameraViewModel.layout_camera_preview_frame.getHeight();
                            }
                            lp.height = previewFrameEdgeLength;
                            lp.width = previewFrameEdgeLength;
                            // Removed after the first pass so the size is measured once and the
                            // new layout params do not trigger it again.
                            cameraViewModel.layout_camera_preview_frame.getViewTreeObserver().removeGlobalOnLayoutListener(
                                    this);
                        }
                    });
        }
    }

    private void initSensor()
    {
        // The runnable given to the sensor helper asks for focus; the sensor is started in
        // onResume, stopped in onPause and reset each time a focus ends.
        sensor = new AcceSensor(this, 200, new Runnable()
        {
            @Override
            public void run()
            {
                focus(null);
            }
        });
    }

    private void initFlash()
    {
        boolean hasFlash = false;
        // Scans the device's feature list for FEATURE_CAMERA_FLASH, skipping entries with a null
        // name, and shows the flash button only if it is found.
        for (FeatureInfo feature : getPackageManager().getSystemAvailableFeatures())
        {
            if (feature.name != null)
            {
                if (feature.name.equals(PackageManager.FEATURE_CAMERA_FLASH))
                {
                    hasFlash = true;
                    break;
                }
            }
        }
        if (hasFlash)
        {
            cameraViewModel.btn_camera_flashlight.setVisibility(View.VISIBLE);
        }
        else
        {
            cameraViewModel.btn_camera_flashlight.setVisibility(View.GONE);
        }
        cameraViewModel.btn_camera_flashlight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without an open camera (opening failed) there is no flash to switch.
                if (camera == null)
                {
                    return;
                }
                Camera.Parameters cameraParameters = camera.getParameters();
                String mode = cameraParameters.getFlashMode();
                // A null flash mode means the open camera reports no flash, so the button is
                // hidden.
                if (null == mode)
                {
                    cameraViewModel.btn_camera_flashlight.setVisibility(View.GONE);
                    return;
                }
                // Any mode other than off is switched to off, and off is switched to torch; the
                // icon changes only when reading the parameters back confirms the new mode. An
                // exception from setParameters is logged and leaves the icon unchanged.
                try
                {
                    if (!mode.equals(Camera.Parameters.FLASH_MODE_OFF))
                    {
                        cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(cameraParameters);
                        String mode2 = camera.getParameters().getFlashMode();
                        if (mode2.equals(Camera.Parameters.FLASH_MODE_OFF))
                        {
                            cameraViewModel.btn_camera_flashlight.setImageResource(R.drawable.camera_flashlight_off_selector);
                        }
                    }
                    else
                    {
                        cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(cameraParameters);
                        String mode2 = camera.getParameters().getFlashMode();
                        if (mode2 != null && !mode2.equals(Camera.Parameters.FLASH_MODE_OFF))
                        {
                            cameraViewModel.btn_camera_flashlight.setImageResource(R.drawable.camera_flashlight_on_selector);
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.d(TAG, "CameraActivity, toggle flashlight exception:" + e.toString());
                }
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        Log.d(TAG, "surfaceChanged, width=" + width + ", height=" + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        Log.d(TAG, "surfaceCreated");
        // Opening here means the surface already exists when initCamera calls setPreviewDisplay.
        initCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        Log.d(TAG, "surfaceDestroyed");
        // Releases the camera as the preview surface goes away.
        resetCamera();
    }

    @Override
    protected void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        // Releases the camera if onStop has not already done so, and dismisses any dialog left
        // from a save.
        resetCamera();
        surfaceHolder = null;
        if (null != pd)
        {
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart()
    {
        Log.d(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onStart()
    {
        Log.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onPause()
    {
        Log.d(TAG, "onPause");
        // The sensor runs only while the activity is in the foreground.
        stopSensor();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        Log.d(TAG, "onResume");
        super.onResume();
        startSensor();
    }

    @Override
    protected void onStop()
    {
        Log.d(TAG, "onStop");
        // Releasing here frees the camera while this screen is hidden; initCamera opens it again
        // when called.
        resetCamera();
        super.onStop();
    }

    private void startSensor()
    {
        sensor.start();
    }

    private void stopSensor()
    {
        sensor.stop();
    }

    /**
     * Decodes the JPEG bytes and, if the image is wider than tall, rotates it upright: 90 degrees
     * for the back camera, minus 90 for the front. Example: a 4000 by 3000 back-camera image comes
     * out 3000 by 4000. Null or undecodable input yields null.
     */
    private Bitmap transToBitmap(byte[] dat)
    {
        if (dat == null)
        {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(dat, 0, dat.length);
        if (bitmap == null)
        {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w > h)
        {
            Matrix matrix = new Matrix();
            matrix.postRotate((cameraType == CAMERA_TYPE_FRONT) ? -90 : 90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
        return bitmap;
    }

    /**
     * Shows a progress dialog that outside touches cannot cancel, saves on a worker thread, then
     * returns to the main thread to finish or allow a retry.
     */
    private void process(final byte[] dat)
    {
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.camera_please_wait));
        pd.setCanceledOnTouchOutside(false);
        pd.show();

        SyvariaApplication.getInstance().runOnWorkThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d(TAG, "process, begin");
                // save sets imagePath only on success, and the main-thread step below reads it to
                // choose its branch.
                save(dat);
                pd.dismiss();
                Log.d(TAG, "process, end");
                SyvariaApplication.getInstance().runOnMainThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A saved picture is returned; otherwise the preview starts again for
                        // another capture.
                        isTaking = false;
                        if (imagePath != null)
                        {
                            complete();
                        }
                        else
                        {
                            showMsg(getString(R.string.camera_save_image_failed));
                            if (camera != null)
                            {
                                // takePicture leaves the preview stopped, so it is restarted here
                                // to allow another capture.
                                camera.startPreview();
                            }
                        }
                    }
                });
            }
        });
    }

    private void save(byte[] dat)
    {
        Log.d(TAG, "save enter");
        // Decodes and rotates the bytes, then saves them as a JPEG with a generated name in the
        // temporary directory from CameraStorage.
        SaveResult result = CameraUtil.saveBitmap(transToBitmap(dat), CameraStorage.getTempPath(),
                CameraUtil.generateCustomName(), CameraUtil.IMAGE_TYPE_JPEG, CameraUtil.IMAGE_DEFAULT_QUALITY);
        if (result != null && result.result == SaveResult.RESULT_SUCCEED)
        {
            imagePath = result.savedPath;
        }
    }
    private void complete() {
    	Intent data = new Intent(); 
    	// The caller reads the saved path from the extra_image_uri extra of the RESULT_OK intent.
    	data.putExtra("extra_image_uri", imagePath);
        this.setResult(RESULT_OK, data);
        this.finish();
	}

	private void showMsg(String msg)
    {
        ToastUtil.showTimeShort(msg);
    }

    /**
     * Does nothing when no camera is open, so lifecycle callbacks may call it more than once. The
     * preview callback is cleared and the preview stopped before release, and the field is nulled
     * so initCamera will open a new camera.
     */
    public static void resetCamera()
    {
        if (camera != null)
        {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens and configures the camera only when none is open, so repeated calls do no harm. Order
     * matters: setImageSize picks the sizes that initSurfaceHeight reads, both before
     * setParameters applies them; the preview display must be set before startPreview, and a
     * failure there returns without starting the preview.
     */
    private void initCamera()
    {
        Log.d(TAG, "initCamera");
        if (null != camera)
        {
            return;
        }
        openCamera();
        if (null == camera)
        {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setJpegQuality(80);
        parameters.setPictureFormat(ImageFormat.JPEG);
        // The preview is rotated 90 degrees to suit the portrait layout.
        CameraUtil.setDisplayOrientation(camera, 90);
        setImageSize(parameters);
        initSurfaceHeight();
        camera.setParameters(parameters);
        try
        {
            camera.setPreviewDisplay(surfaceHolder);
        }
        catch (IOException ioe)
        {
            Log.d(TAG, "initCamera, setPreviewDisplay error, " + ioe.toString());
            return;
        }
        camera.startPreview();
        // A focus is requested shortly after the preview starts, with a delay argument of 200.
        SyvariaApplication.getInstance().runOnMainThread(new Runnable()
        {

            @Override
            public void run()
            {
                focus(null);
            }
        }, 200);
    }

    /**
     * Resizes the surface to keep the preview's aspect ratio at the current width. The preview
     * size is first put in portrait order, then the height becomes width divided by the
     * width-to-height ratio. Example: preview 1920 by 1080 becomes 1080 by 1920, so a 1080 by 1440
     * surface gets height round(1080 / (1080 / 1920)) = 1920. Nothing changes if the surface
     * already matches.
     */
    private void initSurfaceHeight()
    {
        int pW = previewWidth;
        int pH = previewHeight;
        if (pW > pH)
        {
            pW = pH;
            pH = previewWidth;
        }
        int rawW = cameraViewModel.surface_camera.getWidth();
        int rawH = cameraViewModel.surface_camera.getHeight();

        if (rawW == pW && rawH == pH)
        {
            return;
        }

        int h = Math.round((rawW / ((float) pW / pH)));
        Log.d(TAG, "initSurfaceHeight rawW=" + rawW + ", rawH=" + rawH + ", h=" + h);
        // Both the buffer size and the view's layout size are set, so the drawn preview and the
        // view agree.
        surfaceHolder.setFixedSize(rawW, h);
        ViewGroup.LayoutParams lp = cameraViewModel.surface_camera.getLayoutParams();
        lp.width = rawW;
        lp.height = h;
        cameraViewModel.surface_camera.setLayoutParams(lp);
    }

    /**
     * Picks a preview size with an area between 0.6 and 2 times the surface's, and a picture size
     * at least as large as it with the same or nearly the same aspect ratio. Both lists are sorted
     * in place by ascending area, so the first such pair whose preview also covers the swapped
     * surface size wins. Example: a 1080 by 1440 surface gives bounds 1440 by 1080 and areas
     * 933,120 to 3,110,400; 1280 by 720 is too small, 1920 by 1080 fits, and a 1920 by 1080
     * picture is taken.
     */
    private void setImageSize(Camera.Parameters parameters)
    {
        // the surface is portrait while camera sizes are landscape, so width and height are swapped
        minPreviewWidth = cameraViewModel.surface_camera.getHeight();
        minPreviewHeight = cameraViewModel.surface_camera.getWidth();
        previewHeight = 0;
        previewWidth = 0;

        pictureHeight = 0;
        pictureWidth = 0;
        float max_preview_area = (float) ((minPreviewWidth * minPreviewHeight) * 2);
        float min_preview_area = (float) ((minPreviewWidth * minPreviewHeight) * 0.6);

        Log.d(TAG, "setImageSize minPreviewWidth=" + minPreviewWidth + ", minPreviewHeight="
                + minPreviewHeight + ", maxPreviewArea=" + max_preview_area + ", minPreviewArea="
                + min_preview_area);

        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        if (pictureSizes != null && pictureSizes.size() > 0)
        {
            Collections.sort(pictureSizes, new Comparator<Camera.Size>()
            {
                @Override
                public int compare(Camera.Size lhs, Camera.Size rhs)
                {
                    // Sort by area in asc.
                    int n = (lhs.width * lhs.height) - (rhs.width * rhs.height);
                    return n;
                }
            });
        }

        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        if (previewSizes != null && previewSizes.size() > 0)
        {
            Collections.sort(previewSizes, new Comparator<Camera.Size>()
            {
                @Override
                public int compare(Camera.Size lhs, Camera.Size rhs)
                {
                    // Sort by area in asc.
                    int n = (lhs.width * lhs.height) - (rhs.width * rhs.height);
                    return n;
                }
            });

            int fallback_pW = 0;
            int fallback_pH = 0;
            int fallback_pcW = 0;
            int fallback_pcH = 0;

            int fitPreviewW = 0;
            int fitPreviewH = 0;
            int fitPictureW = 0;
            int fitPictureH = 0;

            boolean hasSet = false;
            // The outer loop ends as soon as an exact choice is made.
            for (int i = 0; i < previewSizes.size() && !hasSet; ++i)
            {
                int tmpFitPreW = previewSizes.get(i).width;
                int tmpFitPreH = previewSizes.get(i).height;
                int tmpPreArea = (tmpFitPreW * tmpFitPreH);
                if (tmpPreArea >= min_preview_area && tmpPreArea <= max_preview_area)
                {
                    // fall in target preview size range
                    fitPreviewH = tmpFitPreH;
                    fitPreviewW = tmpFitPreW;
                }
                else
                {
                    // Zeroed sizes mark an out-of-range preview, so the check below skips its
                    // picture search.
                    tmpFitPreW = 0;
                    tmpFitPreH = 0;
                }
                if (null == pictureSizes || pictureSizes.size() <= 0 || tmpFitPreW <= 0
                        || tmpFitPreH <= 0)
                {
                    continue;
                }

                for (int j = 0; j < pictureSizes.size(); ++j)
                {
                    int tmpPicW = pictureSizes.get(j).width;
                    int tmpPicH = pictureSizes.get(j).height;

                    // Pictures smaller than the preview in either dimension are never used.
                    if (tmpPicW < tmpFitPreW || tmpPicH < tmpFitPreH)
                    {
                        continue;
                    }
                    // picture has the same size or (nearly) the same aspect ratio as the preview
                    if ((tmpPicW == tmpFitPreW && tmpPicH == tmpFitPreH)
                            || Math.abs(
                                    (((float) tmpFitPreW / tmpFitPreH) - (tmpPicW / (float) tmpPicH))) < 0.01)
                    {
                        Log.d(TAG, "setImageSize ratio equals, tmpFitPreW=" + tmpFitPreW
                                + ", tmpFitPreH=" + tmpFitPreH + ", tmpPicW=" + tmpPicW
                                + ", tmpPicH=" + tmpPicH);
                        // Only a preview that covers the swapped surface size is final; smaller
                        // matches become fallbacks.
                        if (tmpFitPreW >= minPreviewWidth && tmpFitPreH >= minPreviewHeight)
                        {
                            // fall in minPreviewW/minPreviewH
                            this.previewWidth = tmpFitPreW;
                            this.previewHeight = tmpFitPreH;
                            this.pictureWidth = tmpPicW;
                            this.pictureHeight = tmpPicH;
                            hasSet = true;
                            break;
                        }
                        else
                        {
                            // Keeps the first matching pair, replaced only when a later one is
                            // larger in width or height.
                            if (0 == fallback_pW
                                    || (tmpFitPreW > fallback_pW || tmpFitPreH > fallback_pH))
                            {
                                fallback_pW = tmpFitPreW;
                                fallback_pH = tmpFitPreH;
                                fallback_pcW = tmpPicW;
                                fallback_pcH = tmpPicH;
                            }
                        }
                    }
                    else if (!(fitPictureW != 0 && fitPictureH != 0))
                    {
                        // remember the first picture not smaller than the fitting preview
                        if (tmpPicW >= fitPreviewW && tmpPicH >= fitPreviewH)
                        {
                            fitPictureW = tmpPicW;
                            fitPictureH = tmpPicH;
                        }
                    }
                }
            }
            // Without an exact choice, the order is: the best fallback pair, else the largest
            // in-range preview with the recorded unmatched picture, else the largest preview and
            // largest picture.
            if (!hasSet)
            {
                // use fallback one first
                if (0 != fallback_pW)
                {
                    this.previewWidth = fallback_pW;
                    this.previewHeight = fallback_pH;
                    this.pictureWidth = fallback_pcW;
                    this.pictureHeight = fallback_pcH;
                }
                else
                {
                    // find one maybe not with ratio equals
                    if (fitPreviewW != 0 && fitPreviewH != 0)
                    {
                        this.previewWidth = fitPreviewW;
                        this.previewHeight = fitPreviewH;
                    }
                    else
                    {
                        // use the largest preview size
                        this.previewWidth = previewSizes.get(previewSizes.size() - 1).width;
                        this.previewHeight = previewSizes.get(previewSizes.size() - 1).height;
                    }
                    if (fitPictureW != 0 && fitPictureH != 0)
                    {
                        this.pictureWidth = fitPictureW;
                        this.pictureHeight = fitPictureH;
                    }
                    else if (pictureSizes != null && pictureSizes.size() > 0)
                    {
                        this.pictureWidth = pictureSizes.get(pictureSizes.size() - 1).width;
                        this.pictureHeight = pictureSizes.get(pictureSizes.size() - 1).height;
                    }
                }
            }
            Log.d(TAG, "setImageSize previewWidth=" + this.previewWidth + ", previewHeight="
                    + this.previewHeight + ", pictureWidth=" + this.pictureWidth + ", pictureHeight="
                    + this.pictureHeight);
            // Sizes still zero are not applied, leaving the camera's own settings.
            if (this.previewWidth > 0 && this.previewHeight > 0)
            {
                parameters.setPreviewSize(this.previewWidth, this.previewHeight);
            }
            if (this.pictureWidth > 0 && this.pictureHeight > 0)
            {
                parameters.setPictureSize(this.pictureWidth, this.pictureHeight);
            }
        }
    }

    /**
     * When the front type is requested, scans each camera's info through reflection and opens the
     * front-facing one; otherwise, or when none opened, falls back to Camera.open, which opens the
     * first back-facing camera. Also shows the toggle button only when at least two cameras are
     * reported. A failed open leaves camera null, which initCamera checks.
     */
    private void openCamera()
    {
        if (Build.VERSION.SDK_INT >= 9)
        {
            Object numCameraObj = null;
            try
            {
                // Each reflective step that throws leaves its object null, so the steps that
                // depend on it are skipped.
                numCameraObj = ReflectUtil.invokeStaticMethod("android.hardware.Camera",
                        "getNumberOfCameras", null, null);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            if (null != numCameraObj)
            {
                int numCameras = (Integer) numCameraObj;
                if (numCameras >= 2)
                {
                    cameraViewModel.btn_camera_toggle.setVisibility(View.VISIBLE);
                }
                else
                {
                    cameraViewModel.btn_camera_toggle.setVisibility(View.GONE);
                }
                if (cameraType == CAMERA_TYPE_FRONT)
                {
                    for (int i = 0; i < numCameras; i++)
                    {
                        Object cameraInfoObj = null;
                        try
                        {
                            cameraInfoObj = ReflectUtil.newInstance("android.hardware.Camera",
                                    "CameraInfo", null, null);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        if (null != cameraInfoObj)
                        {
                            Class<?> cameraInfoClass = null;
                            try
                            {
                                cameraInfoClass = ReflectUtil.getInnerClass("android.hardware.Camera",
                                        "CameraInfo");
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            if (null != cameraInfoClass)
                            {
                                try
                                {
                                    ReflectUtil.invokeStaticMethod("android.hardware.Camera",
                                            "getCameraInfo", new Object[] { i, cameraInfoObj },
                                            new Class[] { int.class, cameraInfoClass });
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                                Object facingObj = null;
                                try
                                {
                                    facingObj = ReflectUtil.getProperty(cameraInfoObj, "facing");
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                if (null != facingObj)
                                {
                                    Object facingFrontObj = null;
                                    try
                                    {
                                        facingFrontObj = ReflectUtil.getStaticProperty(
                                                "android.hardware.Camera", "CameraInfo",
                                                "CAMERA_FACING_FRONT");
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    // Opens camera i only when its facing value equals
                                    // CAMERA_FACING_FRONT.
                                    if (null != facingFrontObj && null != facingObj
                                            && null != facingFrontObj
                                            && ((Integer) facingObj).intValue() == ((Integer) facingFrontObj).intValue())
                                    {
                                        Object cameraObj = null;
                                        try
                                        {
                                            cameraObj = ReflectUtil.invokeStaticMethod(
                                                    "android.hardware.Camera", "open",
                                                    new Object[] { i }, new Class[] { int.class });
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                        if (null != cameraObj)
                                        {
                                            camera = (Camera) cameraObj;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached for the back type or when no front camera was opened.
            if (null == camera)
            {
                try
                {
                    camera = Camera.open();
                }
                catch (Exception e)
                {
                    Log.d(TAG, "initCamera, open camera failed");
                }
            }
        }
        else
        {
            cameraViewModel.btn_camera_toggle.setVisibility(View.GONE);
            camera = Camera.open();
        }
    }
    
    /**
     * Starts this screen for a result with request code 5, kept out of recents and cleared when
     * the task is reset; the result carries the saved path.
     */
    public static void startActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        activity.startActivityForResult(intent, 5);
    }
    
    /**
     * Shows the focus rectangle in white and marks a focus as running.
     */
    private void beginFocus()
    {
        isFocusing = true;
        cameraViewModel.layout_camera_focus_rect.setBackgroundResource(R.drawable.bg_camera_focus_rect_white);
        cameraViewModel.layout_camera_focus_rect.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the rectangle green, hides it after a delay argument of 300, resets the sensor and
     * records the finish time that throttles the next focus.
     */
    private void endFocus()
    {
        cameraViewModel.layout_camera_focus_rect.setBackgroundResource(R.drawable.bg_camera_focus_rect_green);
        SyvariaApplication.getInstance().runOnMainThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                cameraViewModel.layout_camera_focus_rect.setVisibility(View.GONE);
            }
        }, 300);
        sensor.reset();
        lastFocusTime = System.currentTimeMillis();
        isFocusing = false;
    }

    /**
     * Starts an autofocus unless one is running, a capture is in progress, no camera is open, or
     * the last focus ended under one second ago. The optional callback runs after endFocus; every
     * caller here passes null.
     */
    private void focus(final Camera.AutoFocusCallback callback)
    {
        Log.d(TAG, "focus isFocusing=" + isFocusing + ", isTaking=" + isTaking);
        if (isFocusing || isTaking || camera == null 
                || (lastFocusTime > 0 && (System.currentTimeMillis() - lastFocusTime < 1000)))
        {
            return;
        }
        Log.d(TAG, "focus begin");
        beginFocus();
        camera.autoFocus(new Camera.AutoFocusCallback()
        {
            @Override
            public void onAutoFocus(boolean success, Camera camera)
            {
                endFocus();
                if (callback != null)
                {
                    callback.onAutoFocus(success, camera);
                }
            }
        });
    }

    private void checkSdCard()
    {
    }
}
