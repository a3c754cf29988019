/*
 * Models a shortcut entry made of a title, an Intent, a package name and an icon bitmap. load
 * rebuilds the entry from a cursor row, decoding the icon from its blob with BitmapUtil, and
 * onAddToDatabase encodes it back the same way. Failures while parsing the intent or decoding the
 * icon are printed and leave the field as it was.
 */
package com.syvaria.home.biz.model;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.syvaria.common.util.BitmapUtil;
import com.syvaria.home.biz.LauncherDB;

import java.net.URISyntaxException;

/**
 * Represents a launchable icon on the workspaces and in folders.
 */
public class LauncherShortcutInfo extends ItemInfo {

    /** Data Member **/
	public String title;

    public Intent intent;

    public Bitmap icon;

    public String packageName;

    /** Constructor **/
    public LauncherShortcutInfo() {
        itemType = LauncherDB.BaseLauncherColumns.ITEM_TYPE_SHORTCUT;
    }

    /** Public Method **/
    @Override
    public void load(Cursor c) {
        super.load(c);
        // Unlike the application item, the stored title always overwrites the current one.
        this.title = c.getString(ItemQuery.TITLE);
        this.packageName = c.getString(ItemQuery.ICON_PACKAGE);
        try {
            intent = Intent.parseUri(c.getString(ItemQuery.INTENT), 0);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        try {

            byte[] iconByte = c.getBlob(ItemQuery.ICON); // 二进制byte
            icon = BitmapUtil.getBitmapByBytes(iconByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("title", this.title != null ? this.title.toString() : null);
        values.put("intent", intent != null ? intent.toUri(0) : null);
        values.put("iconPackage", intent != null ? intent.getPackage() : null);
        if (intent != null && intent.getComponent() != null) {
            // Putting the same key again replaces the earlier value, so a component's package wins
            // over intent.getPackage().
            values.put("iconPackage", intent.getComponent().getPackageName());
        }
        // With no bitmap the icon column is left out of the values entirely.
        if (icon != null) {
            byte[] iconByte = BitmapUtil.bitmapToBytes(icon, false);
            values.put("icon", iconByte);
        }
    }
    
    public String toString() {
        return "ShortcutInfo(title=" + this.title + ")";
    }

}
