package com.syvaria.family.biz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvaria.family.MyApplication;
import com.syvaria.family.model.BoxInfo;
import com.syvaria.family.model.DeskItem;
import com.syvaria.family.model.ItemInfo;
import com.syvaria.family.util.WatcherList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What the user keeps in the family app: the items of the desk (contacts and apps, in desk
 * order) and the unsent text of each SMS conversation.
 */
public class SmsDraftManager extends SQLiteOpenHelper {
    private static SmsDraftManager instance;
    private final WatcherList watchers = new WatcherList();

    private SmsDraftManager(Context context) {
        super(context, "family_desk.db", null, 1);
    }

    public static synchronized SmsDraftManager getInstance() {
        if (instance == null) {
            instance = new SmsDraftManager(MyApplication.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE desk (id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, photo_id INTEGER,"
                + " name TEXT, phone TEXT, package_name TEXT, class_name TEXT)");
        db.execSQL("CREATE TABLE draft (phone TEXT PRIMARY KEY, body TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addWatcher(IMyDeskBizWatcher watcher) {
        watchers.add(watcher);
    }

    public void removeWatcher(IMyDeskBizWatcher watcher) {
        watchers.remove(watcher);
    }

    /**
     * The watchers hear of the change on the main thread, after the change is done.
     */
    private void fireDeskDataChanged() {
        MyApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDeskDataChanged();
            }
        });
    }

    private void notifyDeskDataChanged() {
        watchers.beginIterate();
        try {
            for (Iterator it = ((Iterable) watchers.items()).iterator(); it.hasNext();) {
                ((IMyDeskBizWatcher) it.next()).onDeskDataChanged();
            }
        } finally {
            watchers.endIterate();
        }
    }

    public List<DeskItem> getDeskItems() {
        List<DeskItem> items = new ArrayList<DeskItem>();
        Cursor c = getReadableDatabase().query("desk", null, null, null, null, null, "id");
        try {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndex("id"));
                String packageName = c.getString(c.getColumnIndex("package_name"));
                if (packageName != null) {
                    BoxInfo box = new BoxInfo();
                    box.name = c.getString(c.getColumnIndex("name"));
                    box.packageName = packageName;
                    box.className = c.getString(c.getColumnIndex("class_name"));
                    items.add(new DeskItem(id, box));
                } else {
                    ItemInfo info = new ItemInfo();
                    info.id = c.getLong(c.getColumnIndex("contact_id"));
                    info.photoId = c.getLong(c.getColumnIndex("photo_id"));
                    info.iconId = info.photoId;
                    info.name = c.getString(c.getColumnIndex("name"));
                    info.phone = c.getString(c.getColumnIndex("phone"));
                    items.add(new DeskItem(id, info));
                }
            }
        } finally {
            c.close();
        }
        return items;
    }

    public void addDeskItem(DeskItem item) {
        ContentValues values = new ContentValues();
        if (item.boxInfo != null) {
            values.put("name", item.boxInfo.name);
            values.put("package_name", item.boxInfo.packageName);
            values.put("class_name", item.boxInfo.className);
        } else {
            values.put("contact_id", item.itemInfo.id);
            values.put("photo_id", item.itemInfo.photoId);
            values.put("name", item.itemInfo.name);
            values.put("phone", item.itemInfo.phone);
        }
        item.id = getWritableDatabase().insert("desk", null, values);
        fireDeskDataChanged();
    }

    public void removeDeskItem(DeskItem item) {
        getWritableDatabase().delete("desk", "id=?", new String[] { String.valueOf(item.id) });
        fireDeskDataChanged();
    }

    /**
     * Whether the contact, or else its number, is on the desk.
     */
    public boolean isOnScreen(long contactId, String phone) {
        Cursor c = getReadableDatabase().query("desk", new String[] { "id" },
                "package_name IS NULL AND (contact_id=? OR phone=?)",
                new String[] { String.valueOf(contactId), String.valueOf(phone) }, null, null, null);
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    public String getDraft(String phone) {
        Cursor c = getReadableDatabase().query("draft", new String[] { "body" }, "phone=?",
                new String[] { String.valueOf(phone) }, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public boolean saveDraft(String phone, String body) {
        ContentValues values = new ContentValues();
        values.put("phone", phone);
        values.put("body", body);
        return getWritableDatabase().replace("draft", null, values) != -1;
    }

    public void deleteDraft(String phone) {
        getWritableDatabase().delete("draft", "phone=?", new String[] { String.valueOf(phone) });
    }
}
