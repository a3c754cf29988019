/*
 * Shows a screen for adding or editing the contact tied to the phone number passed in the launch
 * intent. onCreate looks up the contact, and initViews fills the title, name, phone and avatar and
 * attaches the click listeners. Avatar changes arrive through onActivityResult, which dispatches
 * on the request code. A gallery pick is checked and then cropped or scaled, a crop is compressed,
 * and a camera shot is cropped. An image-editor result replaces the avatar, and a text result
 * fills the name or phone field. takePhoto must set tempImagePath before the camera returns,
 * because the camera branch reads that path.
 */
package com.syvaria.family.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.helper.BitmapUtil;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.ImageRequest;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.holder.ContactInfoViews;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.LayoutChangedCallback;
import com.syvaria.family.util.BitmapUtils;
import com.syvaria.family.util.DisplayUtil;
import com.syvaria.family.util.FileNameUtils;
import com.syvaria.family.util.ImageCache;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.StringUtil;

public class EditContactInfoActivity extends BaseActivity {
    final static Logger LOG = Logger.getLogger("EditContactInfoActivity");

    /**
     * Null when no number was passed or no stored contact matches it; initViews and the
     * image-editor branch use this to choose between add mode and edit mode.
     */
    ContactInfo2 contact;
    ContactInfoViews contactViews;
    /**
     * Set together with sourceImagePath only after the editor's compounded image decodes to a
     * non-null bitmap.
     */
    String compoundedImagePath = null;
    String sourceImagePath = null;

    private String phoneNumber;
    /**
     * Camera output path, chosen in takePhoto and read by the REQ_TAKE_PHOTO branch; it is saved
     * in onSaveInstanceState and restored here so it survives the activity being recreated while
     * another app is in front.
     */
    private String tempImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.miui_act_edit_contact_info);

        if (savedInstanceState != null) {
            tempImagePath = savedInstanceState.getString("temp_image_path");
        }

        contactViews = new ContactInfoViews(getWindow().getDecorView());

        // With an empty or missing number, no lookup is made, contact stays null and the screen
        // opens in add mode.
        phoneNumber = getIntent().getStringExtra("extra_phonenumber");
        if (!StringUtil.isEmpty(phoneNumber)) {
            contact = ContactManager.getInstance().getContactByNumber(PhoneNumber.parse(phoneNumber));
        }

        LOG.debug("phoneNumber=" + phoneNumber);

        initViews();
    }

    private void initViews() {
        // In add mode only the incoming number is prefilled; the avatar is left at its layout
        // default.
        if (contact == null) {
            contactViews.titleView.setText(getString(R.string.add_contact));
            contactViews.phoneView.setText(phoneNumber);
        } else {
            contactViews.titleView.setText(getString(R.string.edit_contact));

            contactViews.nameView.setText(contact.name);
            contactViews.phoneView.setText(contact.phoneNumber.number);

            // The cached avatar may be null, and in that case the layout's default image is kept.
            Bitmap avatar = ImageCache.getInstance().get(contact.avatarPath,contact.phoneNumber.number, true);
            if (null != avatar) {
                contactViews.avatarView.setImageBitmap(avatar);
            }
        }

        contactViews.avatarView.setOnClickListener(avatarClickListener);
        contactViews.addImageView.setOnClickListener(addImageClickListener);
        contactViews.removeImageView.setOnClickListener(removeImageClickListener);
        contactViews.nameView.setOnClickListener(nameClickListener);
        contactViews.phoneView.setOnClickListener(phoneClickListener);
        contactViews.layoutView.setOnLayoutChangedCallback(layoutChangedListener);

        ViewUtils.setTouchFeedback(contactViews.avatarView, null);
        ViewUtils.setTouchFeedback(contactViews.addImageView, null);
        ViewUtils.setTouchFeedback(contactViews.removeImageView, null);
        ViewUtils.setTouchFeedback(contactViews.nameView, null);
        ViewUtils.setTouchFeedback(contactViews.phoneView, null);
    }

    /**
     * Each listener receives this activity so it can call back into it, for example into takePhoto
     * or pickImage.
     */
    private View.OnClickListener nameClickListener = new EditContactNameClickListener(this);

    private View.OnClickListener phoneClickListener = new EditContactPhoneClickListener(this);

    private View.OnClickListener avatarClickListener = new EditContactAvatarClickListener(this);

    private View.OnClickListener addImageClickListener = new EditContactAddImageClickListener(this);

    private View.OnClickListener removeImageClickListener = new EditContactRemoveImageClickListener(this);

    private LayoutChangedCallback layoutChangedListener = new EditContactLayoutChangedCallback(this);

    /**
     * onActivityResult matches these codes, so they must equal the request codes used when the
     * matching screens were launched.
     */
    private final static int REQ_TAKE_PHOTO = 1;
    private final static int REQ_IMAGE_GALLERY = 2;
    private final static int REQ_IMAGE_EDITOR = 3;
    private final static int REQ_AT_INFOMATION = 4;
    private final static int REQ_CROP = 5;
    private final static int REQ_CROP_TAKE_PHOTO = 6;

    /**
     * Also the default for extra_text_type, so a text result without a type is written into the
     * name field.
     */
    public final static int TYPE_NAME = 10001;

    final void takePhoto() {
        // The file name from BitmapUtil is joined to the image directory, and the full path is
        // stored before the camera starts so the result branch can find the file.
        String imagePath = BitmapUtil.getImageFileName(1);
        this.tempImagePath = FileNameUtils.getImageDir() + imagePath;
        BitmapUtil.takePhoto(this, tempImagePath);
    }

    final void pickImage() {
        BitmapUtil.pickImage(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp_image_path", tempImagePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.debug("onActivityResult, resultCode=" + resultCode + " requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled or failed result from any request falls to the
        // outer default and changes nothing.
        switch (resultCode) {
        case RESULT_OK:
            switch (requestCode) {
            case REQ_IMAGE_GALLERY: {
                if (null != data) {
                    Uri uri = data.getData();
                    LOG.debug("onActivityResult, uri=" + uri.toString());

                    // checkImageSource sorts the picked image into a category: errors show a
                    // toast, an image needing a crop is sent to the cropper, and a square image is
                    // scaled to fit 1000x1000 at quality 80. Any category not listed is ignored.
                    int checkResult = BitmapUtil.checkImageSource(this, uri.toString());
                    switch (checkResult) {
                    case BitmapUtil.IMAGE_ERROR:
                        ToastUtil.show(UiUtils.getString(R.string.unknown_error));
                        break;
                    case BitmapUtil.IMAGE_NOT_FOUND:
                        ToastUtil.show(UiUtils.getString(R.string.file_address_error));
                        break;
                    case BitmapUtil.IMAGE_UNSUPPORTED:
                        ToastUtil.show(UiUtils.getString(R.string.unsupported_file_type));
                        break;
                    case BitmapUtil.IMAGE_NEEDS_CROP:
                        BitmapUtil.startCrop(this, uri.toString());
                        break;
                    case BitmapUtil.IMAGE_SQUARE:
                        ImageRequest req = new ImageRequest();
                        req.context = this;
                        req.path = uri.toString();
                        req.type = 1;
                        req.quality = 80;
                        req.width = 1000;
                        req.height = 1000;
                        BitmapUtil.scaleImage(req);
                        break;
                    }
                } else {
                    LOG.debug("onActivityResult, data is null");
                }
                break;
            }
            case REQ_CROP: {
                // The cropper returns the cropped image location in extra_image_uri, which is
                // compressed with the same 1000x1000 bounds and quality 80 as the square gallery
                // case.
                String photo = data.getStringExtra("extra_image_uri");

                ImageRequest req = new ImageRequest();
                req.context = this;
                req.path = photo;
                req.type = 1;
                req.quality = 80;
                req.width = 1000;
                req.height = 1000;
                BitmapUtil.compressImage(req);
                break;
            }
            case REQ_TAKE_PHOTO:
            // Both camera codes crop the photo at tempImagePath, bounded by the screen size
            // instead of the fixed 1000x1000 used for gallery images.
            case REQ_CROP_TAKE_PHOTO: {
                ImageRequest req = new ImageRequest();
                req.context = this;
                req.path = tempImagePath;
                req.type = 1;
                req.quality = 80;
                req.width = DisplayUtil.getScreenWidth();
                req.height = DisplayUtil.getScreenHeight();
                BitmapUtil.cropImage(req);
                break;
            }
            case REQ_AT_INFOMATION: {
                if (null == data) {
                    return;
                }
                String text = data.getStringExtra("extra_text");
                // An empty or null text leaves both fields unchanged.
                if (null != text && text.length() > 0) {
                    final int type = data.getIntExtra("extra_text_type",
                            TYPE_NAME);
                    if (type == TYPE_NAME) {
                        contactViews.nameView.setText(text);
                    } else {
                        contactViews.phoneView.setText(text);
                    }
                }
                break;
            }
            case REQ_IMAGE_EDITOR: {
                // This local variable hides the field of the same name, which is why the
                // assignment below uses this.sourceImagePath.
                String sourceImagePath = data.getStringExtra("extra_source_image_path");
                String imagePath = data.getStringExtra("extra_compounded_image_path");

                try {
                    LOG.debug("imagePath=" + imagePath + " sourceImagePath="
                            + sourceImagePath);
                    Bitmap bitmap = BitmapUtils.decodeFile(imagePath);
                    if (bitmap != null) {
                        compoundedImagePath = imagePath;
                        this.sourceImagePath = sourceImagePath;
                        Bitmap xbitmap = null;
                        // For a saved contact, the cache is updated and the avatar is reread
                        // through it. For an unsaved one, the decoded bitmap is scaled with a
                        // factor of width divided by 10, so a 1000-px wide image passes 100.0.
                        if (contact != null) {
                            ImageCache.getInstance().update(contact, compoundedImagePath, this.sourceImagePath);
                            xbitmap = ImageCache.getInstance().get(contact.avatarPath, contact.phoneNumber.number, true);
                        } else {
                            // contact not saved yet: show a rounded preview of the edited image
                            Bitmap scaleBitmap = BitmapUtils.scale(bitmap,
                                    bitmap.getWidth() / 10.0F);
                            if (scaleBitmap != null) {
                                xbitmap = scaleBitmap;
                                // The full-size bitmap is recycled only once a scaled copy exists.
                                // If scaling returns null, xbitmap stays null and the avatar view
                                // is cleared.
                                bitmap.recycle();
                            }
                        }

                        contactViews.avatarView.setImageBitmap(xbitmap);
                    } else {
                        ToastUtil.show(getString(R.string.set_contact_face_failed));
                    }
                } catch (Exception e) {
                    // Any decode or cache failure is only logged; the avatar and the stored paths
                    // keep their previous values.
                    LOG.debug("getBitmapByLocalPath Error=" + e);
                }

                LOG.debug("imagePath = " + imagePath);

                break;
            }
            default:
                break;

            }
            break;
        default:
            break;
        }
    }

    public static void start(Context context, String phoneNumber) {
        // CLEAR_TOP makes an instance already in the task come forward, closing the activities
        // above it, instead of stacking a second editor.
        context.startActivity(new Intent(context, EditContactInfoActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("extra_phonenumber", phoneNumber));
    }
}
