package com.syvaria.home.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvaria.home.biz.LauncherDB;

/**
 * User folder, item type 2. Its apps are the items whose container is this folder's id.
 */
public class LauncherFolderInfo extends ItemInfo {

	public LauncherFolderInfo() {
		itemType = LauncherDB.Favorites.ITEM_TYPE_USER_FOLDER;
	}

	@Override
	public void load(Cursor c) {
		super.load(c);
		this.title = c.getString(ItemQuery.TITLE);
	}

	@Override
	public void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
		values.put("title", this.title != null ? this.title.toString() : null);
	}

	@Override
	public String getKey() {
		return "folder_" + id;
	}

	@Override
	public String toString() {
		return "FolderInfo(title=" + this.title + ")";
	}
}
