/*
 * Cursor readers that tolerate failure: each wraps one Cursor getter, swallows any exception, and
 * returns null or the caller's default instead.
 */
package com.syvaria.contact.biz.util;

import android.database.Cursor;

public class CursorUtil
{

	public static String getString(Cursor cursor, int columnIndex)
	{
		String ret = null;
		try
		{
			ret = cursor.getString(columnIndex);
		}
		catch (Exception ex)
		{
		}
		return ret;
	}

	/**
	 * def is returned only when the read throws.
	 */
	public static int getInt(Cursor cursor, int columnIndex, int def)
	{
		int ret = def;
		try
		{
			ret = cursor.getInt(columnIndex);
		}
		catch (Exception ex)
		{
		}
		return ret;
	}

	public static long getLong(Cursor cursor, int columnIndex, long def)
	{
		long ret = def;
		try
		{
			ret = cursor.getLong(columnIndex);
		}
		catch (Exception ex)
		{
		}
		return ret;
	}
	
	/**
	 * Reads the column with getBlob; the result is null when the read throws.
	 */
	public static byte[] getBool(Cursor cursor, int columnIndex)
	{
		byte[] ret = null;
		try
		{
			ret = cursor.getBlob(columnIndex);
		}
		catch (Exception ex)
		{
		}
		return ret;
	}
	

}
