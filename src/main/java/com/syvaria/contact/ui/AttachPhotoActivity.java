/*
 * Takes an image URI from the launching intent and classifies it with CameraUtil.processUri. A GIF
 * goes to the GIF screen, and this activity finishes without doing anything else; any other result
 * that is not URI_RESULT_NOT_GIF also finishes it. A usable image opens ContactSelectionActivity,
 * and the picked contact is kept in mPickContact. The image is then sent to crop, and the crop
 * result is saved as that contact's photo. The result of each step arrives in onActivityResult,
 * which finishes the activity unless a crop has just been started.
 */
package com.syvaria.contact.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.Log;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.util.BitmapUtil;
import com.syvaria.common.util.FileUtil;
import com.syvaria.common.util.LauncherUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.ui.camera.CameraImageInfo;
import com.syvaria.contact.ui.camera.CameraUtil;
import com.syvaria.family.R;

public class AttachPhotoActivity extends BaseActivity {
    private static final String TAG = "AttachPhotoActivity";

	/**
	 * Request code for the contact picker; onActivityResult tells it apart from request code 3,
	 * which it handles as the cropped image result.
	 */
	private static final int PICK_CONTACT = 10001;
	
    /**
     * Image URI from the launching intent, used both for the type check and as the crop source.
     */
    private Uri mDataUri;
	/**
	 * Set by onPickContact and read by onCompound, so the crop result can only be saved after a
	 * contact was found.
	 */
	private ContactInfo mPickContact = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataUri = getIntent().getData();

        // A missing data URI makes checkData throw inside its try, so it returns false and the
        // activity finishes without opening the picker.
        if (!checkData()) {
            finish();
            return;
        }
        // The picker was already opened before recreation; wait for its result instead.
        if (savedInstanceState != null) {
            return;
        }
        pickContact();
    }

    private void pickContact() {
        Intent intent = new Intent(this, ContactSelectionActivity.class);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType(CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, PICK_CONTACT);
    }

    private boolean checkData() {
        try {
            String path = mDataUri.toString();
            // Only URI_RESULT_NOT_GIF continues to the contact picker; a GIF is handed to the GIF
            // screen, and any other result or any Throwable stops here.
            int opType = CameraUtil.processUri(this, mDataUri.toString());
            // 3: gif image, 4: image that can be cropped
            if (opType == CameraUtil.URI_RESULT_GIF) {
            	CameraUtil.goGifActivityFromAlbum(this, path);
            	return false;
            }
            return opType == CameraUtil.URI_RESULT_NOT_GIF;
        } catch (Throwable tr) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts true, so an unrecognized request code also finishes the activity; only a started
        // crop keeps it open.
        boolean isOk = true;
        if (requestCode == PICK_CONTACT) {
        	isOk = onPickContact(resultCode, data);
        } else if (requestCode == 3)  {
            isOk = onCompound(resultCode, data);
        }

        if (isOk) {
            finish();
        }
    }
    
    /**
     * Returns true when the activity should finish. A cancelled pick or an error finishes.
     * Starting the crop returns false so the activity waits for its result. A contact that is not
     * found also returns true, and the activity finishes.
     */
    private boolean onPickContact(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return true;
        }

        try {
            // The picker returns a contact URI whose last path segment is the id; a null result
            // intent or URI throws and is caught below, which finishes the activity.
            long contactId = ContentUris.parseId(data.getData());
            mPickContact = ContactBiz.getInstance().findContactByContactId(contactId);
            if (mPickContact == null) {
            	return true;
            }

            CameraImageInfo requestInfo = new CameraImageInfo();
            requestInfo.srcActivity = this;
            requestInfo.imgUri = mDataUri.toString();
            requestInfo.savedImageType = CameraUtil.IMAGE_TYPE_JPEG;
            // JPEG quality on the 0 to 100 scale, used when the cropped image is saved.
            requestInfo.savedImageQuality = 80;
            requestInfo.savedImageMaxWidth = CameraUtil.IMAGE_MAX_WIDTH;
            requestInfo.savedImageMaxHeight = CameraUtil.IMAGE_MAX_HEIGHT;

            CameraUtil.goCropImageFromAlbum2(requestInfo);
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * A cancelled crop or missing result returns at once. This always returns true, so the activity
     * closes after any outcome. An undecodable image or an error while saving shows a toast.
     */
    private boolean onCompound(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            return true;
        }
        String sourceImagePath = data.getStringExtra("extra_source_image_path");
        String imagePath = data.getStringExtra("extra_compounded_image_path");

        try {
            Log.d(TAG, "imagePath=" + imagePath + " sourceImagePath=" + sourceImagePath);
            // Decoding the composed file first checks that it is a readable image before its bytes
            // and the source bytes are stored.
            if (BitmapUtil.getBitmapByLocalPath(imagePath) != null) {
                // If no contact was kept, the image is still decoded, but nothing is saved and no
                // toast appears.
                if (mPickContact != null) {
                	byte[] compondBytes = FileUtil.getFileBytes(imagePath);
                	byte[] sourceBytes = FileUtil.getFileBytes(sourceImagePath);
                	ContactBiz.getInstance().saveContactPhoto(mPickContact.contactId, compondBytes, sourceBytes);
                	LauncherUtil.updateContactOnLauncher(this, mPickContact);
                }
            } else {
            	ToastUtil.showTimeShort(getString(R.string.camera_set_contact_face_failed));
            }
        } catch (Exception e) {
            Log.d(TAG, "getBitmapByLocalPath Error=" + e);
            ToastUtil.showTimeShort(getString(R.string.camera_set_contact_face_failed));
        }
        return true;
    }

}
