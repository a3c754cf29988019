/*
 * Multi-SIM SMS operations keyed by phone id: sending single or multipart texts, splitting a text
 * into parts, and mapping phone ids to and from ContentValues, cursors and broadcast intents.
 */
package com.syvaria.support.interfaces;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * 定义双卡短信接口功能
 */
public interface IMsimSmsSupport {
    void sendTextMessage(int phoneId,
                         String destAddr,
                         String scAddr,
                         String text,
                         PendingIntent sentIntent,
                         PendingIntent deliveryIntent);

    /**
     * sentIntents and deliveryIntents are PendingIntent lists passed alongside the parts list.
     */
    void sendMultipartTextMessage(int phoneId,
                                  String destAddr,
                                  String scAddr,
                                  ArrayList<String> parts,
                                  ArrayList<PendingIntent> sentIntents,
                                  ArrayList<PendingIntent> deliveryIntents);
    /**
     * Returns an ArrayList<String>, the same type sendMultipartTextMessage takes as parts.
     */
    ArrayList<String> divideMessage(int phoneId, String text);
    String[] getExtraColumnNames();
    void decorContentValues(int phoneId, ContentValues values);
    int extractPhoneIdFromCursor(Cursor cursor);
    int exractPhoneIdFromBroadIntent(Intent broadIntent);
}
