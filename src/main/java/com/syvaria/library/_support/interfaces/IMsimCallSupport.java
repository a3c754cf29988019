/*
 * Links a phone index to call data: it writes an index into an Intent or ContentValues, lists
 * extra column names, and reads an index back from a Cursor or a broadcast Intent.
 */
package com.syvaria.library._support.interfaces;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

public interface IMsimCallSupport {
	public void decorCallIntent(int phoneId, Intent intent);
	public String[] getExtraColumnNames();
	public int extractPhoneIdFromCursor(Cursor cursor);
	public int extractPhoneIdFromBroadIntent(Intent intent);
	public void decorContentValues(int phoneId, ContentValues values);
}
