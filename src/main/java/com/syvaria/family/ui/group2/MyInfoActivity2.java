/*
 * Shows a user's name, mobile and head image, and lets the user change the name and the head
 * image. A change is sent to the contact record when infoType is 1, and to the own account for any
 * other value. onCreate reads the user id and type from the intent and fills the views from cached
 * contact info. It then wires the buttons and a login watcher, and asks QunBizManager to refresh
 * that contact. A new head image arrives through onActivityResult, where several request codes
 * lead into a crop step and code 3 carries the final image path, which is shown and uploaded. The
 * login watcher is added in setupListeners and removed in onDestroy, and it closes the screen on
 * logout or kick-off.
 */
package com.syvaria.family.ui.group2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.AccountBiz;
import com.syvaria.family.biz.BusinessCallbackAdapter;
import com.syvaria.family.biz.IBusinessCallback;
import com.syvaria.family.biz.IMyLoginBizWatcher;
import com.syvaria.family.biz.QunBizManager;
import com.syvaria.family.helper.BitmapUtil;
import com.syvaria.family.helper.ToastUtil;
import com.syvaria.family.image.BitmapCache;
import com.syvaria.family.image.ImageLoader;
import com.syvaria.family.model.ContactInfo;
import com.syvaria.family.model.ImageRequest;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.camera.CameraActivity;
import com.syvaria.family.ui.util.UiUtils;
import com.syvaria.family.util.BitmapUtils;
import com.syvaria.family.util.Logger;

import java.util.Arrays;

public class MyInfoActivity2 extends BaseActivity2 {
	static final Logger logger = Logger.getLogger("MyInfoActivity2");
	/**
	 * Read from the "user_id" extra; it is 0 when the extra is missing.
	 */
	long userId;
	/**
	 * A value of 1 routes name and face updates through QunBizManager for this contact; any other
	 * value routes them through AccountBiz for the own account.
	 */
	int infoType;
	EditText nameEdit = null;
	/**
	 * Image path used for the crop request when a result with request code 1 arrives.
	 */
	private String headImagePath;
	private Button editHeadButton;
	private TextView mobileText;

	private IMyLoginBizWatcher loginWatcher = null;
	
	private View okButton = null;
	private View cancelButton = null;
	private View saveButton = null;
	View buttonLayout = null;
	View focusLayout = null;

	ImageView headImage = null;
	/**
	 * Shared by the head image and the edit button, so tapping either one opens the camera screen.
	 */
	private View.OnClickListener headClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			openCamera();
		}

	};

	/**
	 * The extra keys must match the ones read in loadIntentExtras.
	 */
	public static Intent createIntent(Context context, long userId, int infoType) {
		Intent intent = new Intent(context, MyInfoActivity2.class);
		intent.putExtra("user_id", userId);
		intent.putExtra("extra_type", infoType);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.act_my_info2);
		loadIntentExtras();
		initViews();
		setupListeners();
		// The views were already filled from the cached entry during findViews, so this refresh is
		// requested after the first display; passing null means no result is handled here.
		QunBizManager.getInstance().refreshContactInfos(Arrays.asList(userId), null);
	}

	private void loadIntentExtras() {
		userId = getIntent().getLongExtra("user_id", 0L);
		infoType = getIntent().getIntExtra("extra_type", 0);
	}

	private void initViews() {
		findViews();
	}

	private void findViews() {
		nameEdit = (EditText) findViewById(R.id.text_my_info_name);

		headImage = (ImageView) findViewById(R.id.image_my_info_head);
		headImage.setOnClickListener(headClickListener);

		editHeadButton = (Button) findViewById(R.id.btn_edit_head);
		editHeadButton.setOnClickListener(headClickListener);

		mobileText = (TextView) findViewById(R.id.text_my_info_mobile);

		saveButton = findViewById(R.id.btn_save);
		okButton = findViewById(R.id.btn_ok);
		cancelButton = findViewById(R.id.btn_cancel);
		buttonLayout = findViewById(R.id.layout_btns);
		focusLayout = findViewById(R.id.linearLayout_focus);
		// Runs last because it writes into nameEdit, mobileText and headImage, which must already
		// be looked up.
		showUserInfo();
	}

	private void setupListeners() {
		final View.OnClickListener saveClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String nickname = nameEdit.getText().toString();
				// An empty name is ignored without any message.
				if (nickname.length() > 0) {
					saveNickname(nickname);
				}
			}
			
			
		};
		// The ok and save buttons share one listener, so they behave the same way.
		okButton.setOnClickListener(saveClickListener);
		saveButton.setOnClickListener(saveClickListener);
		
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		loginWatcher = new IMyLoginBizWatcher() {

			@Override
			public void onLogout() {
				finish();
			}

			@Override
			public void onLoginTaskStateChanged() {
			}

			@Override
			public void onLoginSucceed() {
			}

			@Override
			public void onLoginFailed() {
			}

			@Override
			public void onFinishLogin(boolean ownerIsDynamic) {
			}

			@Override
			public void doAccountKickOff() {
				finish();
			}

			@Override
			public void setLoginSecretKey(String secretKey) {
			}

			@Override
			public void onStartLogin() {
			}
		};

		// Paired with removeWatcher in onDestroy.
		AccountBiz.getInstance().addWatcher(loginWatcher);
	}

	@Override
	protected void onResume() {
		super.onResume();
		logger.debug("onResume");
	}

	/**
	 * If no cached contact exists, the views keep their layout defaults. A cached bitmap for
	 * headUrl is shown at once. Otherwise the default head is shown first and replaced when the
	 * asynchronous load finishes. A null or empty headUrl shows only the default head.
	 */
	final void showUserInfo() {
		ContactInfo contactQunInfo = QunBizManager.getInstance().getContactInfo(userId);
		if (contactQunInfo != null) {
			nameEdit.setText(contactQunInfo.name);
			mobileText.setText(contactQunInfo.mobile);

			if (contactQunInfo.headUrl != null && contactQunInfo.headUrl.length() > 0) {
				Bitmap bitmap = BitmapCache.get(contactQunInfo.headUrl);
				if (bitmap == null) {
					headImage.setImageResource(R.drawable.ico_chat_def_head_big2);
					loadHeadImage(contactQunInfo.headUrl, headImage);
				} else {
					headImage.setImageBitmap(bitmap);
				}
			} else {
				headImage
						.setImageResource(R.drawable.ico_chat_def_head_big2);
			}
		}
	}

	private void loadHeadImage(String headUrl, ImageView imageView) {
		ImageLoader.getInstance().load(headUrl,
				new ImageAuthLoadingListener(this, headUrl, imageView));
	}

	final void openCamera() {
		CameraActivity.launch(MyInfoActivity2.this);
	}


	final void pickImage() {
		BitmapUtil.pickImage(MyInfoActivity2.this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.debug("onActivityResult, resultCode=" + resultCode + " requestCode="
				+ requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result is ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		// A picked image arrives as a content URI, and checkImageSource decides whether it can be
		// used, needs a crop screen, or can be cropped directly.
		case 2:
			if (data == null) {
				logger.debug("onActivityResult, data is null");
				return;
			}

			String originPhoto = data.getData().toString();
			logger.debug("onActivityResult, uri=" + originPhoto);

			final int assembleResult = BitmapUtil.checkImageSource(this,
					originPhoto);
			switch (assembleResult) {
			case BitmapUtil.IMAGE_ERROR:
				ToastUtil
						.showLong(UiUtils.getString(R.string.unknown_error));
				break;
			case BitmapUtil.IMAGE_NOT_FOUND:
				ToastUtil
						.showLong(UiUtils.getString(R.string.file_address_error));
				break;
			case BitmapUtil.IMAGE_UNSUPPORTED:
				ToastUtil
						.showLong(UiUtils.getString(R.string.unsupported_file_type));
				break;
			case BitmapUtil.IMAGE_NEEDS_CROP:
				BitmapUtil.startCrop(MyInfoActivity2.this, originPhoto);
				break;
			case BitmapUtil.IMAGE_SQUARE:
				// Uses the same crop parameters as the other crop paths: mode 1, quality 80, and
				// at most 1000 by 1000.
				final ImageRequest cropRequest = new ImageRequest();
				cropRequest.activity = this;
				cropRequest.imagePath = originPhoto;
				cropRequest.mode = 1;
				cropRequest.quality = 80;
				cropRequest.maxWidth = 1000;
				cropRequest.maxHeight = 1000;
				BitmapUtil.cropImage(cropRequest);
				break;
			default:
				break;
			}
			break;

		case 1:

			final ImageRequest request = new ImageRequest();
			request.activity = this;
			request.imagePath = headImagePath;
			request.mode = 1;
			request.quality = 80;
			request.maxWidth = 1000;
			request.maxHeight = 1000;
			BitmapUtil.cropImage(request);
			break;
		// The final image path arrives here. The file is decoded first, so an unreadable image is
		// never uploaded. The bitmap is posted to the main handler for display, and the upload
		// then starts with a callback that shows a success or failure toast.
		case 3:

			String imagePath = data.getStringExtra("extra_compounded_image_path");

			try {
				final Bitmap bitmap = BitmapUtils.decodeFile(imagePath);
				if (bitmap != null) {
					MyApplication.mainHandler.post(new Runnable() {

						@Override
						public void run() {
							headImage.setImageBitmap(bitmap);
						}

					});
					
					IBusinessCallback callback = new BusinessCallbackAdapter() {

						@Override
						public void onBizResult(int stateCode,
								int resultCode, Object result) {

							if (resultCode == BIZ_RESULT_SUCCESS) {
								ToastUtil
										.show(UiUtils.getString(R.string.set_contact_face_success));
							} else {
								ToastUtil
										.showLong(UiUtils.getString(R.string.set_contact_face_failed));
							}

						}

					};
					
					// A value of 1 sets the face of the contact userId; any other value sets the
					// face of the own account.
					if(infoType == 1)
					{
						QunBizManager.getInstance().setContactFace(userId, imagePath, callback);
					}
					else
					{
						AccountBiz.getInstance().setFace(
								imagePath, callback);
					}
					
				} else {
					
					// A decode that returns null gives a failure toast, and no upload starts.
					ToastUtil.showLong(getString(R.string.set_contact_face_failed));
					
				}
			} catch (Exception e) {
				// A thrown exception is only logged, so the user sees no message in that case.
				logger.debug("getBitmapByLocalPath Error=" + e);
			}
			logger.debug("imagePath = " + imagePath);
			break;
		case 4:
			// A text result in "extra_text" is saved only when it is present and not empty.
			if (data != null) {
				final String nickname = data
						.getStringExtra("extra_text");
				if (nickname != null && nickname.length() > 0) {
					saveNickname(nickname);
				}
			}
			break;
		case 5:
			// The image to crop arrives as a URI string in "extra_image_uri".
			String imageUri = data.getStringExtra("extra_image_uri");
			ImageRequest cr = new ImageRequest();
			cr.activity = this;
			cr.imagePath = imageUri;
			cr.mode = 1;
			cr.quality = 80;
			cr.maxWidth = 1000;
			cr.maxHeight = 1000;
			BitmapUtil.cropImage(cr);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a wait dialog, then sends a ContactInfo with only name set. The dialog is attached to
	 * the parent activity when this screen is hosted inside one. The callback always dismisses the
	 * dialog. On success it writes the name back into nameEdit; otherwise it shows a failure
	 * toast.
	 */
	private void saveNickname(final String nickname) {
		final ProgressDialog dialog = new ProgressDialog(getParent() != null ? getParent() : this);
		dialog.setMessage(getString(R.string.please_wait));
		dialog.show();

		ContactInfo cInfo = new ContactInfo();
		cInfo.name = nickname;

		IBusinessCallback callback = new BusinessCallbackAdapter() {

			@Override
			public void onBizResult(int stateCode,
					int resultCode, Object result) {
				dialog.dismiss();
				if (BIZ_RESULT_SUCCESS == resultCode) {
					nameEdit.setText(nickname);
					ToastUtil.show(getString(R.string.set_nick_ok_prompt));
				} else {
					ToastUtil.showLong(getString(R.string.set_nick_fail_prompt));
				}
			}
		};
		if(infoType == 1)
		{
			QunBizManager.getInstance().updateContactInfo(userId, cInfo, callback);
		}
		else
		{
			AccountBiz.getInstance().updateInfo(cInfo, callback);
		}
	}

	@Override
	public void onDestroy() {
		
		// The watcher is removed before super.onDestroy, so a later logout does not call finish on
		// this screen.
		AccountBiz.getInstance().removeWatcher(loginWatcher);
		super.onDestroy();
	}
}
