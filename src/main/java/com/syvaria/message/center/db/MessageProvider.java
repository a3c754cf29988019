package com.syvaria.message.center.db;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvaria.message.cache.PendingIntentCacheMgr;
import com.syvaria.message.center.util.CombinedLog;

public class MessageProvider extends ContentProvider {
    private static final String TAG = "MC_MessageProvider";
    private static final CombinedLog logger = new CombinedLog(TAG);
    
    public static final UriMatcher mUriMatcher;
    static {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(ProviderModel.getMessageAuthoriy(), "message", 
                ProviderModel.MESSAGE);
        mUriMatcher.addURI(ProviderModel.getMessageAuthoriy(), "message/#", 
                ProviderModel.MESSAGE_ID);
        mUriMatcher.addURI(ProviderModel.getMessageAuthoriy(), "message/count", 
                ProviderModel.MESSAGE_UNREAD_COUNT);
        mUriMatcher.addURI(ProviderModel.getMessageAuthoriy(), "message/delAll", 
                ProviderModel.MESSAGE_DELETE_ALL);
        mUriMatcher.addURI(ProviderModel.getMessageAuthoriy(), "message/latest", 
                ProviderModel.MESSAGE_LATEST);
    }
    
    @Override
    public boolean onCreate() {
        logger.debug("MessageProvider  onCreate");
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int type = mUriMatcher.match(uri);
        switch (type) {
        case ProviderModel.MESSAGE:
        case ProviderModel.MESSAGE_ID:
            logger.debug("insert ProviderModel.MESSAGE table");
            break;
        default:
            break;
        }
        long id = MsgDbBiz.getInstance().insert("message", values);
        if (id > 0) {
            Uri insertUri = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(insertUri, null);
            return insertUri;
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        int type = mUriMatcher.match(uri);
        switch (type) {
        case ProviderModel.MESSAGE:
            logger.debug("query ProviderModel.MESSAGE");
            cursor = MsgDbBiz.getInstance().query("message", projection, 
                    selection, selectionArgs, sortOrder);
            break;
        case ProviderModel.MESSAGE_ID:
            logger.debug("query ProviderModel.MESSAGE_ID");
            long adid = ContentUris.parseId(uri);
            cursor = MsgDbBiz.getInstance().query("message", projection, 
                    "_id=?",
                    new String[]{String.valueOf(adid)}, sortOrder);
            break;
        case ProviderModel.MESSAGE_UNREAD_COUNT:
            cursor = findMessageUnreadMessageCount();
            break;
        case ProviderModel.MESSAGE_LATEST:
            cursor = MsgDbBiz.getInstance().queryLatestCursor("message", projection, 
                    selection, selectionArgs, sortOrder, "1");
            break;
        default:
            break;
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!TextUtils.isEmpty(method) && extras != null) {
            String tag = method;
            PendingIntent sourcePendingIntent = (PendingIntent) extras
            .getParcelable("pi");
            boolean sotreRet = PendingIntentCacheMgr.putPendingIntent(
                    tag, sourcePendingIntent);
            Bundle ret = new Bundle();
            ret.putBoolean("store_pendint_intent_key",
                    sotreRet);
            return ret;
        }
        return null;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int type = mUriMatcher.match(uri);
        switch (type) {
        case ProviderModel.MESSAGE:
        case ProviderModel.MESSAGE_ID:
            logger.debug("update ProviderModel.MESSAGE table");
            if (type == ProviderModel.MESSAGE_ID) {
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
            }
            break;
        default:
            break;
        }
        int count = MsgDbBiz.getInstance().update("message", values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        int type = mUriMatcher.match(uri);
        
        switch (type) {
        case ProviderModel.MESSAGE:
        case ProviderModel.MESSAGE_ID:
            logger.debug("delete ProviderModel.MESSAGE table");
            if (type == ProviderModel.MESSAGE_ID) {
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
            }
            count = MsgDbBiz.getInstance().delete("message", selection, selectionArgs);
            break;
        case ProviderModel.MESSAGE_DELETE_ALL:
            count = MsgDbBiz.getInstance().deleteAll("message");
            break;
        default:
            break;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    
    private Cursor findMessageUnreadMessageCount() {
        int count = MsgDbBiz.getInstance().getUnreadMessageCount();
        return new LiteCursor(new Object[] { count });
    }
    
    private static class LiteCursor extends AbstractCursor {
        private Object[] mData;

        LiteCursor(Object[] obj) {
            mData = obj;
        }

        @Override
        public String[] getColumnNames() {
            return new String[] { "count" };
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.length;
        }

        @Override
        public double getDouble(int column) {
            checkPosition(column);
            return Double.parseDouble(getString(column));
        }

        @Override
        public float getFloat(int column) {
            checkPosition(column);
            return Float.parseFloat(getString(column));
        }

        @Override
        public int getInt(int column) {
            checkPosition(column);
            return Integer.parseInt(getString(column));
        }

        @Override
        public long getLong(int column) {
            checkPosition(column);
            return Long.parseLong(getString(column));
        }

        @Override
        public short getShort(int column) {
            checkPosition(column);
            return Short.parseShort(getString(column));
        }

        @Override
        public String getString(int column) {
            checkPosition(column);
            return mData[column].toString();
        }

        @Override
        public boolean isNull(int column) {
            checkPosition(column);
            return mData[column] == null;
        }

        protected void checkPosition(int i) {
            if ((i >= getCount()) || (i < 0)) {
                throw new IndexOutOfBoundsException();
            }
        }
    }
    
}
