/*
 * Multi-SIM call helpers that tie a phone id to call intents, broadcast intents, cursors and
 * ContentValues, plus extra column names.
 */
package com.syvaria.support.interfaces;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

public interface IMsimCallSupport {
    void decorCallIntent(int phoneId, Intent intent);
    String[] getExtraColumnNames();
    int extractPhoneIdFromBroadIntent(Intent intent);
    int extractPhoneIdFromCursor(Cursor cursor);
    void decorContentValues(int phoneId, ContentValues values);
}
