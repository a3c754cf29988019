/*
 * Shows one contact of the remote side for adding or editing, looked up by the phone number passed
 * in the launch intent: a match puts the screen in edit mode, and no match puts it in add mode.
 * The screen's views are wired to listener objects that each receive this activity and call back
 * into it, for example to start the camera or the gallery. Changing the face runs as a chain of
 * activity results: a camera or gallery pick, then crop, scale or compress, then a final result
 * carrying the finished image path. That path is stored on an existing contact or only previewed
 * for a new one. imageFilePath holds the camera output path between startCamera and the result
 * handler and survives recreation through the saved-state bundle.
 */
package com.syvaria.family.ui.remoting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.image.FaceImageLoader;
import com.syvaria.family.helper.BitmapUtil;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.model.BizState;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.ImageRequest;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.view.ContactInfoViews;
import com.syvaria.family.ui.widget.LayoutChangedCallback;
import com.syvaria.family.util.AudioFileUtils;
import com.syvaria.family.util.BitmapUtils;
import com.syvaria.family.util.FileNameUtils;
import com.syvaria.family.util.ImageSize;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.StringUtil;

public class RemoteEditContactInfoActivity extends BaseActivity3 {

	static final Logger logger = Logger
			.getLogger(RemoteEditContactInfoActivity.class.getSimpleName());

	/**
	 * Stays null in add mode, both when the intent carries no number and when the number matches
	 * no contact; bindViews, loadContactFace and the result handler all branch on it.
	 */
	ContactInfo2 contact;

	ContactInfoViews views;

	/**
	 * Raw number from the launch intent; in add mode it is the only data shown besides the title.
	 */
	private String phoneNumber;

	/**
	 * 修改名称
	 */
	private View.OnClickListener nameClickListener = new EditContactNameClickListener(this);

	/**
	 * 修改号码
	 */
	private View.OnClickListener numberClickListener = new EditContactNumberClickListener(this);

	/**
	 * 修改头像
	 */
	private View.OnClickListener faceClickListener = new EditContactFaceClickListener(this);

	/**
	 * 设置动作
	 */
	private View.OnClickListener actionClickListener = new EditContactActionClickListener(this);

	/**
	 * 删除联系人
	 */
	private View.OnClickListener deleteClickListener = new EditContactDeleteClickListener(this);

	/**
	 * 布局变化事件
	 */
	private LayoutChangedCallback layoutChangedCallback = new EditContactLayoutChangedCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the idle check, so a recreated activity still knows where the camera
		// wrote its photo.
		if (savedInstanceState != null) {
			imageFilePath = savedInstanceState.getString("image_file_path");
		}

		// Ends the screen before any view is built while the business layer is IDLE, leaving views
		// and contact null.
		if (BizManager.getInstance().getState() == BizState.IDLE) {
			finish();
			return;
		}
		super.setContentView(R.layout.act_remote_edit_contact_info);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		views = new ContactInfoViews(this.getWindow().getDecorView());

		phoneNumber = getIntent().getStringExtra("extra_phonenumber");
		// An empty or missing number skips the lookup, so contact stays null and the screen opens
		// in add mode.
		if (!StringUtil.isEmpty(phoneNumber)) {
			contact = BizManager.getInstance().getContactManager().getContact(phoneNumber);
		}
		logger.debug("phoneNumber=" + phoneNumber);

		bindViews();
	}

	private void bindViews() {
		// In add mode only the title and the passed number are filled; edit mode also fills the
		// name and loads the face.
		if (contact == null) {
			// 创建
			views.titleText.setText(getString(R.string.add_contact));
			views.numberText.setText(phoneNumber);
		} else {
			// 编辑
			views.titleText.setText(getString(R.string.edit_contact));
			views.nameText.setText(this.contact.name);
			views.numberText.setText(this.contact.phoneNumber.number);
			loadContactFace();
		}

		// 头像点击事件
		views.faceImage.setOnClickListener(faceClickListener);

		// 设置动作
		views.actionButton.setOnClickListener(actionClickListener);
		views.deleteButton.setOnClickListener(deleteClickListener);

		// 编辑
		views.nameText.setOnClickListener(nameClickListener);
		views.numberText.setOnClickListener(numberClickListener);

		views.contentLayout.setOnLayoutChangedCallback(layoutChangedCallback);
	}

	/**
	 * 装载联系人头像
	 */
	private void loadContactFace() {
		// With no contact there is no face to fetch, so the default drawable is shown.
		if (contact == null) {
			views.faceImage.setImageResource(R.drawable.miui_ico_def_face);

			return;
		}
		// Asks getFace for a bitmap first; a null result starts loadFace with a watcher bound to
		// this activity and shows the default drawable until that load reports back.
		Bitmap bitmap = FaceImageLoader.getInstance().getFace(BizManager.getInstance().getRemoteId(),
				this.contact.photoId, this.contact.phoneNumber.number, true);
		if (bitmap == null) {
			FaceImageLoader.getInstance().loadFace(BizManager.getInstance().getRemoteId(), this.contact.photoId,
					this.contact.phoneNumber.number, new EditContactFaceLoadWatcher(this));
			views.faceImage.setImageResource(R.drawable.miui_ico_def_face);
		} else {
			views.faceImage.setImageBitmap(bitmap);
		}
	}

	private String imageFilePath;

	/**
	 * Set only after a final image file decodes, in request code 3.
	 */
	String imagePath;

	/**
	 * 开启照相机
	 */
	final void startCamera() {
		// The camera result carries no path, so the target path is kept in imageFilePath for the
		// code 1 or 6 branch to read.
		String fileNamePrefix = BitmapUtil.getImageFileName(1);
		imageFilePath = FileNameUtils.getImageDir() + fileNamePrefix;
		BitmapUtil.takePhoto(this, imageFilePath);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onActivityResult find the photo even if the activity was recreated while the camera
		// was open.
		outState.putString("image_file_path", imageFilePath);
	}

	/**
	 * 开启相册
	 */
	final void startGallery() {
		BitmapUtil.pickImage(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.debug("onActivityResult, resultCode=" + resultCode + " requestCode="
				+ requestCode);

		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored; each handled request code is one step of the
		// face pipeline.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Codes 1 and 6 send the camera file at imageFilePath to cropImage with the ImageSize
			// width and height at quality 80.
			case 1:
			case 6:
			{
				ImageRequest imageRequest = new ImageRequest();
				imageRequest.context = this;
				imageRequest.path = imageFilePath;
				imageRequest.mode = 1;
				imageRequest.quality = 80;
				imageRequest.width = ImageSize.getWidth();
				imageRequest.height = ImageSize.getHeight();
				BitmapUtil.cropImage(imageRequest);
			}
				break;
			// Code 2 is a gallery pick: checkImageUri sorts it into an error toast, a crop step
			// via startCrop, or a direct scale to 1000 by 1000.
			case 2: {
				if (data == null) {
					logger.debug("onActivityResult, data is null");
					return;
				}
				Uri imageUri = data.getData();
				String imageUriStr = imageUri.toString();
				logger.debug("onActivityResult, uri=" + imageUriStr);

				int checkRet = BitmapUtil.checkImageUri(this, imageUriStr);
				switch (checkRet) {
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
					BitmapUtil.startCrop(this, imageUriStr);
					break;
				case BitmapUtil.IMAGE_SQUARE: {
					ImageRequest imageRequest = new ImageRequest();
					imageRequest.context = this;
					imageRequest.path = imageUriStr;
					imageRequest.mode = 1;
					imageRequest.quality = 80;
					imageRequest.width = 1000;
					imageRequest.height = 1000;
					BitmapUtil.scaleImage(imageRequest);
				}
					break;
				}
				break;
			}
			// Code 3 carries the finished image under extra_compounded_image_path; this local
			// shadows the camera-path field.
			case 3: {
				String imageFilePath = data.getStringExtra(
						"extra_compounded_image_path");
				try {
					logger.debug("imagePath=" + imageFilePath);
					Bitmap bitmap = BitmapUtils.decodeFile(imageFilePath);
					// A file that fails to decode shows the failure toast and leaves the current
					// face unchanged.
					if (bitmap != null) {
						this.imagePath = imageFilePath;

						Bitmap faceBitmap = null;
						// An existing contact gets the file's bytes through setFace and then
						// re-reads its face with getFace; a new contact only gets a preview made
						// by toFaceBitmap.
						if (contact != null) {
							byte[] byteArray = AudioFileUtils.readBytes(imageFilePath);
							if (byteArray != null) {
								BizManager.getInstance().getContactManager().setFace(contact, byteArray);
							}
							faceBitmap = FaceImageLoader.getInstance().getFace(BizManager.getInstance().getRemoteId(),
									contact.photoId, contact.phoneNumber.number, true);
						} else {
							// 新联系人只在本地预览头像
							faceBitmap = FaceImageLoader.getInstance().toFaceBitmap(bitmap);
							// The decoded bitmap is recycled only when toFaceBitmap returned a
							// bitmap.
							if (faceBitmap != null) {
								bitmap.recycle();
							}
						}

						views.faceImage.setImageBitmap(
								faceBitmap);
					} else {
						ToastUtil.show(getString(R.string.set_contact_face_failed));
					}
				} catch (Exception e) {
					// Any failure while reading or storing the face is logged and a toast is
					// shown.
					logger.debug("getBitmapByLocalPath Error=" + e);
					ToastUtil.show(getString(R.string.set_contact_face_failed));
				}
				logger.debug("imagePath = " + imageFilePath);
				break;
			}
			// Code 5 carries the cropped image under extra_image_uri and passes it to
			// compressImage at 1000 by 1000, quality 80.
			case 5: {
				String cropImageFilePath = data.getStringExtra("extra_image_uri");

				ImageRequest imageRequest = new ImageRequest();
				imageRequest.context = this;
				imageRequest.path = cropImageFilePath;
				imageRequest.mode = 1;
				imageRequest.quality = 80;
				imageRequest.width = 1000;
				imageRequest.height = 1000;
				BitmapUtil.compressImage(imageRequest);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * 入口
	 * 
	 * @param context
	 * @param phoneNumber
	 */
	public static void launch(Context context, String phoneNumber) {
		Intent intent = new Intent(context, RemoteEditContactInfoActivity.class);
		// If an instance already sits in the task, the activities above it are cleared and that
		// instance receives the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("extra_phonenumber", phoneNumber);
		context.startActivity(intent);
	}
}
