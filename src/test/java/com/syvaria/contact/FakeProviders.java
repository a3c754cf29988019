package com.syvaria.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * The phone's contacts, call log, SMS, MMS and SIM providers for the tests: one in-memory SQLite
 * database with the columns the platform names, answering the URIs the part reads and writes.
 */
public class FakeProviders extends ContentProvider {

    private static final String[] SCHEMA = {
            "create table raw_contacts(_id integer primary key autoincrement, contact_id integer, deleted integer default 0,"
                    + " display_name text, display_name_source integer, account_type text, account_name text, aggregation_mode integer)",
            "create trigger raw_contact_id after insert on raw_contacts begin update raw_contacts set contact_id = new._id where _id = new._id; end",
            "create table data(_id integer primary key autoincrement, raw_contact_id integer, contact_id integer, mimetype text, is_primary integer,"
                    + " is_super_primary integer, data1 text, data2 text, data3 text, data4 text, data15 blob)",
            "create trigger data_name after insert on data begin update data set contact_id = new.raw_contact_id where _id = new._id;"
                    + " update raw_contacts set display_name = new.data1 where _id = new.raw_contact_id and new.mimetype = 'vnd.android.cursor.item/name'; end",
            "create view contacts as select contact_id as _id, display_name, cast(contact_id as text) as lookup from raw_contacts where deleted = 0",
            "create table calls(_id integer primary key autoincrement, number text, type integer, date integer, duration integer,"
                    + " new integer default 1, name text, subscription integer)",
            "create table sms(_id integer primary key autoincrement, thread_id integer, address text, date integer, read integer default 0,"
                    + " seen integer default 0, status integer default -1, type integer, subject text, body text, locked integer default 0,"
                    + " error_code integer default 0, block_type integer default 0, subscription integer)",
            "create table pdu(_id integer primary key autoincrement, msg_box integer, date integer, read integer default 0, locked integer default 0,"
                    + " sub text, sub_cs integer, st integer, exp integer, m_size integer, subscription integer)",
            "create table addr(_id integer primary key autoincrement, msg_id integer, address text, type integer)",
            "create table part(_id integer primary key autoincrement, mid integer, ct text, _data text, text text, name text, cl text)",
            "create table adn(_id integer primary key autoincrement, name text, number text, emails text)",
            "create table files(_id integer primary key autoincrement, _data text)",
    };

    private static SQLiteDatabase sDb;

    private SQLiteDatabase mDb;

    /** Registers the providers, on one new database, under every authority that the part uses. */
    public static void install() {
        sDb = SQLiteDatabase.create(null);
        for (String sql : SCHEMA) {
            sDb.execSQL(sql);
        }
        for (String authority : new String[]{"com.android.contacts", "call_log", "sms", "mms", "mms-sms", "icc", "media"}) {
            Robolectric.setupContentProvider(FakeProviders.class, authority);
        }
    }

    @Override
    public boolean onCreate() {
        mDb = sDb;
        return true;
    }

    /** Table of the URI and the row condition its path adds. */
    private String[] target(Uri uri, String selection) {
        List<String> path = uri.getPathSegments();
        String table;
        String where = null;
        switch (uri.getAuthority()) {
            case "call_log": table = "calls"; break;
            case "sms": table = "sms"; break;
            case "icc": table = "adn"; break;
            case "media": table = "files"; break;
            case "mms":
                if (!path.isEmpty() && path.get(0).equals("part")) {
                    table = "part";
                } else if (path.size() > 1 && path.get(1).equals("addr")) {
                    return new String[]{"addr", and("msg_id = " + Long.parseLong(path.get(0)), selection)};
                } else {
                    table = "pdu";
                }
                break;
            default: table = path.get(0);
        }
        String last = path.isEmpty() ? "" : path.get(path.size() - 1);
        if (TextUtils.isDigitsOnly(last) && !last.isEmpty()) {
            where = "_id = " + last;
        }
        return new String[]{table, and(where, selection)};
    }

    private static String and(String a, String b) {
        if (TextUtils.isEmpty(a)) return b;
        if (TextUtils.isEmpty(b)) return a;
        return "(" + a + ") and (" + b + ")";
    }

    /** Changes are told where the platform's providers tell them. */
    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        if (uri.getAuthority().equals("com.android.contacts")) {
            getContext().getContentResolver().notifyChange(Uri.parse("content://com.android.contacts/contacts"), null);
        } else if (uri.getAuthority().equals("sms") || uri.getAuthority().equals("mms")) {
            getContext().getContentResolver().notifyChange(Uri.parse("content://mms-sms/"), null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] t = target(uri, selection);
        return mDb.query(t[0], projection, t[1], args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] t = target(uri, null);
        if (t[0].equals("addr")) {
            values.put("msg_id", Long.parseLong(uri.getPathSegments().get(0)));
        }
        long id = mDb.insertOrThrow(t[0], null, values);
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        String[] t = target(uri, selection);
        int count = mDb.update(t[0], values, t[1], args);
        changed(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String[] t = target(uri, selection);
        int count = mDb.delete(t[0], t[1], args);
        changed(uri);
        return count;
    }

    /** The media scan that a file handed to the camera goes through. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        ContentValues values = new ContentValues();
        values.put("_data", arg);
        Bundle out = new Bundle();
        out.putParcelable("out", insert(Uri.parse("content://media/external/file"), values));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
