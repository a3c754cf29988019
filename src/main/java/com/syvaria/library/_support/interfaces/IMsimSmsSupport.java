/*
 * Follows the platform SmsManager's divideMessage, sendTextMessage and sendMultipartTextMessage
 * calls with a leading phone index, so text split by divideMessage can be sent as one multipart
 * message. In that call the sent and delivery intent lists match the parts by position. The
 * remaining methods write an index into ContentValues, list extra column names, and read an index
 * back from a cursor or a broadcast intent.
 */
package com.syvaria.library._support.interfaces;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;

public interface IMsimSmsSupport {
	public ArrayList<String> divideMessage(int phoneId, String text);
    public void sendTextMessage(int phoneId, String destinationAddress, String scAddress, 
            String text, PendingIntent sentIntent,  PendingIntent deliveryIntent);
    public void sendMultipartTextMessage(int phoneId, String destinationAddress, String scAddress, 
            ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents);
	public String[] getExtraColumnNames();
	public int extractPhoneIdFromCursor(Cursor cursor);
	public int exractPhoneIdFromBroadIntent(Intent i);
	public void decorContentValues(int phoneId, ContentValues cv);
}
