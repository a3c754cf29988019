package com.syvaria.home.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.home.biz.model.ItemInfo;
import com.syvaria.home.biz.model.LauncherContactInfo;
import com.syvaria.home.foundation.ContactBgManager;
import com.syvaria.home.launcher.util.ContactPhotoUtil;
import com.syvaria.library.tools.LangUtil;

import java.io.InputStream;

/**
 * A contact on the contact screen: photo, name and its own background colour. A tap opens the
 * contact.
 */
public class ScreenContactIco extends ItemIcon implements View.OnClickListener {

	static final String CONTACT_ACTIVITY = "com.syvaria.contact.ui.ContactActivity";
	static final String EXTRA_FROM_HOME = "extra_from_home";

	private View mLayoutContactFaceBar;
	private ImageView mImageContactFace;
	private TextView mTextContactName;

	public ScreenContactIco(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLayoutContactFaceBar = findViewById(R.id.layout_contact_face_bar);
		mImageContactFace = (ImageView) findViewById(R.id.image_contact_face);
		mTextContactName = (TextView) findViewById(R.id.text_contact_name);
		setOnClickListener(this);
	}

	@Override
	public void updateInfo(ItemInfo itemInfo) {
		if (!(itemInfo instanceof LauncherContactInfo)) {
			return;
		}
		LauncherContactInfo info = (LauncherContactInfo) itemInfo;
		setTag(info);
		if (mTextContactName != null && info.contactName != null) {
			mTextContactName.setText(info.contactName);
		}
		if (mLayoutContactFaceBar != null) {
			mLayoutContactFaceBar.setBackgroundResource(
					ContactBgManager.getInstance().getBgResIdByContactInfo(info));
		}
		if (mImageContactFace != null && info.contactId > 0) {
			InputStream is = ContactPhotoUtil.openContactPhotoInputStream(getContext(),
					info.contactId, true);
			if (is != null) {
				try {
					Bitmap photo = BitmapFactory.decodeStream(is);
					if (photo != null) {
						mImageContactFace.setImageBitmap(photo);
					}
				} finally {
					LangUtil.closeObject(is);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		LauncherContactInfo info = (LauncherContactInfo) getTag();
		if (info == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(getContext(), CONTACT_ACTIVITY);
		intent.putExtra("extra_contact_id", info.contactId);
		intent.putExtra("extra_phone_number",
				info.contactPhone == null ? null : info.contactPhone.toString());
		intent.putExtra(EXTRA_FROM_HOME, true);
		startActivity(getContext(), intent);
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}
}
