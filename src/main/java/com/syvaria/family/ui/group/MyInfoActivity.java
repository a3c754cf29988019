/*
 * Shows and edits the profile of the user whose id arrives in the "user_id" extra: name, mobile
 * number and head image. onCreate picks a layout by AppConfig.useV3Layout, reads the id, finds the
 * views and fills them from QunBizManager's cached user, wires listeners, then asks QunBizManager
 * to refresh that one user. A new head image flows through onActivityResult: camera, gallery and
 * URI results are cropped to 1000 by 1000, and the finished file from request 3 is decoded, shown
 * and uploaded. A name returned with request 4 is saved through AccountBiz.updateMyInfo. A login
 * watcher is added to AccountBiz during setup and removed in onDestroy.
 */
package com.syvaria.family.ui.group;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.AppConfig;
import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.IMyLoginBizWatcher;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.model.ImageRequest;
import com.syvaria.family.helper.BitmapUtil;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.image.BitmapCache;
import com.syvaria.family.image.ImageLoader;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.camera.CameraActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.ui.widget.TitleBar;
import com.syvaria.family.util.BitmapUtils;
import com.syvaria.family.util.Logger;

import java.util.Arrays;

public class MyInfoActivity extends BaseActivity {

	static final Logger logger = Logger.getLogger("MyInfoActivity");

	/**
	 * Defaults to 0 when the extra is missing; fillUserInfo and the refresh use the value as
	 * given.
	 */
	long userId;

	private TitleBar titleBar;
	EditText nameEdit = null;
	private TextView mobileText;
	private IMyLoginBizWatcher loginWatcher = null;
	private View okButton = null;
	private View cancelButton = null;
	View buttonLayout = null;
	View focusLayout = null;
	ImageView headImage = null;
	/**
	 * Built with this activity when the object is constructed, and attached to the head image in
	 * initViews.
	 */
	private View.OnClickListener headClickListener = new HeadClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (AppConfig.useV3Layout) {
			super.setContentView(R.layout.act_my_info_3);
		} else {
			super.setContentView(R.layout.act_my_info);
		}

		// Order matters here. The id must be read before initTitle, whose chain ends in
		// fillUserInfo, and initListeners needs the views that initViews finds.
		readUserId();
		initTitle();
		initListeners();

		// Only this user is refreshed, and no callback is passed; until then the screen shows
		// whatever the cache held.
		QunBizManager.getInstance().refreshUsers(Arrays.asList(new Long[]{userId}), null);
	}

	private void readUserId() {
		userId = getIntent().getLongExtra("user_id", 0);
	}

	private void initTitle() {
		titleBar = new TitleBar(super.getWindow().getDecorView());
		titleBar.setTitle(R.string.my_info);

		// initViews runs from here, after the title bar is set up, and ends by calling
		// fillUserInfo.
		initViews();
	}
	
	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.text_my_info_name);
		headImage = (ImageView) findViewById(R.id.image_my_info_head);
		headImage.setOnClickListener(headClickListener);
		mobileText = (TextView) findViewById(R.id.text_my_info_mobile);

		okButton = findViewById(R.id.btn_ok);
		cancelButton = findViewById(R.id.btn_cancel);
		buttonLayout = findViewById(R.id.layout_btns);

		focusLayout = findViewById(R.id.linearLayout_focus);

		fillUserInfo();
	}

	private void initListeners() {
		nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
		okButton.setOnClickListener(new OkClickListener(this));
		ViewUtils.setTouchFeedback(okButton, null);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		ViewUtils.setTouchFeedback(cancelButton, null);

		loginWatcher = new ActionClickListener(this);
		AccountBiz.getInstance().addWatcher(loginWatcher);
	}

	@Override
	protected void onResume() {
		super.onResume();
		logger.debug("onResume");
	}

	/**
	 * Reads the user from QunBizManager's cache. With no cached user, the name and mobile are left
	 * untouched and the default face is shown. With a head URL, a cached bitmap is shown directly.
	 * Otherwise the default face stands in while ImageLoader fetches the image, and the callback
	 * gets the URL and the target view.
	 */
	final void fillUserInfo() {
		ContactInfo contact = QunBizManager.getInstance().getUser(userId);
		if (contact != null) {
			nameEdit.setText(contact.name);
			mobileText.setText(contact.mobile);
		}

		if (contact != null && contact.headUrl != null && contact.headUrl.length() > 0) {
			Bitmap headBitmap = BitmapCache.get(contact.headUrl);
			if (headBitmap == null) {
				headImage.setImageResource(R.drawable.ico_def_contact_face);
				loadHeadImage(contact.headUrl, headImage);
			} else {
				headImage.setImageBitmap(headBitmap);
			}
		} else {
			headImage.setImageResource(R.drawable.ico_def_contact_face);
		}
	}

	private void loadHeadImage(String url, ImageView headImage) {
		ImageLoader.getInstance().load(url, new LoadHeadCallback(this, url,
				headImage));
	}

	private String cameraImagePath;

	final void openCamera() {
		CameraActivity.launch(this);
	}

	final void pickImage() {
		BitmapUtil.pickImage(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.debug("onActivityResult, resultCode=" + resultCode + " requestCode="
				+ requestCode);
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// Request 1 crops the camera result from cameraImagePath with the same settings as
		// requests 2 and 5: mode 1, quality 80, 1000 by 1000.
		case 1: {
			ImageRequest imageReq = new ImageRequest();
			imageReq.activity = this;
			imageReq.path = cameraImagePath;
			imageReq.mode = 1;
			imageReq.quality = 80;
			imageReq.width = 1000;
			imageReq.height = 1000;
			BitmapUtil.cropImage(imageReq);
			break;
		}
		// Request 2 is a gallery pick; the content URI string is checked before anything is
		// cropped.
		case 2: {
			if (data == null) {
				logger.debug("onActivityResult, data is null");
				return;
			}

			String imagePath = data.getData().toString();
			logger.debug("onActivityResult, uri=" + imagePath);

			// status of the picked image decides how it is handled
			switch (BitmapUtil
					.checkImageSource(this, imagePath)) {
			case BitmapUtil.IMAGE_ERROR:
				ToastUtil.show(UiUtils.getString(R.string.unknown_error));
				break;
			case BitmapUtil.IMAGE_NOT_FOUND:
				ToastUtil.show(UiUtils.getString(R.string.file_address_error));
				break;
			case BitmapUtil.IMAGE_UNSUPPORTED:
				ToastUtil.show(UiUtils.getString(R.string.unsupported_file_type));
				break;
			// Images that need a crop go through startCrop with the URI, while square ones go
			// straight to cropImage with the fixed settings.
			case BitmapUtil.IMAGE_NEEDS_CROP:
				BitmapUtil.startCrop(this, imagePath);
				break;
			case BitmapUtil.IMAGE_SQUARE: {
				ImageRequest imageReq = new ImageRequest();
				imageReq.activity = this;
				imageReq.path = imagePath;
				imageReq.mode = 1;
				imageReq.quality = 80;
				imageReq.width = 1000;
				imageReq.height = 1000;
				BitmapUtil.cropImage(imageReq);
				break;
			}
			default:
				break;
			}
			break;
		}
		// Request 3 carries the path of the finished image in "extra_compounded_image_path".
		case 3: {
			String compoundedImagePath = data.getStringExtra("extra_compounded_image_path");

			// The head image is shown and the upload is started only when the file decodes to a
			// bitmap. A decode exception is logged and shows the same toast as a failed decode.
			try {
				Bitmap image = BitmapUtils.decodeFile(compoundedImagePath);
				if (image != null) {
					headImage.setImageBitmap(image);

					// The new image is shown before the upload starts, and the upload callback
					// receives only this activity.
					AccountBiz.getInstance().uploadHeadImage(compoundedImagePath, new ImageUploadCallback(this));

				} else {
					ToastUtil.show(getString(R.string.set_contact_face_failed));
				}
			} catch (Exception e) {
				logger.debug("getBitmapByLocalPath Error=" + e);
				ToastUtil.show(getString(R.string.set_contact_face_failed));
			}

			logger.debug("imagePath = " + compoundedImagePath);
			break;
		}
		// Request 4 saves the returned name; an empty or missing text is ignored, so no update is
		// sent.
		case 4: {
			if (data != null) {
				String text = data.getStringExtra("extra_text");
				if (text != null && text.length() > 0)
					saveNickname(text);
			}
			break;
		}
		// Request 5 carries a URI string in "extra_image_uri" and crops it with the same settings
		// as the other sources.
		case 5:
		{
			String imageUri = data.getStringExtra("extra_image_uri");
			ImageRequest imageReq = new ImageRequest();
			imageReq.activity = this;
			imageReq.path = imageUri;
			imageReq.mode = 1;
			imageReq.quality = 80;
			imageReq.width = 1000;
			imageReq.height = 1000;
			BitmapUtil.cropImage(imageReq);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Each call shows its own dialog and passes it, together with the name, to
	 * SaveNicknameCallback. Only the name is set on the ContactInfo sent to updateMyInfo; its
	 * other fields keep their defaults.
	 */
	final void saveNickname(final String name) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(getString(R.string.please_wait));
		dialog.show();

		ContactInfo contact = new ContactInfo();
		contact.name = name;
		AccountBiz.getInstance().updateMyInfo(contact,
				new SaveNicknameCallback(this, dialog, name));
	}

	@Override
	public void onDestroy() {
		// This pairs with addWatcher in initListeners, so the watcher does not stay registered
		// after the activity is gone.
		AccountBiz.getInstance().removeWatcher(loginWatcher);
		super.onDestroy();
	}

	/**
	 * The id is stored under "user_id", the key that readUserId reads back.
	 */
	public static void start(Context context, long userId) {
		Intent intent = new Intent(context, MyInfoActivity.class);
		intent.putExtra("user_id", userId);
		context.startActivity(intent);
	}
}
