/*
 * Helpers that turn a contact into a phone call or an SMS conversation. When a contact has several
 * numbers, the user picks one, and for calls the user may also pick one of several inserted SIM
 * cards. Every number chosen for a call in dialContact goes through chooseSimCardToCall, which can
 * finish the calling activity shortly after a successful dial.
 */
package com.syvaria.contact.ui;

import android.app.Activity;
import android.content.Context;

import com.syvaria.common.AppEnv;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.util.ApiEx;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.ui.widget.ChoosePhoneNumberDialog;
import com.syvaria.family.R;
import com.syvaria.mms.ui.MmsConversationActivity;
import com.syvaria.phone.ui.widget.ChooseSimCardForCallDialog;

public class ContactUiUtil
{
	/**
	 * 通话联系人
	 */
	public static void dialContact(final Activity activity, final ContactInfo contact, final int slot, final boolean callbackFinish)
	{
		if (contact == null)
		{
			return;
		}
		// A contact with no numbers does nothing; with exactly one number, the number picker is
		// skipped.
		if (contact.phoneList.size() == 0)
		{
			return;
		}

		if (contact.phoneList.size() == 1)
		{
			String phoneNum = contact.phoneList.get(0).phoneNumberEx.number;
			chooseSimCardToCall(activity, phoneNum, slot, callbackFinish);
		}
		else
		{ // 选择电话后,进入双卡单卡选择.
			// With several numbers, the picked number is passed on with the same slot and finish
			// flag.
			ChoosePhoneNumberDialog dlg = new ChoosePhoneNumberDialog(activity);
			dlg.setContactInfo(contact);
			dlg.setItemAction(new ChoosePhoneNumberDialog.IItemAction()
			{
				@Override
				public void doAction(Context c, String phoneNum)
				{
					chooseSimCardToCall(activity, phoneNum, slot, callbackFinish);
				}
			});
			dlg.show();
		}
	}

	public static void toMmsConversationOf(final Context context, final ContactInfo contact)
	{
		if (contact == null)
		{
			return;
		}
		if (contact.phoneList.size() == 0)
		{
			return;
		}

		if (contact.phoneList.size() == 1)
		{
			startMmsConversation(context, contact.contactId, contact.phoneList.get(0).phoneNumberEx.number);
		}
		else
		{ // 选择电话后
			ChoosePhoneNumberDialog dlg = new ChoosePhoneNumberDialog(context);
			dlg.setContactInfo(contact);
			dlg.setItemAction(new ChoosePhoneNumberDialog.IItemAction()
			{
				@Override
				public void doAction(Context c, String phoneNum)
				{
					// Uses the context handed to the picker action, not the context passed into
					// toMmsConversationOf.
					startMmsConversation(c, contact.contactId, phoneNum);
				}
			});
			dlg.setTitle(context.getString(R.string.mms_choose_phone_number_title));
			dlg.show();
		}
	}

	/**
	 * 短信联系人
	 */
	public static void startMmsConversation(final Context c, final long contactId, final String phoneNum)
	{
		MmsConversationActivity.startMmsConversationAct(c, contactId, phoneNum);
	}

	public static void chooseSimCardToCall(final Activity activity, final String phoneNum, final int simSlot, final boolean callbackFinish)
	{
		int phoneCount = Plaforms.getPlaformManager().getInsertedSimCount(activity);
		// The SIM picker appears only when more than one card is inserted and simSlot is -1.
		// Otherwise the call uses simSlot directly; for example, one card with a slot of -1 dials
		// with -1.
		if (phoneCount > 1 && simSlot == -1)
		{
			ChooseSimCardForCallDialog dialog = new ChooseSimCardForCallDialog(activity);
			dialog.setPhoneCount(phoneCount);
			dialog.setItemAction(new ChooseSimCardForCallDialog.IItemAction()
			{
				@Override
				public void doAction(Context c, int slotId)
				{
					if (ApiEx.sysMakeCallToForSlot(c, phoneNum, slotId))
					{
						try
						{
							// After a successful dial, finishing is delayed by 1500 ms on the main
							// handler. It is skipped if callbackFinish is false or the activity is
							// already finishing, and any Throwable from posting is swallowed.
							AppEnv.mainHandler.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									if (callbackFinish)
									{
										if (!activity.isFinishing())
										{
											activity.finish();
										}
									}
								}
							}, 1500);
						}
						catch (Throwable e)
						{
						}
					}
				}
			});
			dialog.show();
		}
		else
		{
			// Applies the same delayed finish as the picker path, but only when the direct call
			// reports success.
			if (ApiEx.sysMakeCallToForSlot(activity, phoneNum, simSlot))
			{
				try
				{
					AppEnv.mainHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							if (callbackFinish)
							{
								if (!activity.isFinishing())
								{
									activity.finish();
								}
							}
						}
					}, 1500);
				}
				catch (Throwable e)
				{
				}
			}
		}
	}

}
