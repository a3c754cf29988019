/*
 * Shows a remote contact's details for a phone number given in the intent. onCreate finishes when
 * BizManager is IDLE or the number is empty. Otherwise it registers a watcher, then loadContact
 * resolves the contact and bindViews fills the name, number, avatar and buttons. reload repeats
 * the same two steps. The options menu offers add when no contact exists and edit or delete when
 * one does, all through the shared contact and phoneNumber fields.
 */
package com.syvaria.family.ui.remoting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.syvaria.family.R;
import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.IRemoteChildBizWatcher;
import com.syvaria.family.biz.face.FaceImageLoader;
import com.syvaria.family.helper.ViewUtils;
import com.syvaria.family.model.BizState;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.ui.base.BaseActivity3;
import com.syvaria.family.ui.binding.ContactInfoBinding;
import com.syvaria.family.ui.util.DialogHelper;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.NotificationText;
import com.syvaria.family.util.StringUtil;
import com.syvaria.family.util.TelephonyUtil;

	public class RemoteContactInfoActivity extends BaseActivity3 {

		private static final Logger logger = Logger.getLogger("ContactInfoActivity");

		ContactInfoBinding binding;

		private long contactId;

		String phoneNumber;
		ContactInfo2 contact;

		private View.OnClickListener editClickListener = new EditContactClickListener(RemoteContactInfoActivity.this);

		private View.OnClickListener addClickListener = new AddContactClickListener(RemoteContactInfoActivity.this);

		private View.OnClickListener screenClickListener = new ScreenClickListener(RemoteContactInfoActivity.this);

		View.OnClickListener callClickListener = new CallClickListener(RemoteContactInfoActivity.this);

		View.OnClickListener smsClickListener = new SmsClickListener(RemoteContactInfoActivity.this);

		private View.OnClickListener deleteClickListener = new DeleteClickListener(RemoteContactInfoActivity.this);

		private IRemoteChildBizWatcher bizWatcher = new ContactInfoBizWatcher(RemoteContactInfoActivity.this);

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// The IDLE check runs before setContentView, so an idle session finishes without
			// inflating the layout.
			if (BizManager.getInstance().getState() == BizState.IDLE) {
				finish();
				return;
			}
			
			super.setContentView(R.layout.act_remote_contact_info);

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
					WindowManager.LayoutParams.FLAG_FULLSCREEN);  

			phoneNumber = getIntent().getStringExtra("extra_phonenumber");
			contactId = getIntent().getLongExtra("extra_contactid", 0);
			logger.debug("onCreate phoneNumber="+phoneNumber);
			// An empty number finishes the activity before the watcher is registered; onDestroy
			// still unregisters it.
			if (StringUtil.isEmpty(phoneNumber)) {
				finish();
				return;
			}

			BizManager.getInstance().registerWatcher(bizWatcher);

			loadContact();
			bindViews();
		}

		@Override
		public void onDestroy() {
			logger.debug("onDestroy");
			BizManager.getInstance().unregisterWatcher(bizWatcher);
			super.onDestroy();
		}



		/**
		 * A new binding is created on every call, including from reload. The contact is looked up
		 * only while the field is null, so a reload keeps the object already held. When a contact
		 * exists, phoneNumber is replaced with that contact's stored number.
		 */
		private void loadContact() {
			binding = new ContactInfoBinding(getWindow().getDecorView());

			if (contact == null) {
				contact = BizManager.getInstance().getContactManager().getContact(phoneNumber);
			}

			if (contact != null) {
				phoneNumber = contact.phoneNumber.number;
			}
		}

		private void bindViews() {
			loadAvatar();

			// NotificationText.getDisplayName receives a possibly null contact together with the
			// number.
			binding.nameView.setText(NotificationText.getDisplayName(contact,  phoneNumber));
			binding.nameView.getPaint().setFakeBoldText(true);
			binding.numberView.setText(contact == null ? phoneNumber : contact.phoneNumber.number);

			binding.addButton.setOnClickListener(addClickListener);
			ViewUtils.setTouchFeedback(binding.addButton, null);

			binding.screenButton.setOnClickListener(screenClickListener);

			binding.deleteButton.setOnClickListener(deleteClickListener);

			ViewUtils.setTouchFeedback(binding.screenButton, null);
			ViewUtils.setTouchFeedback(binding.deleteButton, null);

			// Without a contact the screen button is hidden. With one, its label depends on
			// whether the desk manager already lists this contact id and number.
			if (contact != null) {
				binding.screenButton.setVisibility(View.VISIBLE);
				if (BizManager.getInstance().getDeskManager().isOnScreen(contact.id, contact.phoneNumber.number)) {
					binding.screenButton.setText(R.string.delete_to_screen);
				} else {
					binding.screenButton.setText(R.string.insert_to_screen);
				}
			} else {
				binding.screenButton.setVisibility(View.GONE);
			}

			// Special numbers never show the delete button.
			if (TelephonyUtil.isSpecialNumber(phoneNumber)) {
				binding.deleteButton.setVisibility(View.GONE);
			} else {
				binding.deleteButton.setVisibility(View.VISIBLE);
			}

			binding.editButton.setOnClickListener(editClickListener);
			ViewUtils.setTouchFeedback(binding.editButton, null);
		}

		private void loadAvatar() {
			// On a cache hit the bitmap is shown at once. On a miss, the default cover is shown
			// while an async load runs, and AvatarLoadCallback receives the result.
			if (contact != null) {
				FaceImageLoader loader = FaceImageLoader.getInstance();
				Bitmap bmp = loader.getCachedBitmap(BizManager.getInstance().getAppContext(),
						contact.avatarPath, contact.phoneNumber.number, false);

				if (bmp == null) {
					loader.loadBitmap(BizManager.getInstance().getAppContext(), contact.avatarPath, 
							contact.phoneNumber.number, new AvatarLoadCallback(RemoteContactInfoActivity.this));
					binding.defaultAvatarView.setVisibility(View.VISIBLE);
					binding.avatarView.setImageResource(R.drawable.miui_ico_def_cover);
				} else {
					binding.defaultAvatarView.setVisibility(View.GONE);
					binding.avatarView.setImageBitmap(bmp);
				}
			} else {
				binding.defaultAvatarView.setVisibility(View.VISIBLE);
				binding.avatarView.setImageResource(R.drawable.miui_ico_def_cover);
			}
		}

		final void reload() {
			loadContact();
			bindViews();
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Item ids double as order: 3 is add (no contact), and 2 and 4 are edit and delete
			// (contact present).
			if (contact == null) {
				menu.add(0, 3, 3, getString(R.string.add_contacter));
			} else {
				menu.add(0, 2, 2, getString(R.string.edit_contacter));
				menu.add(0, 4, 4, getString(R.string.delete_contacter));
			}

			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch(item.getItemId()) {
			case 2:
			// Add and edit both open the edit screen with the current phoneNumber. Returning false
			// does not stop other handling of the item.
			case 3:
				RemoteEditContactInfoActivity.launch(RemoteContactInfoActivity.this, phoneNumber);
				break;
			case 4:
				deleteContact(contact);			
				break;
			}
			return false;
		}

		private void deleteContact(ContactInfo2 contactInfo) {
			DialogHelper.showDeleteDialog(RemoteContactInfoActivity.this, contactInfo, new DeleteConfirmCallback(RemoteContactInfoActivity.this));
		}

		/**
		 * CLEAR_TOP brings an existing instance forward instead of stacking a new one. The contact
		 * id extra is always 0.
		 */
		public static void start(Context ctxt, String phoneNumber) {
			Intent intent = new Intent(ctxt, RemoteContactInfoActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("extra_phonenumber", phoneNumber);
			intent.putExtra("extra_contactid", 0);
			ctxt.startActivity(intent);
		}
		
	}
