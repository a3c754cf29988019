/*
 * Looks up the device's contacts through the Android contacts provider, matching phone numbers
 * with their spaces stripped inside the SQL, and returns display names, number lists or
 * PhoneContact objects. search keeps two per-instance caches, one for names found and one for
 * numbers with no match, so each distinct number reaches the provider once. getContactMobiles
 * keeps the normalized number list from queryAllMobile once a query returns one.
 * queryContacts(boolean) joins two provider queries in memory: phone rows grouped by contact id,
 * then the contact rows. All queries run on the caller's thread, and the single instance takes its
 * Context from AppEnv when it is first requested.
 */
package com.syvaria.familygallery.foundation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.SparseArray;

import com.syvaria.familygallery.AppEnv;
import com.syvaria.familygallery.foundation.po.PhoneContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactSearcher {

	private Context mContext;

	private static final Uri CONTACT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	private static final String INDICATE_PHONE_OR_SIM_CONTACT = "indicate_phone_or_sim_contact";

	/**
	 * Whether the contacts table accepts the INDICATE_PHONE_OR_SIM_CONTACT column; null until the
	 * first queryContacts(boolean) call probes it, then shared by every caller for the life of the
	 * process.
	 */
	private static Boolean HAS_CONTAINS_INDICATE_PHONE_OR_SIM_CONTACT_FIELD = null;

	/**
	 * Numbers whose lookup returned no name; search skips the provider for them, so a contact
	 * added later is not found for a number already listed here.
	 */
	private Set<String> mEmptyContacts;

	private Map<String, String> mContactCache;

	/**
	 * Guards the lazy load of mMobiles in getContactMobiles, separately from the instance lock
	 * that search holds.
	 */
	private Object mLocker = new Object();
	private List<String> mMobiles = null;

	private static volatile ContactSearcher _instance;
	private static final Object _instanceLocker = new Object();

	/**
	 * Double-checked lazy creation; the volatile field makes the constructed instance visible to
	 * other threads.
	 */
	public static ContactSearcher getInstance() {
		if (_instance == null) {
			synchronized (_instanceLocker) {
				if (_instance == null) {
					_instance = new ContactSearcher();
				}
			}
		}
		return _instance;
	}

	private ContactSearcher() {
		mContactCache = new HashMap<String, String>();
		mEmptyContacts = new HashSet<String>();
		mContext = AppEnv.app.getContext();
	}

	/**
	 * Checks the name cache, then the no-match set, and only then queries. An empty or null result
	 * puts the number in mEmptyContacts, so the first call for an unknown number queries and
	 * returns null, and the second call returns null without a query.
	 */
	public synchronized String search(String mobile) {
		String displayName = mContactCache.get(mobile);
		if (displayName == null) {
			if (!mEmptyContacts.contains(mobile)) {
				displayName = query(mobile);
				if (!TextUtils.isEmpty(displayName)) {
					synchronized (mContactCache) {
						mContactCache.put(mobile, displayName);
					}
				} else {
					mEmptyContacts.add(mobile);
				}
			}
		}
		return displayName;
	}

	/**
	 * Returns the same list object on every call once a query succeeds; a null result from
	 * queryAllMobile leaves mMobiles null, so the next call queries again.
	 */
	public List<String> getContactMobiles() {
		synchronized (mLocker) {
			if (mMobiles == null) {
				mMobiles = queryAllMobile();
			}
			return mMobiles;
		}
	}

	private String query(String mobile) {
		Cursor cursor = null;
		try {
			ContentResolver resolver = mContext.getContentResolver();

			// Stored numbers have their spaces removed and are matched by substring, so a mobile
			// of "123" matches a stored "0 1 2 3 4"; only the first row's name is used.
			cursor = resolver.query(CONTACT_URI, new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME },
					String.format("replace(%s, ' ', '') like ?", ContactsContract.CommonDataKinds.Phone.NUMBER),
					new String[] { "%" + mobile + "%" }, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception ex) {
			// Provider errors are only logged; the method then returns null, which search records
			// as no match.
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Matches the given numbers exactly against stored numbers with spaces removed and returns one
	 * PhoneContact per matching row, each holding that row's single number, so a contact matching
	 * two numbers appears twice. Returns null for a null or empty list, for no matches, or on a
	 * query error.
	 */
	public List<PhoneContact> queryContacts(List<String> mobiles) {
		if (mobiles != null && mobiles.size() > 0) {
			StringBuilder builder = new StringBuilder();
			List<String> args = new ArrayList<String>();
			for (String s : mobiles) {
				if (!TextUtils.isEmpty(s)) {
					builder.append("?,");
					args.add(s);
				}
			}
			String mobileArgs = builder.toString();
			// Cuts the last placeholder's trailing comma, so two non-empty numbers give "?,?" and
			// the clause reads in (?,?).
			if (mobileArgs.endsWith(",")) {
				mobileArgs = mobileArgs.substring(0, mobileArgs.length() - 1);
			}
			String[] s = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };
			String where = String.format("replace(%s, ' ', '') in (%s)", ContactsContract.CommonDataKinds.Phone.NUMBER, mobileArgs);
			Cursor cursor = null;
			List<PhoneContact> contacts = null;
			try {
				Uri uri = CONTACT_URI;
				cursor = mContext.getContentResolver().query(uri, s, where, args.toArray(new String[args.size()]), null);
				if (cursor == null || !cursor.moveToFirst()) {
					return null;
				}
				contacts = new ArrayList<PhoneContact>();
				do {
					int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
					String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					if (!TextUtils.isEmpty(phoneNumber)) {
						List<String> phones = new ArrayList<String>();
						phones.add(phoneNumber);
						PhoneContact contact = new PhoneContact(contactId, name, phones);
						contacts.add(contact);
					}
				} while (cursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				if (cursor != null)
					cursor.close();
			}
			return contacts;
		}
		return null;
	}

	/**
	 * Reads every phone row, normalizes each number with transaformMobile and keeps the non-empty
	 * results in first-seen order without duplicates; returns null when there are no rows or the
	 * query throws.
	 */
	public List<String> queryAllMobile() {
		Cursor cursor = null;
		List<String> contacts = null;
		try {
			Uri uri = CONTACT_URI;
			String[] fields = new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER };
			cursor = mContext.getContentResolver().query(uri, fields, null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return null;
			}

			contacts = new ArrayList<String>();
			do {
				String phoneNumber = cursor.getString(0);
				phoneNumber = transaformMobile(phoneNumber);
				if (!TextUtils.isEmpty(phoneNumber) && !contacts.contains(phoneNumber)) {
					contacts.add(phoneNumber);
				}
			} while (cursor.moveToNext());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return contacts;
	}

	/**
	 * Strips "+86" and all spaces, then keeps the result only if at least 11 characters remain,
	 * otherwise returns null. Example: "+86 111 2222 3333" becomes "11122223333", 11 characters,
	 * and is kept; "12 34" becomes "1234" and is dropped.
	 */
	private String transaformMobile(String mobile) {
		if (!TextUtils.isEmpty(mobile)) {
			mobile = mobile.replace("+86", "");
			mobile = mobile.replace(" ", "");
			if (mobile.length() >= 11) {
				return mobile;
			}
		}
		return null;
	}

	/**
	 * Sorts phone rows by contact id descending and reads the first one; returns -1 when there are
	 * no phone rows. Unlike the other queries, exceptions here are not caught.
	 */
	public long getMaxContactId() {
		Cursor cursor = null;
		long contactId = -1;
		try {
			String field = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
			cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { field }, null, null,
					field + " desc");
			if (cursor != null && cursor.moveToFirst()) {
				contactId = cursor.getLong(cursor.getColumnIndex(field));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactId;
	}

	public List<PhoneContact> queryContacts() {
		return queryContacts(false);
	}

	/**
	 * The first pass groups every non-empty number by contact id; the second walks the contacts
	 * table, optionally filtered and sorted, and attaches the grouped numbers. Contacts without
	 * numbers get a null list unless hasMobileOnly drops them. Query exceptions reach the caller.
	 */
	public List<PhoneContact> queryContacts(boolean hasMobileOnly) {

		SparseArray<List<String>> m = new SparseArray<List<String>>();

		Cursor c = null;
		try {
			c = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
			if (c != null && c.moveToFirst()) {
				do {
					int contactId = c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
					String phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					if (!TextUtils.isEmpty(phoneNumber)) {
						// A new list is made for a contact's first number and stored by the put
						// below; later numbers append to that same list.
						List<String> phones = m.get(contactId);
						if (phones == null) {
							phones = new ArrayList<String>();
						}
						phones.add(phoneNumber);
						m.put(contactId, phones);
					}
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		List<PhoneContact> contacts = new ArrayList<PhoneContact>();

		String selection = null;
		// The column probe runs once per process; after that the cached answer decides whether to
		// filter.
		if (HAS_CONTAINS_INDICATE_PHONE_OR_SIM_CONTACT_FIELD == null) {
			HAS_CONTAINS_INDICATE_PHONE_OR_SIM_CONTACT_FIELD = checkHasIndicateSimContact();
		}
		// When the column exists, only contacts whose value in it is below zero are listed.
		if (HAS_CONTAINS_INDICATE_PHONE_OR_SIM_CONTACT_FIELD) {
			selection = String.format(" %s < 0", INDICATE_PHONE_OR_SIM_CONTACT);
		}

		String order = null;
		// SORT_KEY_PRIMARY ordering is used only on API 11 and later; older versions get the
		// provider's default order.
		if (Build.VERSION.SDK_INT >= 11) {
			order = ContactsContract.Contacts.SORT_KEY_PRIMARY + " asc ";
		}

		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, selection, null, order);
			if (cursor != null && cursor.moveToFirst()) {
				final int contactIdIdx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				final int displayNameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

				do {
					int contactId = cursor.getInt(contactIdIdx);
					String displayName = cursor.getString(displayNameIdx);
					int hasNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));

					List<String> phones = null;
					// Numbers are looked up only when the contact row reports having one, so such
					// a contact whose number rows were all empty still gets a null list.
					if (hasNumber > 0) {
						phones = m.get(contactId);
					}
					if (hasMobileOnly && (phones == null || phones.isEmpty())) {
						continue;
					}
					PhoneContact pContact = new PhoneContact(contactId, displayName, phones);
					contacts.add(pContact);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}

	/**
	 * Probes for the column by querying it alone: the provider throwing counts as the column being
	 * absent, and any other outcome, a null cursor included, counts as present.
	 */
	private boolean checkHasIndicateSimContact() {
		boolean bHas = true;
		Cursor c = null;
		try {
			// The LIMIT clause rides on the sort order string so at most one row is read.
			c = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { INDICATE_PHONE_OR_SIM_CONTACT }, null, null,
					ContactsContract.Contacts._ID + " desc limit 1");
		} catch (Exception e) {
			e.printStackTrace();
			bHas = false;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bHas;
	}
}
