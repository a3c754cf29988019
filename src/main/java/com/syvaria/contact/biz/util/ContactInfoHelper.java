/*
 * Contact helpers: choosing the name shown for a contact or a bare number, picking distinct
 * contacts from message history, and deleting contacts together with any remaining records that
 * compare equal to them.
 */
package com.syvaria.contact.biz.util;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.contact.SpecialNumberUtils;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.model.BaseXmsInfo;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.family.R;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoHelper
{
	
	/**
	 * Order: contact name (or the empty-name hint), then the special name under the SYVARIA OEM,
	 * then the raw number unless it starts with '-', else the unknown-number text. ex must be
	 * non-null when contactInfo is null.
	 */
	public static String getDisplayName(Context ctx ,ContactInfo contactInfo, PhoneNumberEx ex)
	{
		if(contactInfo != null)
		{
			if (TextUtils.isEmpty(contactInfo.contactName)) 
			{
				return ctx.getString(R.string.contact_empty_name_hint);
			}
			else 
			{
				return contactInfo.contactName;
			}
		}
		
		// The raw number is used, so any IP header or country code stays in the text shown to the
		// user.
		String num = ex.number;
		
		// 特殊号码处理
		if(OemManager.getInstance().getOemType() == OemType.SYVARIA)
		{
			String name = SpecialNumberUtils.getSpecialName( ctx, num);
			if(!TextUtils.isEmpty(name))
			{
				return name;
			}
		}
		
		// An empty number, or one starting with '-', falls through to the unknown-number text.
		if (!TextUtils.isEmpty(num))
		{
			if (!num.startsWith("-"))
			{
				return num;
			}
		}
		
		return ctx.getString(R.string.text_unknow_number);
	}


	public static List<ContactInfo> getFriends(int num)
	{
		List<BaseXmsInfo> xmsInfos = XmsBiz.getInstance().getAllXms();
		XmsInfoHelper.sortXmsList(xmsInfos, true);
		List<ContactInfo> ret = new ArrayList<ContactInfo>();
		List<Long> tmp = new ArrayList<Long>();
		for (BaseXmsInfo xmsInfo : xmsInfos)
		{
			// Messages are walked in the order sortXmsList(..., true) leaves them, and each maps
			// to at most one contact. A contactId already taken is skipped, so each contact
			// appears once, and the loop stops once num contacts are collected.
			ContactInfo contactInfo = ContactBiz.getInstance().findOneContactByPhoneNumber(xmsInfo.phoneNumberEx);
			if (contactInfo != null && !tmp.contains(contactInfo.contactId))
			{
				ret.add(contactInfo);
				tmp.add(contactInfo.contactId);
			}
			
			if (ret.size() >= num)
			{
				break;
			}
		}
		
		return ret;
	}
	
	
	public static void deleteContactInfos(List<ContactInfo> contactInfoList)
	{
		if (null == contactInfoList)
		{
			return;
		}
		List<Long> idList = new ArrayList<Long>();
		for (ContactInfo contactInfo : contactInfoList)
		{
			if (null == contactInfo)
			{
				continue;
			}
			idList.add(contactInfo.contactId);
		}
		// The first pass deletes the given contacts by id. The second pass re-reads all contacts
		// and deletes every one whose isEqual holds against a given entry, using one extra call
		// only when any were found.
		ContactBiz.getInstance().deleteContacts(idList);
		List<ContactInfo> allContactInfos = ContactBiz.getInstance().getAllContactInfos();
		if (null != allContactInfos)
		{
			List<Long> duplicateIdList = new ArrayList<Long>();
			for (ContactInfo deleteContactInfo : contactInfoList)
			{
				for (ContactInfo contactInfo : allContactInfos)
				{
					if (null != deleteContactInfo && deleteContactInfo.isEqual(contactInfo))
					{
						duplicateIdList.add(contactInfo.contactId);
					}
				}
			}
			if (!duplicateIdList.isEmpty())
			{
				ContactBiz.getInstance().deleteContacts(duplicateIdList);
			}
		}
	}

}
