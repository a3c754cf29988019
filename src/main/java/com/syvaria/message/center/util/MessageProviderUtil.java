/*
 * Reads, marks read and deletes message rows through the content resolver at the message table
 * URI. Rows are turned into Message objects by MessageUtil.convertToMessage. List and single-row
 * queries return null rather than an empty result when nothing matches. Deletions run on the app's
 * work thread and report through DeleteMessageCallback.
 */
package com.syvaria.message.center.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.syvaria.message.center.AppEnv;
import com.syvaria.message.model.Message;
import com.syvaria.message.model.MessageCenterModel.TableMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageProviderUtil {
    /**
     * Reads only the first row the URI yields. The cursor is closed in finally even when
     * conversion throws.
     */
    public static Message getMessageByUri(Context content, Uri msgUri) {
        Cursor cursor = null;
        try {
            cursor = content.getContentResolver().query(msgUri, null, null,
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return MessageUtil.convertToMessage(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    
    private static ContentValues createDigestValue() {
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        return values;
    }
    
   
    /**
     * The ids are written straight into an "in" clause from createSelection. An empty or all-null
     * list returns false without querying.
     */
    public static boolean setMessageListAsRead(Context context, List<Message> messages) {
        String selectId = createSelection(messages);
        if (TextUtils.isEmpty(selectId)) {
            return false;
        }
        ContentValues values = createDigestValue();
        int rows = context.getContentResolver().update(
                TableMessage.MESSAGE_URI, values,
                "_id in " + selectId, null);
        return rows > 0;
    }
    
    /**
     * The id is passed as a bound argument.
     */
    public static Message getMessageById(Context context, int id) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    TableMessage.MESSAGE_URI, null, "_id=?",
                    new String[] { String.valueOf(id) },
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                return MessageUtil.convertToMessage(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    
    /**
     * Passing readType 0 adds the unread-only filter. An empty title or uuid is left out of the
     * filter.
     */
    public static List<Message> getMessageNotRead(Context context, String pkgName,
            String title, String uuid){
        return queryMessageListBy(context, pkgName, title, uuid, 0);
    }
    
    /**
     * Passing -1 matches neither readType case, so read and unread rows are both returned.
     */
    public static List<Message> getMessageListBy(Context context, String pkgName) {
        return queryMessageListBy(context, pkgName, null, null, -1);
    }
    
    /**
     * Only rows flagged for the list are returned, newest date first.
     */
    public static List<Message> getMessageList(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    TableMessage.MESSAGE_URI, null, "isShowInList=1",
                    null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                List<Message> result = new ArrayList<Message>(cursor.getCount());
                do {
                    result.add(MessageUtil.convertToMessage(cursor));
                } while (cursor.moveToNext());
                return result;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    
    /**
     * Arguments are collected before the read-state clause is added, which is fine because that
     * clause has no placeholders. For example, package "p", an empty title, uuid "u" and readType
     * 0 give "pkgName=? and uuid=? and isRead=0" with args ["p", "u"].
     */
    private static List<Message> queryMessageListBy(Context context, String pkgName,
            String title, String uuid, int readType){
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        String selection = "pkgName=?";
        List<String> arguments = new ArrayList<String>();
        arguments.add(String.valueOf(pkgName));
        if (!TextUtils.isEmpty(title)) {
            selection += " and title=?";
            arguments.add(String.valueOf(title));
        }
        if (!TextUtils.isEmpty(uuid)) {
            selection += " and uuid=?";
            arguments.add(String.valueOf(uuid));
        }
        String[] selectionArgs = new String[arguments.size()];
        arguments.toArray(selectionArgs);
        
        // 0: unread only, 1: read only, otherwise: all
        switch (readType) {
            case 0:
                selection += " and isRead=0";
                break;
            case 1:
                selection += " and isRead=1";
                break;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    TableMessage.MESSAGE_URI, null, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                List<Message> result = new ArrayList<Message>(cursor.getCount());
                do {
                    result.add(MessageUtil.convertToMessage(cursor));
                } while (cursor.moveToNext());
                return result;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    
    /**
     * Returns at once, and the delete runs later on the work thread. The listener is called from
     * that Runnable and only when the id list is non-empty.
     */
    public static void deleteMessages(final Context context, List<Message> messages,
            final DeleteMessageCallback listener) {
        String selectId =createSelection(messages);
        if (TextUtils.isEmpty(selectId)) {
            return;
        }
        final String selection = selectId;
        AppEnv.app.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                int ret = context.getContentResolver().delete(
                        TableMessage.MESSAGE_URI,
                        "_id in " + selection, null);
                if (listener != null) {
                    listener.onFinish(ret > 0);
                }
            }
        });
    }


    public static void deleteAllMessages(final Context context, final DeleteMessageCallback listener) {
        AppEnv.app.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // Uses a dedicated delete-all URI with no selection.
                int ret = context.getContentResolver().delete(TableMessage.MESSAGE_DELETE_ALL_URI, null, null);
                if (listener != null) {
                    listener.onFinish(ret > 0);
                }
            }
        });
    }

    public interface DeleteMessageCallback {
        void onFinish(boolean deleteResult);
    }

    /** Builds an id list such as "(1, 2, 3)" for an "in" clause. */
    private static String createSelection(List<Message>messages){
        List<String> result = new ArrayList<String>();
        if (messages != null && !messages.isEmpty()) {
            for (Message msg : messages) {
                if (msg != null) {
                    result.add(String.valueOf(msg._id));
                }
            }
        }

        if (result.size() < 1 || result.isEmpty()) {
            return null;
        }

        StringBuffer selection = new StringBuffer();
        for (String id : result) {
            if (!TextUtils.isEmpty(id)) {
                selection.append(id + ", ");
            }
        }

        if (TextUtils.isEmpty(selection)) {
            return null;
        }
        selection.insert(0, "(");
        String selectionString = selection.toString();
        if (selectionString.endsWith(", ")) {
            selectionString = selectionString.substring(0,
                    selectionString.lastIndexOf(", "));
        }
        selectionString += ")";
        return selectionString;
    }
}
