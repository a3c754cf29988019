/*
 * Guides the user to add a contact, either by creating a new one or by picking one from the
 * contact list. When the screen was opened from home, it offers to place a newly saved contact on
 * the launcher. The new-contact button starts the editor for a result. onActivityResult looks up
 * the saved contact and hands it to a confirm dialog, whose OK button puts the contact on the
 * launcher or takes it off. After a successful change it returns to the home Launcher and closes
 * itself, and the from-home flag read in onCreate gates this whole launcher step.
 */
package com.syvaria.contact.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.util.LauncherUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.contact.ContactConsts;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.family.R;
import com.syvaria.home.launcher.Launcher;
import com.syvaria.library.statistics.EventReporter;

import java.util.HashMap;

public class ContactSelectionGuideActivity extends BaseActivity
{
	/**
	 * Intent extra key for the from-home flag; the same key is read in onCreate and sent on to the
	 * contact list.
	 */
	private static final String EXTRA_FROM_HOME = "extra_from_home";
	private static final String EXTRA_MOVE_FLAG = "extra_move_flag";
	
	private Button mBtnNewContact;
	private Button mBtnSelectContact;
	
	/**
	 * Stays false unless the starting intent carried the from-home extra; it is passed to the
	 * editor and checked before any launcher step.
	 */
	private boolean mIsFromHome = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_contact_select_guide);
		
		mIsFromHome = getIntent().getBooleanExtra(EXTRA_FROM_HOME, false);
		mBtnNewContact = (Button) findViewById(R.id.image_btn_new_contact);
		mBtnSelectContact = (Button) findViewById(R.id.image_btn_select_contact);
		
		mBtnNewContact.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Id 0 and an empty string start the editor with no existing contact; its result
				// comes back to onActivityResult under REQUEST_CODE_EDIT_CONTACT.
				EditContactActivity.startEditContactActivity(ContactSelectionGuideActivity.this, 0L, "", ContactConsts.REQUEST_CODE_EDIT_CONTACT, mIsFromHome);
			}
		});
		
		mBtnSelectContact.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					Intent intent = new Intent();
					// The contact list is named by a class string within this package and is told
					// it comes from home; it is started without a request code, so it returns no
					// result here.
					intent.setComponent(new ComponentName(getPackageName(), "com.syvaria.contact.ui.ContactListActivity"));
					intent.putExtra(EXTRA_FROM_HOME, true);
					startAct(ContactSelectionGuideActivity.this, intent);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				catch (Error e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Starts the intent first, then, if the intent names a component, reports that component's
	 * package and class as a launcher_use_time event.
	 */
	private void startAct(Context context, Intent intent) {
        context.startActivity(intent);
        boolean launcher = (context instanceof Activity);
        HashMap<String, String> params = new HashMap<String, String>();
        if (intent.getComponent() != null) {
            params.put("package", intent.getComponent().getPackageName());
            params.put("class", intent.getComponent().getClassName());
            EventReporter.getInstance().writeEvent("launcher_use_time", null, params);
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an OK result from the editor, in a from-home session, can reach the launcher
		// dialog; every other result is ignored.
		if(requestCode == ContactConsts.REQUEST_CODE_EDIT_CONTACT && resultCode == ContactConsts.RESULT_CODE_OK && mIsFromHome)
			if(data != null)
			{
				// A missing id extra yields -1, and if the lookup finds no contact, no dialog is
				// shown.
				long contactId = data.getLongExtra("extra_contact_id", -1L);
				ContactInfo contactInfo = ContactBiz.getInstance().findContactByContactId(contactId);
				if(contactInfo != null)
				{
					opearteContactInLauncher(contactInfo);
				}
			}
	}
	
	private void opearteContactInLauncher(final ContactInfo contactInfo)
	{
		if(contactInfo == null){
			return;
		}
		
		// The hint wording switches on whether the contact is already on the launcher. OK adds it
		// or, when it is there, removes it. Cancel only closes the dialog.
		boolean contactInLauncer = LauncherUtil.isContactInLauncher(this, contactInfo.contactId);
		
		SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(this);
		builder.setContent(contactInLauncer ? getString(R.string.remove_contact_from_launcher_hint, contactInfo.contactName)
		: getString(R.string.insert_contact_to_launcher_hint, contactInfo.contactName));
		builder.setButtonOK(getString(R.string.text_ok), new SyvariaAlertDialog.IDialogClickListener()
		{
			
			@Override
			public void onClick(Dialog dialog)
			{
				insertContactToLauncher(contactInfo);
			}
		});
		builder.setButtonCancel(getString(R.string.text_cancel), null);
		builder.create().show();
	}
	
	private void insertContactToLauncher(final ContactInfo contactInfo)
	{
		if(contactInfo == null){
			return;
		}
		
		// Membership is checked again when OK is pressed, so the action matches the launcher's
		// state at that moment rather than when the dialog opened.
		boolean contactInLauncer = LauncherUtil.isContactInLauncher(this, contactInfo.contactId);
		// Removes the contact when it is present and inserts it when it is absent; both calls
		// return a LauncherUtil result code.
		int result = contactInLauncer ? LauncherUtil.removeContactFromLauncher(this, contactInfo.contactId) : LauncherUtil.insertContactToLauncher(this, contactInfo);
		// Success toasts name the direction taken. A full launcher and a locked launcher each get
		// their own message, and any other code falls to the generic failure text for that
		// direction.
		if (result == LauncherUtil.RESULT_SUCCEED)
		{
			ToastUtil.showTimeShort(getString(contactInLauncer ? R.string.contact_remove_from_screen_succeed : R.string.contact_insert_screen_succeed));
		}
		else if (result == LauncherUtil.RESULT_LAUNCHER_FULL)
		{
			ToastUtil.showTimeShort(getString(R.string.contact_insert_screen_launcher_full));
		}
		else if (result == LauncherUtil.RESULT_LOCK_LAUNCHER)
		{
			ToastUtil.showTimeShort(getString(R.string.lock_launcher_toast_hint));
		}
		else
		{
			ToastUtil.showTimeShort(getString(contactInLauncer ? R.string.contact_remove_from_screen_failed : R.string.contact_insert_screen_failed));
		}
		// 如果导入成功则回到主屏.
		if (result == LauncherUtil.RESULT_SUCCEED)
		{
			// Only after a successful change: go back to the home Launcher in a new task with move
			// flag 0, and close this guide.
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getPackageName(), com.syvaria.home.launcher.Launcher.class.getName()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_MOVE_FLAG, 0);
			startActivity(intent);
			
			finish();
		}
	}
}
