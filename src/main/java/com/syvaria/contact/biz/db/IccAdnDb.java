/*
 * Reads, clears and adds SIM phonebook entries through a ContentResolver for a given SIM slot.
 * Each public method first resolves the provider URI with _doMakeUri, which on general multi-SIM
 * devices probes candidate URIs and caches the first working one in LauncherConfig, and otherwise
 * asks the platform manager. All three public methods hold the static sLocker for their whole run,
 * so these SIM operations never overlap, and each catches its own exceptions, returning null or
 * false instead of throwing.
 */
package com.syvaria.contact.biz.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.platform.PlatformType;
import com.syvaria.common.util.LangUtil;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IccAdnDb {
	private final static JLogger logger = JLogger.getLogger("IccAdnDb");
	/**
	 * Name and number of one SIM entry; equals and hashCode both use the two fields through
	 * LangUtil, so items match only when name and number both match.
	 */
	public static class AdnItem
	{
		public String name = null;
		public String phoneNumber = null;

		public AdnItem()
		{
		}

		public AdnItem(final String name, final String phoneNumber)
		{
			this.name = name;
			this.phoneNumber = phoneNumber;
		}

		public AdnItem(final AdnItem other)
		{
			name = other.name;
			phoneNumber = other.phoneNumber;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof AdnItem))
				return false;

			AdnItem item = (AdnItem)o;
			return LangUtil.equalsObject(name, item.name)
					&& LangUtil.equalsObject(phoneNumber, item.phoneNumber);
		}

		@Override
		public int hashCode() {
			return LangUtil.hashMultiObjects(name, phoneNumber);
		}
	}

	private static final Object sLocker = new Object();

	public static List<AdnItem> queryAll(Context context, ContentResolver cr, int slot)
	{
		synchronized(sLocker)
		{
			try
			{
				final Uri adnUri = _doMakeUri(context, slot);

				Cursor c = cr.query(adnUri, null, null, null, null);
				if (c != null)
				{
					try
					{
						// An empty provider result gives null rather than an empty list, as do a
						// null cursor and any exception.
						if (c.getCount() == 0)
						{
							return null;
						}

						final ArrayList<AdnItem> result = new ArrayList<AdnItem>(c.getCount());
						// getColumnIndex yields -1 for a missing column; the read below then
						// throws, the inner catch skips that row, and later rows are still read.
						final int COLUMN_NAME = c.getColumnIndex("name");
						final int COLUMN_NUMBER = c.getColumnIndex("number");

						while (c.moveToNext())
						{
							final AdnItem adn = new AdnItem();
							try
							{
								adn.name = c.getString(COLUMN_NAME);
								adn.phoneNumber = c.getString(COLUMN_NUMBER);
								result.add(adn);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

						return result;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						c.close();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return null;
		}
	}

	private static Uri _doMakeUri(Context context, int slot)
	{
		if (Plaforms.getCurPlatformType() == PlatformType.GENERAL && Plaforms.getPlaformManager().isMSim())
		{
			// A slot URI already saved in LauncherConfig is reused; probing happens only while
			// none is stored for the slot.
			String curIccUriConfig = LauncherConfig.getInstance().getIccUri(slot);
			if (curIccUriConfig == null)
			{
				//如果没有尝试去获取
				curIccUriConfig = checkIccUriValid(slot, context.getContentResolver());
				if (!TextUtils.isEmpty(curIccUriConfig))
				{
					//如果可查询数据这里尝试设置为缺省值
					LauncherConfig.getInstance().setIccUri(slot, curIccUriConfig);
				}
			}
			// The URI is read again from the config so a value the probe just stored is the one
			// parsed.
			return Uri.parse(LauncherConfig.getInstance().getIccUri(slot));
		}
		else
		{
			return Plaforms.getPlaformManager().getIccUri(context, slot);
		}
	}

	private static String checkIccUriValid(int slot, ContentResolver cr)
	{
		String uri1str = "content://icc/adn" + slot;
		if (checkIccUriValid(Uri.parse(uri1str), cr))
		{
			return uri1str;
		}

		uri1str = "content://icc/adn" + (slot+1);
		if (checkIccUriValid(Uri.parse(uri1str), cr))
		{
			return uri1str;
		}

		uri1str = "content://icc" + (slot) + "/adn";
		if (checkIccUriValid(Uri.parse(uri1str), cr))
		{
			return uri1str;
		}

		uri1str = "content://icc" + (slot + 1) + "/adn";
		if (checkIccUriValid(Uri.parse(uri1str), cr))
		{
			return uri1str;
		}

		uri1str = "content://icc/" + (slot) + "/adn";
		if (checkIccUriValid(Uri.parse(uri1str), cr))
		{
			return uri1str;
		}

		uri1str = "content://icc/" + (slot + 1) + "/adn";
		if (checkIccUriValid(Uri.parse(uri1str), cr))
		{
			return uri1str;
		}

		//如果存在默认格式尝试
		uri1str = "content://icc/adn";
		if (checkIccUriValid(Uri.parse(uri1str), cr))
		{
			return uri1str;
		}

		return null;
	}

	private static boolean checkIccUriValid(Uri uri, ContentResolver cr)
	{
		Cursor c = null;
		try
		{
			// A URI counts as valid when the query returns a non-null cursor, which the finally
			// block closes before returning true; a throwing query or a null cursor gives false.
			c = cr.query(uri, null, null, null, null);
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			if (c != null)
			{
				c.close();
				return true;
			}
		}
		return false;
	}

	private static class AdnContact
	{
		private String name;
		private String number;
		/**
		 * Stays -1 when the provider has no index column, and then only the tag and number delete
		 * is tried.
		 */
		private int index = -1;
	}

	public static boolean deleteAll(Context context, ContentResolver cr, int slot)
	{
		synchronized(sLocker)
		{
			try
			{
				final Uri adnUri = _doMakeUri(context, slot);

				final List<AdnContact> adnContacts = new ArrayList<AdnContact>();
				// All entries are read and the cursor closed before any delete starts, so the
				// deletes never act on a cursor still being walked.
				final Cursor c = cr.query(adnUri, null, null, null, null);
				if (c != null)
				{
					try
					{
						if (c.getCount() != 0)
						{
							final int COLUMN_INDEX = c.getColumnIndex("index");
							final int COLUMN_NAME = c.getColumnIndex("name");
							final int COLUMN_NUMBER = c.getColumnIndex("number");
							AdnContact contact;
							while (c.moveToNext())
							{
								contact = new AdnContact();
								contact.name = c.getString(COLUMN_NAME);
								contact.number = c.getString(COLUMN_NUMBER);
								if (COLUMN_INDEX >= 0) {
									contact.index = c.getInt(COLUMN_INDEX);
								}
								adnContacts.add(contact);
							}
						}
					}
					finally
					{
						c.close();
					}
				}

				boolean noError = true;
				if (!adnContacts.isEmpty()) {
					for (final AdnContact contact : adnContacts)
					{
						try
						{
							// A null name is matched as an empty tag; both values are placed
							// inside single quotes in the where text.
							final String tag = contact.name == null ? "" : contact.name;
							final String where = String.format("tag='%s' AND number='%s'", tag, contact.number);
							cr.delete(adnUri, where, null);
							if (contact.index >= 0) {
								cr.delete(adnUri, String.format(Locale.US, "index=%d", contact.index), null);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							noError = false;
						}
					}

				}

				// True means no delete threw, including when the SIM was empty; how many rows each
				// delete removed is not checked.
				return noError;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
	}

	public static boolean insert(Context context, ContentResolver cr, int slot, AdnItem adnItem)
	{
		synchronized(sLocker)
		{
			try
			{
				final Uri adnUri = _doMakeUri(context, slot);

				final ContentValues values = new ContentValues();
				values.put("tag", adnItem.name);
				values.put("number", adnItem.phoneNumber);
				// Only on the REDMI2XQcomLTE platform and for a non-negative slot is the slot also
				// written under the column name the platform manager supplies.
				if(slot >= 0){
				    if(Plaforms.getCurPlatformType() == PlatformType.REDMI2XQcomLTE){
				        String simIDKey = Plaforms.getPlaformManager().getSimIDKey();
				        values.put(simIDKey, slot);
				    }
				}

				final Uri result = cr.insert(adnUri, values);
				// Success needs a returned URI whose last segment parses to a non-negative id; a
				// non-numeric segment throws and is reported as false.
				return (result != null && ContentUris.parseId(result) >= 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}

	}
}
