/*
 * Represents a contact as an id, a name and a list of phone items. It also supplies a comparator
 * that sorts contacts by name, using JniT9MatchingSource to get pinyin sort keys first for the
 * opening character and then for the whole name. isEqual compares two contacts by id, then name,
 * then their set of numbers through PhoneItem equality.
 */
package com.syvaria.contact.biz.model;

import android.text.TextUtils;

import com.syvaria.family.jni.JniT9MatchingSource;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ContactInfo {
	/**
	 * Equality rests on phoneNumberEx.equals, and a null number hashes to 0. isEqual
	 * relies on this through List.contains.
	 */
	public static class PhoneItem {
		public PhoneNumberEx phoneNumberEx;
		
		public PhoneItem() {
			phoneNumberEx = null;
		}
		/**
		 * Copies the reference, so both items share one PhoneNumberEx.
		 */
		public PhoneItem(PhoneItem pi) {
			phoneNumberEx = pi.phoneNumberEx;
		}
		public int hashCode() {
			if (phoneNumberEx == null)
				return 0;

			else
				return phoneNumberEx.hashCode();
		}

		@Override
		public boolean equals(Object o) {
			if (o == this)
				return true;

			if (!(o instanceof PhoneItem)) {
				return false;
			}

			// Two items are equal when their hash values match and their numbers are equal.
			if (hashCode() != o.hashCode()) {
				return false;
			}

			PhoneNumberEx other = ((PhoneItem) o).phoneNumberEx;
			return phoneNumberEx == null ? other == null : phoneNumberEx.equals(other);
		}

		public static PhoneItem valueOf(PhoneNumberEx phoneNumberEx) {
			PhoneItem pi = new PhoneItem();
			pi.phoneNumberEx = phoneNumberEx;
			return pi;
		}
	}

	public static Comparator<ContactInfo> contactComparator = new Comparator<ContactInfo>() {
		public int compare(ContactInfo contact1, ContactInfo contact2) {
			// Each name's first character is mapped to a sort key. An empty or null name gets an
			// empty key, which the final branch orders before any non-empty key.
			String firstCharOfName1 = TextUtils.isEmpty(contact1.contactName) ? ""
					: JniT9MatchingSource
							.getOnlyPinyinSortKeyOfHanziString(contact1.contactName.substring(0, 1));
			String firstCharOfName2 = TextUtils.isEmpty(contact2.contactName) ? ""
					: JniT9MatchingSource
							.getOnlyPinyinSortKeyOfHanziString(contact2.contactName.substring(0, 1));

			if (!TextUtils.isEmpty(firstCharOfName1)
					&& !TextUtils.isEmpty(firstCharOfName2)) {
				boolean isEngletter1 = Character.isLetter(firstCharOfName1
						.charAt(0));
				boolean isEngletter2 = Character.isLetter(firstCharOfName2
						.charAt(0));

				// When exactly one key starts with a letter, the one without a letter sorts first:
				// keys 1 and b give -1. When neither starts with a letter, the full names are
				// compared ignoring case; when both do, control falls through.
				if (isEngletter1 || isEngletter2) {
					if (!isEngletter1) {
						return -1;
					} else if (!isEngletter2) {
						return 1;
					}
				} else {
					return contact1.contactName
							.compareToIgnoreCase(contact2.contactName);
				}
			}

			// With equal first keys, names whose raw first characters differ are ordered by the
			// names themselves; otherwise the full-name sort keys decide.
			if (firstCharOfName1.equals(firstCharOfName2)) {
				if ((!TextUtils.isEmpty(contact1.contactName))
						&& (!TextUtils.isEmpty(contact2.contactName))
						&& contact1.contactName.charAt(0) != contact2.contactName
								.charAt(0)) {
					return contact1.contactName
							.compareToIgnoreCase(contact2.contactName);
				}
				String tmpAllCharOfName1 = TextUtils
						.isEmpty(contact1.contactName) ? ""
						: JniT9MatchingSource
								.getOnlyPinyinSortKeyOfHanziString(contact1.contactName);
				String tmpAllCharOfName2 = TextUtils
						.isEmpty(contact2.contactName) ? ""
						: JniT9MatchingSource
								.getOnlyPinyinSortKeyOfHanziString(contact2.contactName);
				return tmpAllCharOfName1.compareToIgnoreCase(tmpAllCharOfName2);
			} else {
				return firstCharOfName1.compareToIgnoreCase(firstCharOfName2);
			}
		}
	};

	public long contactId;
	public String contactName;
	public List<PhoneItem> phoneList;

	public ContactInfo() {
		this.contactId = 0;
		this.contactName = null;
		this.phoneList = null;
	}
	
	// 复制联系人对象，号码列表逐项复制
	public ContactInfo(ContactInfo contactInfo) {
		this.contactId = contactInfo.contactId;
		this.contactName = contactInfo.contactName;
		this.phoneList = null;

		if (contactInfo.phoneList != null) {
			this.phoneList = new ArrayList<ContactInfo.PhoneItem>(
					contactInfo.phoneList.size());
			for (PhoneItem pi : contactInfo.phoneList) {
				// New PhoneItem wrappers keep the same PhoneNumberEx objects, so changing the
				// copy's list leaves the source list unchanged.
				this.phoneList.add(new PhoneItem(pi));
			}
		}
	}
	
	public boolean isEqual(ContactInfo info) {
		if (info == this) {
			return true;
		}
		
		// A matching contactId alone makes the contacts equal, before names or numbers are looked
		// at.
		if (info.contactId == this.contactId) {
			return true;
		}
		
		// A null name on info skips the name check.
		if (info.contactName != null && !info.contactName.equals(this.contactName)) {
			return false;
		}
		
		if (info.phoneList == this.phoneList) {
			return true;
		}
		
		if (info.phoneList.size() != this.phoneList.size()) {
			return false;
		}
		
		// Every number in info must appear in this list by PhoneItem.equals. Repeats are not
		// counted, so with equal sizes [a, a] matches [a, b].
		for (PhoneItem item : info.phoneList) {
			if (!this.phoneList.contains(item)) {
				return false;
			}
		}
		
		return true;
	}
}
