/*
 * Shows one contact's details for a phone number passed in the intent, with call, contact, screen
 * and delete buttons and an options menu. onCreate finishes at once when the number is empty.
 * Otherwise it registers a ContactManager watcher, resolves the contact in loadContact and fills
 * the views in bindViews; reload repeats those two steps. contact stays null for a number with no
 * match, and the screen button and the menu items depend on that.
 */
package com.syvaria.family.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.biz.IContactBizWatcher;
import com.syvaria.family.biz.SmsDraftManager;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.binding.ContactInfoBinding;
import com.syvaria.family.ui.util.DeleteContactDialog;
import com.syvaria.family.util.ImageCache;
import com.syvaria.family.util.NotificationText;
import com.syvaria.family.util.StringUtil;
import com.syvaria.family.util.TelephonyUtil;
import com.syvaria.family.util.Logger;
import com.syvaria.family.helper.ViewUtils;

public class ContactInfoActivity extends BaseActivity {
	private static final Logger LOG = Logger.getLogger("ContactInfoActivity");
	private long contactId;
	String phoneNumber;
	ContactInfo2 contact;
	ContactInfoBinding binding;
	private View.OnClickListener callClickListener = new ContactInfoCallClickListener(this);
	private View.OnClickListener contactClickListener = new ContactInfoContactClickListener(this);
	private View.OnClickListener screenClickListener = new ContactInfoScreenClickListener(this);
	View.OnClickListener smsClickListener = new ContactInfoSmsClickListener(this);
	View.OnClickListener editClickListener = new ContactInfoEditClickListener(this);
	private View.OnClickListener deleteClickListener = new ContactInfoDeleteClickListener(this);
	private IContactBizWatcher contactWatcher = new ContactInfoWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.miui_act_contact);

		
		this.phoneNumber = getIntent().getStringExtra("extra_phonenumber");
		// A missing id defaults to 0, which loadContact treats as no id because it looks up only
		// positive ids.
		this.contactId = getIntent().getLongExtra("extra_contactid", 0);
		LOG.debug("onCreate phoneNumber=" + this.phoneNumber);
		if (StringUtil.isEmpty(this.phoneNumber)) {
			finish();
		} else {
			ContactManager.getInstance().addWatcher(this.contactWatcher);
			loadContact();
			bindViews();
		}
	}

	@Override
	public void onDestroy() {
		LOG.debug("onDestroy");
		ContactManager.getInstance().removeWatcher(this.contactWatcher);
		super.onDestroy();
	}

	private void loadContact() {
		
		// The binding is rebuilt on every load, so reload also renews every view reference.
		this.binding = new ContactInfoBinding(getWindow().getDecorView());
		
		this.contact = null;
		if (this.contactId > 0) {
			this.contact = ContactManager.getInstance().getContactById(this.contactId);
		}
		// fall back to a lookup by number when the id is missing or points to another number
		if ((this.contact == null) || (!this.contact.phoneNumber.number.equals(this.phoneNumber))){
			this.contact = ContactManager.getInstance().getContactByNumber(PhoneNumber.parse(this.phoneNumber));
		}
		// Adopts the stored number, so the views, the avatar lookup and the edit screen use the
		// contact's form of the number rather than the raw extra.
		if (this.contact != null)this.phoneNumber = this.contact.phoneNumber.number;
	}

	private void bindViews() {
		this.binding.nameView.setText(NotificationText.getDisplayName(this.contact, this.phoneNumber));
		this.binding.nameView.getPaint().setFakeBoldText(true);

		// When contact is non-null, phoneNumber was already set to the contact's number, so both
		// branches show the same text.
		this.binding.numberView.setText(this.contact == null ? this.phoneNumber : this.contact.phoneNumber.number);

		this.binding.contactButton.setOnClickListener(this.contactClickListener);
		ViewUtils.setTouchFeedback(this.binding.contactButton, null);

		this.binding.screenButton.setOnClickListener(this.screenClickListener);

		this.binding.deleteButton.setOnClickListener(this.deleteClickListener);
		ViewUtils.setTouchFeedback(this.binding.screenButton, null);
		ViewUtils.setTouchFeedback(this.binding.deleteButton, null);


		// The avatar is looked up by number; with no cached bitmap, the default avatar view is
		// shown with the default cover image.
		Bitmap avatar = ImageCache.getInstance().getAvatar(this.phoneNumber);
		if (avatar != null) {
			this.binding.defaultAvatarView.setVisibility(View.GONE);
			this.binding.avatarView.setImageBitmap(avatar);
		} else {
			this.binding.defaultAvatarView.setVisibility(View.VISIBLE);
			this.binding.avatarView.setImageResource(R.drawable.miui_ico_def_cover);
		}
		// The screen button appears only for a known contact, and its label flips on whether
		// SmsDraftManager reports that contact and number as on screen.
		if (this.contact != null) {
			this.binding.screenButton.setVisibility(View.VISIBLE);
			if (SmsDraftManager.getInstance().isOnScreen(this.contact.id, this.contact.phoneNumber.number)) {
				this.binding.screenButton.setText(R.string.delete_to_screen);
			} else {
				this.binding.screenButton.setText(R.string.insert_to_screen);
			}
		} else {
			this.binding.screenButton.setVisibility(View.GONE);
		}
		// Restricted numbers get no delete button.
		if (TelephonyUtil.isRestrictedNumber(this.phoneNumber)) {
			this.binding.deleteButton.setVisibility(View.GONE);
		} else {
			this.binding.deleteButton.setVisibility(View.VISIBLE);
		}
		this.binding.callButton.setOnClickListener(this.callClickListener);
		ViewUtils.setTouchFeedback(this.binding.callButton, null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids: 3 adds a contact for an unknown number, 2 edits and 4 deletes a known one;
		// onOptionsItemSelected handles 3 and 2 the same way.
		if (this.contact == null) {
			menu.add(0, 3, 3, getString(R.string.add_contacter));
		}
		else {
			menu.add(0, 2, 2, getString(R.string.edit_contacter));
			menu.add(0, 4, 4, getString(R.string.delete_contacter));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 3: 
		case 2: 
			// Adding and editing both open EditContactInfoActivity with the current number.
			EditContactInfoActivity.start(this, this.phoneNumber);
			break;
		case 4: 
			// Item 4 is added only when contact is non-null, so the dialog receives a resolved
			// contact.
			confirmDelete(this.contact);
		}

		return false;
	}

	private void confirmDelete(ContactInfo2 contact) {
		DeleteContactDialog.show(this, contact, new ContactDeleteCallback(this));
	}


	final void reload() {
		loadContact();
		bindViews();
	}

	public static void start(Context context, String phoneNumber, long contactId) {
		Intent intent = new Intent(context, ContactInfoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// CLEAR_TOP brings an instance already in the task to the top instead of stacking another.
		intent.putExtra("extra_phonenumber", phoneNumber);
		intent.putExtra("extra_contactid", contactId);
		context.startActivity(intent);
	}
}
