/*
 * Lets the user fit a photo inside a square frame by dragging, pinching, rotating and zooming,
 * then crops and saves the framed part. readIntentExtras picks the mode and the output settings.
 * initViews starts a background load, and bindListeners wires the buttons and sizes the frame.
 * loadImage runs showImage on MyApplication.executor, which samples and decodes the image, turns a
 * landscape image for a portrait view, and posts the bitmap with a fit-to-width matrix back to the
 * main thread. Touch and button handlers then edit curMatrix, keeping the total scale between 0.5
 * and 3 and calling checkBounds to pull the image back into view. The crop button applies
 * curMatrix, cuts out the frame area, saves it through BitmapUtil and returns the saved path as
 * the activity result.
 */
package com.syvaria.family.ui.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.media.MediaImageDao;
import com.syvaria.family.model.SaveResult;
import com.syvaria.family.helper.BitmapUtil;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.util.AudioFileUtils;
import com.syvaria.family.util.BitmapSampleUtils;
import com.syvaria.family.util.DrawableUtils;
import com.syvaria.family.util.FileNameUtils;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.UriUtils;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.util.UiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Acts as the touch listener passed to ViewUtils.setTouchFeedback for the image view, so onTouch
 * receives the drag and pinch gestures.
 */
public class CropImageActivity extends BaseActivity implements View.OnTouchListener {

    private static Logger logger = Logger.getLogger("CropImageActivity");

    /**
     * Shows sourceBitmap through curMatrix; its measured width and height drive sampling and the
     * initial fit in showImage.
     */
    ImageView imageView; 

    private Button cameraButton, cropButton;

    private View cropLayout, editLayout;

    /**
     * Replaced by each showImage and recycled before each new load and in onDestroy; while it is
     * null, onTouch and the edit methods do nothing.
     */
    Bitmap sourceBitmap = null; // raw bitmap from image

    /**
     * Set only by cropImage and read by saveCroppedBitmap.
     */
    Bitmap croppedBitmap = null; // bitmap croped from raw bitmap

    /**
     * Static, so it is shared by every instance: once one instance has measured the frame, later
     * openings size the frame directly without waiting for layout.
     */
    static int previewSize = 0;
    View previewFrame;

    /**
     * Adds 90 or 270 on each rotate tap and is never wrapped, so two left taps give 540; it is
     * only logged in cropImage and is zeroed by resetState.
     */
    private int rotationDegree = 0;

    /**
     * File decoded by showImage; it is set from the extra in mode 1 and from the camera result
     * under request code 5.
     */
    private String imagePath = null;

    // zoom   
    private float curScale = 1.0f;
    /**
     * preScale is the product of all finished gestures and curScale is the ratio of the current
     * one, so the total zoom is preScale * curScale.
     */
    private float preScale = 1.0f;

    // move
    Matrix savedMatrix = null;
    /**
     * curMatrix is what the view draws, and savedMatrix is its snapshot at the start of a gesture;
     * both are null until showImage's main-thread post and again after resetState.
     */
    Matrix curMatrix = null;
    PointF downPoint = null; // down point
    private PointF midPoint = null; // middle point
    private float spacing = 0f; // space length of two points
    private int touchMode = 0; // 0: none, 1: drag, 2: zoom

    // crop
    private String savedImagePath = null; // image path after croped

    /**
     * 1 treats extra_image_uri as a file path and deletes the file after loading; 2 parses it as a
     * Uri and keeps the source.
     */
    int action = 0; // rephotograph or reselect

    private String imageUri = null;

    ProgressDialog progressDialog = null;

    /**
     * Passed to BitmapUtil.saveImage; normalizeParams forces any value other than 1 or 2 to 1.
     */
    private int savedImageType = 1;

    private int savedImageQuality = 100;

    /**
     * 0 means no width limit in cropImage; negative values become 0 in normalizeParams.
     */
    private int savedImageMaxWidth = 100;

    private int savedImageMaxHeight = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntentExtras must run first because initViews switches on action, and bindListeners
        // must follow initViews because it uses the views found there.
        super.onCreate(savedInstanceState);
        // the gallery's crop screen has the layout act_crop_image; this screen's views stand in
        // act_crop_image_family
        super.setContentView(R.layout.act_crop_image_family);

        readIntentExtras();

        initViews();

        bindListeners();
    }

    private void readIntentExtras() {
        action = getIntent().getIntExtra("extra_action", 0);
        imageUri = getIntent().getStringExtra("extra_image_uri");

        savedImageType = getIntent().getIntExtra("extra_saved_image_type", 1);
        savedImageQuality = getIntent().getIntExtra("extra_saved_image_quality", 100);
        savedImageMaxWidth = getIntent().getIntExtra("extra_saved_image_max_width", 100);
        // When only a width limit is passed, the height limit copies it, so a single extra gives a
        // square bound.
        savedImageMaxHeight = getIntent().getIntExtra("extra_saved_image_max_height", savedImageMaxWidth);
    }

    private void initViews() {
        if (progressDialog == null) {
            // The dialog cannot be cancelled by the user, so it stays until dismissProgress runs.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.reading_image),
                    true, false);
        }

        imageView = (ImageView)findViewById(R.id.iv_camera_content);
        previewFrame = findViewById(R.id.layout_camera_preview_frame);
        cameraButton = (Button)findViewById(R.id.btn_camera);
        cropButton = (Button)findViewById(R.id.btn_camera_crop);
        editLayout = findViewById(R.id.layout_camera_edit);
        cropLayout = findViewById(R.id.layout_camera_crop);

        // Clamps the extras before any load or save can read them.
        normalizeParams();

        switch(action) {
        case 1:
            imagePath = imageUri;
            cropLayout.setVisibility(View.INVISIBLE);
            editLayout.setVisibility(View.GONE);
            // Waits 1000 ms so the image view has a size before showImage reads it, and deletes
            // the temporary file after decoding.
            loadImage(null, 1000, true);
            break;
        case 2:
            // The content Uri is decoded directly and is not deleted.
            loadImage(Uri.parse(imageUri), 1000, false);
            break;
        default:
            break;
        }
    }

    private void bindListeners() {
        ViewUtils.setTouchFeedback(imageView, this);

        switch(action) {
        case 1:
            setupRephotographMode();
            break;
        case 2:
            setupReselectMode();
            break;
        default:
            break;
        }

        View leftRotate = findViewById(R.id.btn_camera_left_rotate);
        leftRotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A post-rotation of 270 turns the image the same way as 90 to the left.
                rotateImage(270);
            }
        });
        ViewUtils.setTouchFeedback(leftRotate, null);

        View rightRotate = findViewById(R.id.btn_camera_right_rotate);
        rightRotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rotateImage(90);
            }   
        });
        ViewUtils.setTouchFeedback(rightRotate, null);

        View zoomIn = findViewById(R.id.btn_camera_zoom_in);
        zoomIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap multiplies the zoom by 1.2, or by 0.8 below, still held inside the 0.5
                // to 3 total by scaleImage.
                zoomAtCenter(1.2f);

            }
        });
        ViewUtils.setTouchFeedback(zoomIn, null);

        View zoomOut = findViewById(R.id.btn_camera_zoom_out);
        zoomOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                zoomAtCenter(0.8f);

            }
        });
        ViewUtils.setTouchFeedback(zoomOut, null);

        cropButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If cropImage stops early, croppedBitmap keeps its previous value, and
                // saveCroppedBitmap only logs when it is null.
                cropImage();

                saveCroppedBitmap();
            }
        });
        ViewUtils.setTouchFeedback(cropButton, null);

        View cancelButton = findViewById(R.id.btn_camera_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the matrices and gesture scale before leaving, so the view no longer uses
                // the edited matrix.
                resetState();
                finishActivity();
            }
        });
        ViewUtils.setTouchFeedback(cancelButton, null);

        // A size measured earlier by any instance makes the frame a square of that size right
        // away.
        if (previewSize > 0) {
            ViewGroup.LayoutParams params = previewFrame.getLayoutParams();
            params.height = previewSize;
            params.width = previewSize;
        }
        else {
            // Otherwise the frame waits for its first layout, takes its width as previewSize and
            // becomes a square of that side; resetState also clears any matrix that exists at that
            // moment.
            previewFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    resetState();
                    // Removing the listener first makes it run once, even though changing the
                    // layout params causes another layout pass.
                    previewFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ViewGroup.LayoutParams params = previewFrame.getLayoutParams();
                    previewSize = previewFrame.getWidth();
                    params.height = previewSize;
                    params.width = previewSize;
                }
            });
        }
    }

    private void setupRephotographMode() {
        cameraButton.setText(getString(R.string.rephotograph));
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCameraActivity();
            }
        });
    }

    private void setupReselectMode() {
        cameraButton.setText(getString(R.string.reelect));
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openImagePicker();
            }
        });
    }

    /**
     * The camera screen's result comes back through onActivityResult.
     */
    final void openCameraActivity() {
        CameraActivity.launch(this);
    }

    final void openImagePicker() {
        BitmapUtil.pickImage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult, resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled picker or camera leaves the current image in
        // place.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
            case 1:
                // Request code 1 reloads imagePath with no wait, since the views are already laid
                // out, and deletes the file afterwards.
                loadImage(null, 0, true);
                break;
            case 2:
                if (data == null) {
                    logger.debug("onActivityResult, data is null");
                    break;
                }

                Uri uri = data.getData();
                String uriString = uri.toString();
                logger.debug("onActivityResult, uri=" + uriString);

                // The check result selects the outcome: 0 to 2 show an error toast, 3 hands the
                // Uri to BitmapUtil.openUri and closes this screen, and 4 loads it here.
                int result = BitmapUtil.checkImageUri(this, uriString);
                switch(result) {
                case 0:
                    ToastUtil.show(UiUtils.getString(R.string.unknown_error));
                    break;
                case 1: 
                    ToastUtil.show(UiUtils.getString(R.string.file_address_error));
                    break;
                case 2:
                    ToastUtil.show(UiUtils.getString(R.string.unsupported_file_type));
                    break;
                case 3:
                    BitmapUtil.openUri(this, uriString);
                    finish();
                    break;
                case 4:
                    loadImage(uri, 0, false);
                    break;
                default:
                    break;
                }
                break;
            case 5:
                // Request code 5 takes the new file path from the result extra and loads it, then
                // deletes it.
                imagePath = data.getStringExtra("extra_image_uri");
                loadImage(null, 0, true);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns true even with no image, so the gesture is consumed either way.
        if (sourceBitmap == null) {
            return true;
        }

        // ACTION_MASK removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match
        // whichever finger moved.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // one finger
        case MotionEvent.ACTION_DOWN:
            // Each move rebuilds the matrix from this snapshot and down point, so offsets do not
            // build up from one event to the next.
            savedMatrix.set(curMatrix);
            downPoint.set(event.getX(), event.getY());
            touchMode = 1;

            // save last scale and reset scale for new pinch zoom
            preScale *= curScale;   
            logger.debug("onTouch, ACTION_DOWN, preScale=" + preScale + ", curScale=" + curScale);
            curScale = 1.0f;
            break;

            // more then one finger
        case MotionEvent.ACTION_POINTER_DOWN:
            // Distance between the first two pointers when the second one lands; later moves
            // divide the current distance by it.
            spacing = BitmapUtil.spacing(event);
            savedMatrix.set(curMatrix);
            // Pivot for the whole pinch, fixed at the moment the second finger lands.
            midPoint = BitmapUtil.midPoint(event);
            touchMode = 2;

            // save last scale and reset scale for new pinch zoom
            preScale *= curScale;
            logger.debug("onTouch, ACTION_POINTER_DOWN, preScale=" + preScale + ", curScale=" + curScale);
            curScale = 1.0f;
            break;

            // more then one finger
        case MotionEvent.ACTION_POINTER_UP:
            // one finger left, no need to handle

            // one finger
        case MotionEvent.ACTION_UP:
            // POINTER_UP falls through to here, so lifting any finger ends the gesture; the
            // remaining finger does not drag until a new ACTION_DOWN.
            touchMode = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            // one finger, drag
            if (touchMode == 1) {
                dragImage(event);
            }
            else if (touchMode == 2) { 
                // more then one finger, zoom
                curMatrix.set(savedMatrix);

                float tmpSpacing = BitmapUtil.spacing(event);
                // For example, fingers that spread from 200 px to 300 px apart give 1.5.
                float tmpScale = tmpSpacing / spacing; // scale ratio

                scaleImage(tmpScale);
            }
            break;
        }
        // Applied after every event, including DOWN and UP, which leave the matrix unchanged.
        imageView.setImageMatrix(curMatrix);
        return true;
    }

    private void rotateImage(int degree) {
        if (curMatrix == null || sourceBitmap == null) {
            return;
        }

        // rotate center
        RectF r = BitmapUtil.getImageRect(curMatrix, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        // Rotates about the image's on-screen center, so the image turns in place.
        curMatrix.postRotate(degree, r.centerX(), r.centerY());

        // after rotate, need to check the position of image
        checkBounds();

        imageView.setImageMatrix(curMatrix);

        rotationDegree += degree;
    }

    private void scaleImage(float tmpScale) {
        if (curMatrix == null || sourceBitmap == null) {
            return;
        }

        // For example, preScale 2.5 and a pinch ratio of 1.5 want 3.75, so scale becomes 3 / 2.5 =
        // 1.2 and the total stops at exactly 3.
        float wantScale = preScale * tmpScale;

        // keep the total scale between 0.5 and 3
        float scale;
        if (wantScale > 3.0f) {
            scale = 3.0f / preScale;
        }
        else if (wantScale < 0.5f) {
            scale = 0.5f / preScale;
        }
        else {
            scale = tmpScale;
        }
        logger.debug("zoom2, tmpScale=" + tmpScale + ", wantScale=" + wantScale + ", scale=" + scale
                + ", preScale=" + preScale);

        // midPoint comes from ACTION_POINTER_DOWN or zoomAtCenter.
        curMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

        // after zoom, need to check the position of image
        checkBounds();

        // Records the applied ratio rather than the requested one, so the next fold into preScale
        // keeps the clamped total.
        curScale = scale;
    }

    private void zoomAtCenter(float scale) {
        if (curMatrix == null || sourceBitmap == null) {
            return;
        }

        // zoom center
        RectF r = BitmapUtil.getImageRect(curMatrix, sourceBitmap.getWidth(), 
                sourceBitmap.getHeight());
        // Pivots on the image center; a later pinch sets its own midPoint at ACTION_POINTER_DOWN.
        midPoint = new PointF(r.centerX(), r.centerY());

        // Each button tap counts as a finished gesture; for example, two zoom-in taps from 1.0
        // give preScale 1.2, then a total of 1.44.
        preScale *= curScale;
        curScale = 1.0f;

        scaleImage(scale);

        imageView.setImageMatrix(curMatrix);
    }

    private void dragImage(MotionEvent event) {
        if (curMatrix == null || sourceBitmap == null) {
            return;
        }

        // The snapshot plus the full offset since ACTION_DOWN gives the position, so small
        // per-event rounding does not build up.
        curMatrix.set(savedMatrix);
        float tmpX = event.getX() - downPoint.x;
        float tmpY = event.getY() - downPoint.y;
        logger.debug("drag, tmpX=" + tmpX + ", tmpY=" + tmpY);

        curMatrix.postTranslate(tmpX, tmpY);

        // after drag, need to check the position of image
        checkBounds();
    }

    /**
     * Clamps the image's on-screen rectangle so that at least 50 px of it overlap the view on each
     * axis. Left and top are limited against the view's left and top edges; r.left and r.top are
     * also limited against the right and bottom edges.
     */
    private void checkBounds() {
        if (curMatrix == null || sourceBitmap == null) {
            logger.debug("check, curMatrix=" + curMatrix + ", bitmap=" + sourceBitmap);
            return;
        }

        RectF r = BitmapUtil.getImageRect(curMatrix, sourceBitmap.getWidth(), sourceBitmap.getHeight());

        // keep at least 50 pixels of the image inside the view
        float maxL = r.width() - 50.0f;
        float maxT = r.height() - 50.0f;
        // For a view 720 px wide, r.left may go up to 670, which leaves the image's leftmost 50 px
        // visible.
        float maxR = imageView.getWidth() - 50;
        float maxB = imageView.getHeight() - 50;

        logger.debug("check, r.width()=" + r.width() + ", r.height()=" + r.height() 
                + ", r.left=" + r.left + ", r.top=" + r.top 
                + ", maxL=" + maxL + ", maxT=" + maxT
                + ", maxR=" + maxR + ", maxB=" + maxB);

        // exceed left bound
        if (r.left < -maxL) {
            logger.debug("check, exceed left");
            // For example, r.left = -800 with maxL = 750 shifts the image right by 50, to -750.
            curMatrix.postTranslate(-maxL - r.left, 0);
        }

        // exceed top bound
        if (r.top < -maxT) {
            logger.debug("check, exceed top");
            curMatrix.postTranslate(0, -maxT - r.top);
        }

        // exceed right bound
        if (r.left > maxR) {
            logger.debug("check, exceed right");
            curMatrix.postTranslate(maxR - r.left, 0);
        }

        // exceed bottom bound
        if (r.top > maxB) {
            logger.debug("check, exceed bottom");
            curMatrix.postTranslate(0, maxB - r.top);
        }
    }

    /**
     * Shows the progress dialog, frees the old bitmap on the calling thread, then decodes on
     * MyApplication.executor.
     */
    private void loadImage(final Uri imageUri, final int waitMillis, final boolean needDeleteTempImage) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, getString(R.string.reading_image),
                    true, false);
        }
        else {
            progressDialog.show();
        }

        // Freeing the old bitmap before decoding means the old and new bitmaps are never held at
        // once; it also clears the view.
        recycleBitmap();

        MyApplication.executor.execute(new Runnable() {

            @Override
            public void run() {
                // give the image view time to be laid out before its size is read
                if (waitMillis > 0) {
                    try {
                        Thread.sleep(waitMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // showImage runs on the executor thread, so it reaches the UI only through
                // MyApplication.mainHandler and showMessage.
                showImage(imageUri, needDeleteTempImage);
            }
        });
    }

    private void showImage(Uri tmpUri, boolean needDeleteTempImage) {
        logger.debug("showImage enter, bitmap=" + sourceBitmap);

        BitmapFactory.Options op = null;
        InputStream stream = null;
        int outWidth = 0;
        int outHeight = 0;

        int newWidth = imageView.getWidth();
        int newHeight = imageView.getHeight();
        // For a 720x1280 view, maxSize is 720 and maxPixels is 1,382,400; both are used only by
        // the fallback sampling after a failed decode.
        int maxSize = newWidth < newHeight ? newWidth : newHeight;
        int maxPixels = (int)(newWidth * newHeight * 1.5);

        op = new BitmapFactory.Options();
        op.inSampleSize = 1;
        // A bounds-only pass reads the image size without allocating pixels.
        op.inJustDecodeBounds = true;

        if (tmpUri != null) {
            stream = UriUtils.openInputStream(this, tmpUri);
            if (stream == null) {
                logger.debug("showImage, inputStream is null, uri=" + tmpUri.toString());
                dismissProgress();
                showMessage(UiUtils.getString(R.string.invalid_image));
                return;
            }

            BitmapFactory.decodeStream(stream, null, op);
            // The stream is closed here because the full decode below opens a fresh one.
            closeStream(stream);
            outWidth = op.outWidth;
            outHeight = op.outHeight;
        }
        else {
            if (imagePath == null || imagePath.length() == 0) {
                logger.debug("showImage, imgFullName is empty");
                dismissProgress();
                return;
            }

            BitmapFactory.decodeFile(imagePath, op);
            outWidth = op.outWidth;
            outHeight = op.outHeight;
        }

        logger.debug("showImage, outW=" + outWidth + ", outH=" + outHeight);
        // BitmapFactory sets outWidth and outHeight to -1 when it cannot read the image header.
        if (op.mCancel || outWidth == -1 || outHeight == -1) {
            logger.debug("showImage, return, op.mCancel=" + op.mCancel);
            showMessage(UiUtils.getString(R.string.image_read_failed));

            dismissProgress();
            return;
        }
        else if (outWidth == 0 && outHeight == 0) {
            dismissProgress();
            showMessage(UiUtils.getString(R.string.image_read_failed));
            return;
        }

        int degree = 0;
        // A landscape image in a portrait view is turned 90 degrees, and the longer view side
        // becomes the fallback maxSize.
        if (outWidth > outHeight && newWidth < newHeight) {
            degree = 90;
            maxSize = newHeight;
        }

        int sampledSize = 1;
        // The arguments are swapped for a turned image. For example, a 3000x4000 image in a
        // 720x1280 view gives max(3000/720, 4000/1280) = max(4, 3) = 4.
        if (degree == 0) {
            sampledSize = calcSampleSize(outWidth, outHeight, newWidth, newHeight);
        }
        else {
            sampledSize = calcSampleSize(outHeight, outWidth, newWidth, newHeight);
        }
        logger.debug("showImage, sampleSize=" + sampledSize);

        op.inSampleSize = sampledSize;
        op.inJustDecodeBounds = false;
        op.inDither = false;
        // Full decode with 32-bit pixels at the chosen sample size.
        op.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap tmpBitmap = null;
        if (imagePath != null) {
            try {
                tmpBitmap = BitmapFactory.decodeFile(imagePath, op);
            } catch (Throwable e1) {
                e1.printStackTrace();

                sampledSize = BitmapSampleUtils.computeSampleSize(op, maxSize, maxPixels);
                op.inSampleSize = sampledSize;
                logger.debug("showImage, new sampleSize=" + sampledSize);

                tmpBitmap = BitmapFactory.decodeFile(imagePath, op);
            }
        }
        else {
            stream = UriUtils.openInputStream(this, tmpUri);
            if (stream == null) {
                logger.debug("showImage, inputStream is null, 2, uri=" + tmpUri.toString());
                dismissProgress();
                showMessage(UiUtils.getString(R.string.invalid_image));
                return;
            }

            try {
                tmpBitmap = BitmapFactory.decodeStream(stream, null, op);
            } catch (Throwable e1) {
                e1.printStackTrace();

                sampledSize = BitmapSampleUtils.computeSampleSize(op, maxSize, maxPixels);
                op.inSampleSize = sampledSize;
                logger.debug("showImage, by stream, new sampleSize=" + sampledSize);

                // Reopened because the failed decode consumed the stream.
                closeStream(stream);
                stream = UriUtils.openInputStream(this, tmpUri);
                if (stream == null) {
                    logger.debug("showImage, inputStream is null, 3, uri=" + tmpUri.toString());
                    dismissProgress();
                    showMessage(UiUtils.getString(R.string.invalid_image));
                    return;
                }

                tmpBitmap = BitmapFactory.decodeStream(stream, null, op);
            }
            closeStream(stream);
        }
        logger.debug("showImage, outW=" + outWidth + ", outH=" + outHeight
                + ", newW=" + newWidth + ", newH=" + newHeight + ", degree=" + degree);

        Bitmap resizedBitmap = null;

        // Turns the decoded bitmap into a new bitmap and frees the unrotated one.
        if (degree > 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            resizedBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, 
                    tmpBitmap.getWidth(), tmpBitmap.getHeight(), m, true);
            tmpBitmap.recycle();
            tmpBitmap = null;

            if (resizedBitmap == null) {
                logger.debug("showImage, bitmap is null");
                dismissProgress();
                showMessage(UiUtils.getString(R.string.adjust_image_failed));
                return;
            }
            sourceBitmap = resizedBitmap;
        }
        else {
            sourceBitmap = tmpBitmap;
        }

        // Scales the bitmap to the view width and centers it vertically. For example, a 1000x750
        // bitmap in a 720x1280 view gives 0.72 and a height of 540, so translateY = (1280 - 540) /
        // 2 = 370, truncated to a whole pixel.
        float scaleRatio = (float)newWidth/sourceBitmap.getWidth();
        float translateX = (int)((newWidth - sourceBitmap.getWidth()*scaleRatio)/2.0f);
        float translateY = (int)((newHeight - sourceBitmap.getHeight()*scaleRatio)/2.0f);

        if (needDeleteTempImage) {
            // The pixels are now in memory, so the source file or media row can be removed.
            deleteTempImage(imagePath, tmpUri);
        }

        final float scale = scaleRatio;
        final float x = translateX;
        final float y = translateY;
        // View and matrix changes must happen on the main thread, so they are posted.
        MyApplication.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                imageView.setImageBitmap(sourceBitmap);

                // set default zoom and move
                Matrix m = new Matrix();
                m.postScale(scale, scale);
                m.postTranslate(x, y); 

                // A separate copy, so edits to curMatrix do not change the snapshot.
                savedMatrix = new Matrix(m);
                curMatrix = m;
                downPoint = new PointF();
                imageView.setImageMatrix(curMatrix);

                checkBounds();

                dismissProgress();
            }
        });
    }

    /**
     * Accepts null; a close failure is only printed.
     */
    private void closeStream(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the file path; otherwise it removes the media row whose id MediaImageDao reads from
     * the Uri, and Long.parseLong throws NumberFormatException when that id text is not a number.
     */
    private void deleteTempImage(String imgFullName, Uri uri) {
        logger.debug("delete, filePath=" + imgFullName + ", fileUri=" + uri);

        if (imgFullName != null && imgFullName.length() > 0) {
            AudioFileUtils.deleteFile(imgFullName, (List) null);
        }
        else if (uri != null && uri.toString().length() > 0) {
            String idStr = MediaImageDao.getIdFromUri(uri.toString());
            long id = Long.parseLong(idStr);
            MediaImageDao helper = new MediaImageDao(getContentResolver());
            helper.delete(id);
        }
    }

    @Override
    public void onDestroy() {
        logger.debug("onDestroy");

        // Frees the bitmap and drops the dialog so neither outlives the activity.
        recycleBitmap();

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onDestroy();
    }

    /**
     * Returns 1 when the image fits in both directions; otherwise it returns the larger
     * whole-number ratio, which BitmapFactory rounds down to a power of two when decoding.
     */
    private int calcSampleSize(int height, int width, int targetHeight, int targetWidth) {
        int sampleSize = 1;

        if (height > targetHeight || width > targetWidth) {
            sampleSize = Math.max(height/targetHeight, width/targetWidth);
        }

        return sampleSize;
    }

    /**
     * createBitmap with curMatrix renders the whole image as it appears on screen, with the
     * translation removed, so pixel (0,0) of tmpBitmap lies at the screen point (rect.left,
     * rect.top).
     */
    final void cropImage() {
        if (curMatrix == null || sourceBitmap == null) {
            return;
        }

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        Bitmap tmpBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                width, height, curMatrix, true);
        if (tmpBitmap == null) {
            return;
        }

        ImageView leftLine = (ImageView)findViewById(R.id.iv_camera_crop_left_line);
        ImageView topLine = (ImageView)findViewById(R.id.iv_camera_crop_top_line);
        ImageView cropView = (ImageView)findViewById(R.id.iv_camera_crop);
        ImageView cropTop = (ImageView)findViewById(R.id.iv_camera_crop_top);

        RectF rect = BitmapUtil.getImageRect(curMatrix, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        float l = rect.left;
        float t = rect.top;

        int cropTopHeight = cropTop.getHeight();
        int cropH = cropView.getHeight();
        int cropW = cropView.getWidth();
        // topH is the frame's top edge in view coordinates: the bar above it plus the top line.
        // boundLeft is the frame's left edge.
        int topH = cropTopHeight + topLine.getHeight();
        int boundLeft = leftLine.getWidth();

        // Offset into tmpBitmap where the frame starts; for example, l = -100 and boundLeft = 20
        // give x = 120.
        int x = l > boundLeft ? 0 : (int)(boundLeft-l);
        // Two of the three branches both equal topH - t; for example, t = -50 and topH = 200 give
        // y = 250, and an image top below the frame's top edge gives 0.
        int y = t > 0 ? (topH < t ? 0 : (int)(topH - t)) : (int)(Math.abs(t) + topH);
        // When the image begins inside the frame, the width shrinks by the gap; for example, l =
        // 80, boundLeft = 20 and cropW = 600 give w = 540.
        int w = l > boundLeft ? (int)(cropW - (l - boundLeft)) : cropW;
        int h = t - topH > 0 ? (int)(cropH - (t - topH)) : cropH;

        // Keeps the cut within tmpBitmap when the image ends before the frame's right or bottom
        // edge.
        if (x + w > tmpBitmap.getWidth()) {
            w = tmpBitmap.getWidth() - x;
        }
        if (y + h > tmpBitmap.getHeight()) {
            h = tmpBitmap.getHeight() - y;
        }
        logger.debug("crop, l=" + l + ", t=" + t + ", curDegree=" + rotationDegree
                + ", realX=" + x + ", realY=" + y + ", realW=" + w + ", realH=" + h
                + ", tmpB.getWidth()=" + tmpBitmap.getWidth() + ", tmpB.getHeight()=" + tmpBitmap.getHeight()
                + ", cropH=" + cropH + ", topH=" + cropTopHeight + ", boundLeft=" + boundLeft + ", boundTop=" + topH);
        Bitmap cutBitmap = Bitmap.createBitmap(tmpBitmap, x, y, w, h);

        // The output starts at cropW x cropH. Parts of the frame that the image does not cover
        // stay black.
        Bitmap bitmapCropped = Bitmap.createBitmap(cropW, cropH, tmpBitmap.getConfig());
        Canvas canvas = new Canvas(bitmapCropped);
        canvas.drawColor(Color.BLACK);
        // Places the cut piece at the same gap between the frame edge and the image edge that x
        // and y skipped, so the image keeps its on-screen position inside the frame.
        int left = l > boundLeft ? (int)(l - boundLeft) : 0;
        int top = t > 0 ? (topH < t ? (int)(t - topH) : 0) : 0;
        canvas.drawBitmap(cutBitmap, left, top, new Paint());
        // The piece has been drawn into bitmapCropped, so both intermediate bitmaps can be freed.
        cutBitmap.recycle();
        tmpBitmap.recycle();
        // A maximum of 0 means no limit; normalizeParams turns negative limits into 0. The limit
        // applies to the frame-sized output.
        if ((savedImageMaxWidth > 0 && cropW > savedImageMaxWidth)
                || (savedImageMaxHeight > 0 && cropH > savedImageMaxHeight)) {
            // The result is used only when it is positive.
            float scale = DrawableUtils.computeScale(cropW, cropH, savedImageMaxWidth, savedImageMaxHeight);
            if (scale > 0.0f) {
                bitmapCropped = DrawableUtils.scaleBitmap(bitmapCropped, scale);
            }
        }

        // A failed crop shows a toast and leaves croppedBitmap unchanged.
        if (bitmapCropped == null) {
            showMessage(getString(R.string.crop_image_failed));
            return;
        }

        croppedBitmap = bitmapCropped;
    }

    /**
     * Saves into FileNameUtils.getImageDir with the clamped type and quality. Success returns the
     * path and closes the screen; any failure shows a toast and keeps the screen open.
     */
    final void saveCroppedBitmap() {
        if (croppedBitmap == null) {
            logger.debug("saveBitmap, bitmapCroped is null");
        }
        else {
            SaveResult result = BitmapUtil.saveImage(croppedBitmap,
                    FileNameUtils.getImageDir(), savedImageType, savedImageQuality);

            if (result != null) {
                switch(result.code) {
                case SaveResult.OK:
                    logger.debug("saveBitmap, save croped image succeed");
                    savedImagePath = result.path;
                    returnResult();
                    break;
                case SaveResult.FAILED:
                    logger.debug("saveBitmap, save croped image failed");
                    showMessage(getString(R.string.save_image_failed));
                    break;
                case SaveResult.SDCARD_DISABLED:
                    logger.debug("saveBitmap, sdcard is disabled");
                    showMessage(getString(R.string.sdcard_disabled));
                    break;
                case SaveResult.SPACE_LACK:
                    logger.debug("saveBitmap, sdcard space lack");
                    showMessage(getString(R.string.sdcard_space_lack));
                    break;
                default:
                    logger.debug("saveBitmap, unknow error, save croped image failed");
                    showMessage(getString(R.string.save_image_failed));
                    break;
                }
            }
            else {
                logger.debug("saveBitmap, result is null");
                showMessage(getString(R.string.save_image_failed));
            }
        }
    }

    /**
     * Posts the toast to the main thread, so showImage can call it from the executor thread.
     */
    private void showMessage(final String msg) {
        MyApplication.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                ToastUtil.show(msg);
            }
        });
    }

    final void finishActivity() {
        finish();
    }

    /**
     * With the matrices null, rotateImage, scaleImage, zoomAtCenter, dragImage, checkBounds and
     * cropImage return early until the next showImage post; a null image matrix makes the view use
     * the identity.
     */
    final void resetState() {
        savedMatrix = null;
        curMatrix = null;
        downPoint = null;
        rotationDegree = 0;
        preScale = 1f;   
        curScale = 1f;

        imageView.setImageMatrix(null);
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The caller reads the saved file path under this key.
        intent.putExtra("extra_compounded_image_path", savedImagePath);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Keeps the reference so loadImage can show the same dialog again.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void recycleBitmap() {
        // The isRecycled check keeps repeated calls from recycling twice; the view is cleared
        // first so it does not draw a recycled bitmap.
        if (sourceBitmap != null && sourceBitmap.isRecycled() != true) {
            logger.debug("recyleBitmap");
            imageView.setImageBitmap(null);
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    /**
     * Runs from initViews, before any load or save reads the settings; a quality outside 0 to 100
     * becomes 100.
     */
    private void normalizeParams() {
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
