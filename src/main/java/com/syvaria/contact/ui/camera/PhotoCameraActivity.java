/*
 * Runs as a screen with no layout of its own that gets one photo for its caller. It reads an
 * output path prefix and a request type from the launching intent, then opens either the camera or
 * the album. It then moves the result on through the crop or GIF screens of CameraUtil, using
 * request codes in onActivityResult. initData must succeed before anything else runs, because
 * every branch uses mOutFilePath. The caller gets the source and cropped paths back, or
 * RESULT_CANCELED.
 */
package com.syvaria.contact.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.util.AndroidSystemUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.common.util.UiUtil;
import com.syvaria.family.R;
import com.syvaria.library.log.JLogger;

public class PhotoCameraActivity extends BaseActivity {

    private static final JLogger logger = JLogger.getLogger("PhotoCameraActivity");

    /**
     * Used as a raw prefix: "photo.dat" is appended with no separator, so "/a/b/" gives
     * "/a/b/photo.dat" but "/a/b" gives "/a/bphoto.dat".
     */
    private String mOutFilePath;
    /**
     * -1 marks the type as absent; initData rejects any value of -1 or below.
     */
    private int mPhotoType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras end the screen without calling setResult, so the caller sees only the
        // platform's default cancel.
        if (!initData()) {
            finish();
            return;
        }
    
        // The camera or album was already opened before recreation; wait for its result instead.
        if (savedInstanceState != null) {
            return;
        }

        // 1: take a photo with the camera, otherwise pick one from the album
        if (mPhotoType == 1) {
        	// The camera writes to this exact file name, and the crop request for codes 1 and 6
        	// reads the same name back.
        	CameraUtil.startCamera(this, mOutFilePath + "photo.dat");
        } else {
        	CameraUtil.startAlbum(this);
        }
    }

    /**
     * Returns false for a null or empty path, or for a type that is missing or negative. Type 0
     * passes and opens the album.
     */
    private boolean initData() {
        mOutFilePath = getIntent().getStringExtra(CameraConsts.EXTRA_PHOTO_PATH);
        mPhotoType = getIntent().getIntExtra(CameraConsts.EXTRA_PHOTO_REQ_TYPE, -1);
        if (TextUtils.isEmpty(mOutFilePath) || mPhotoType <= -1) {
            return false;
        }
        return true;
    }
    
    /**
     * Each finished branch goes through here, so setting the result and finishing always happen
     * together.
     */
    private void setCameraResult(int resultCode, Intent intent) {
    	setResult(resultCode, intent);
    	this.finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult, resultCode=" + resultCode + " requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled request 3 with no data is reported as a storage error. This check must run
        // before the generic cancel check below, or that case would close silently.
        if (requestCode == 3 && resultCode == Activity.RESULT_CANCELED && data == null) {
            ToastUtil.showTimeShort(getString(R.string.camera_storage_error));
            setCameraResult(Activity.RESULT_CANCELED, null);
            return;
        }

        if (resultCode != Activity.RESULT_OK) {
        	setCameraResult(Activity.RESULT_CANCELED, null);
            return;
        }

        // Branches that start another screen neither set a result nor finish. This screen stays
        // open for that screen's result, and a request code not listed here also leaves it open.
        switch (requestCode) {
            case 1:
            case 6:
                // 拍照成功，去编辑
                CameraImageInfo imageInfo = new CameraImageInfo();
                // Bounded by the screen size, unlike the album and code-5 paths, which use the
                // fixed CameraUtil maximums.
                imageInfo.srcActivity = this;
                imageInfo.imgSavePath = mOutFilePath;
                imageInfo.imgUri = mOutFilePath + "photo.dat";
                imageInfo.savedImageType = CameraUtil.IMAGE_TYPE_JPEG;
                imageInfo.savedImageQuality = 80;
                imageInfo.savedImageMaxWidth = AndroidSystemUtil.getScreenWidth(this);
                imageInfo.savedImageMaxHeight = AndroidSystemUtil.getScreenHeight(this);
                CameraUtil.goCropImageFromCamera2(imageInfo);
                break;
            case 2:
                // image picked from the album
                if (data == null) {
                    logger.debug("onActivityResult, data is null");
                    setCameraResult(Activity.RESULT_CANCELED, null);
                    return;
                }
                // The picked content URI is passed on as its string form. CameraUtil.processUri
                // sorts it into one of the cases below.
                String imagePath = data.getData().toString();
                logger.debug("onActivityResult, uri=" + imagePath);
                int processResult = CameraUtil.processUri(this, imagePath);
                switch (processResult) {
                    case CameraUtil.URI_RESULT_NULL:
                        ToastUtil.showTimeShort(UiUtil.getString(this, R.string.camera_unknown_error));
                        setCameraResult(Activity.RESULT_CANCELED, null);
                        break;

                    case CameraUtil.URI_RESULT_ILLEGAL_PARAM:
                        ToastUtil.showTimeShort(UiUtil.getString(this, R.string.camera_file_address_error));
                        setCameraResult(Activity.RESULT_CANCELED, null);
                        break;
                    case CameraUtil.URI_RESULT_NOT_GIF:
                        CameraImageInfo photoInfo = new CameraImageInfo();
                        photoInfo.srcActivity = this;
                        photoInfo.imgUri = imagePath;
                        photoInfo.savedImageType = CameraUtil.IMAGE_TYPE_JPEG;
                        photoInfo.savedImageQuality = 80;
                        photoInfo.savedImageMaxWidth = CameraUtil.IMAGE_MAX_WIDTH;
                        photoInfo.savedImageMaxHeight = CameraUtil.IMAGE_MAX_HEIGHT;
                        CameraUtil.goCropImageFromAlbum2(photoInfo);
                        break;
                    case CameraUtil.URI_RESULT_GIF:
						// The GIF goes to its own screen, and this screen returns a cancel at
						// once, so the caller gets no paths for a GIF.
						CameraUtil.goGifActivityFromAlbum(this, imagePath);
						setCameraResult(Activity.RESULT_CANCELED, null);
                    	break;
                    case CameraUtil.URI_RESULT_NOT_SUPPORT:
                        ToastUtil.showTimeShort(UiUtil.getString(this, R.string.camera_unsupported_file_type));
                        setCameraResult(Activity.RESULT_CANCELED, null);
                        break;
                }
                break;
            case 3:
                // crop finished, return the source and the cropped image paths
            	String srcImagePath = data.getStringExtra("extra_source_image_path");
            	String cropImagePath = data.getStringExtra("extra_compounded_image_path");
            	Intent res = new Intent();
            	res.putExtra(CameraConsts.RESULT_EXTRA_SRC_PATH, srcImagePath);
            	res.putExtra(CameraConsts.RESULT_EXTRA_CROP_PATH, cropImagePath);
            	setCameraResult(Activity.RESULT_OK, res);
            	break;
            case 5: {
                // A URI handed back under "extra_image_uri" is cropped with the fixed maximum
                // sizes, like an album pick, but through the camera crop entry.
                String uriStr = data.getStringExtra("extra_image_uri");
                CameraImageInfo cropInfo = new CameraImageInfo();
                cropInfo.srcActivity = this;
                cropInfo.imgUri = uriStr;
                cropInfo.savedImageType = CameraUtil.IMAGE_TYPE_JPEG;
                cropInfo.savedImageQuality = 80;
                cropInfo.savedImageMaxWidth = CameraUtil.IMAGE_MAX_WIDTH;
                cropInfo.savedImageMaxHeight = CameraUtil.IMAGE_MAX_HEIGHT;
                CameraUtil.goCropImageFromCamera2(cropInfo);
                break;
            }
        }
    }

    /**
     * Intent extra keys for the request this screen reads and the result it returns.
     */
    private static class CameraConsts {
        public static String EXTRA_PHOTO_PATH = "extra_photo_path";
        public static String EXTRA_PHOTO_REQ_TYPE = "extra_photo_req_type";

        public static String RESULT_EXTRA_SRC_PATH = "result_extra_src_path";
        public static String RESULT_EXTRA_CROP_PATH = "result_extra_crop_path";

        public static String PICK_ACTION = "com.syvaria.home.camera.PICK_PHOTO";
    }
}
