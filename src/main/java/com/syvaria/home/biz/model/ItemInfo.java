package com.syvaria.home.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.syvaria.home.biz.LauncherDB;

import java.util.Comparator;

/**
 * Base of every item stored in the favorites table: its row id, type, container, screen and cell.
 */
public class ItemInfo {

	public static final int NO_ID = -1;

	public long id = NO_ID;

	public int itemType;

	public long container = NO_ID;

	public long screenId = -1;

	public int cellX = -1;

	public int cellY = -1;

	public int spanX = 1;

	public int spanY = 1;

	public int itemFlags;

	public CharSequence title;

	/** The intent column as stored, which tells items apart. */
	public String strIntent;

	public void load(Cursor c) {
		id = c.getLong(ItemQuery.ID);
		strIntent = c.getString(ItemQuery.INTENT);
		container = c.getLong(ItemQuery.CONTAINER);
		itemType = c.getInt(ItemQuery.ITEM_TYPE);
		screenId = c.getLong(ItemQuery.SCREEN_ID);
		cellX = c.getInt(ItemQuery.CELLX);
		cellY = c.getInt(ItemQuery.CELLY);
		spanX = c.getInt(ItemQuery.SPANX);
		spanY = c.getInt(ItemQuery.SPANY);
		itemFlags = c.getInt(ItemQuery.ITEM_FLAGS);
	}

	public void onAddToDatabase(ContentValues values) {
		values.put(LauncherDB.BaseLauncherColumns.ITEM_TYPE, itemType);
		values.put(LauncherDB.Favorites.CONTAINER, container);
		values.put(LauncherDB.Favorites.SCREEN_ID, screenId);
		values.put(LauncherDB.Favorites.CELLX, cellX);
		values.put(LauncherDB.Favorites.CELLY, cellY);
		values.put(LauncherDB.Favorites.SPANX, spanX);
		values.put(LauncherDB.Favorites.SPANY, spanY);
		values.put(LauncherDB.Favorites.ITEM_FLAGS, itemFlags);
	}

	public boolean isPresetApp() {
		return (itemFlags & LauncherDB.Favorites.ITEM_FLAGS_PRESET_APP) != 0;
	}

	public String getKey() {
		return "item_" + id;
	}

	public void unbind() {
	}

	@Override
	public String toString() {
		return "Item(id=" + id + " type=" + itemType + " container=" + container + " screen="
				+ screenId + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX
				+ " spanY=" + spanY + ")";
	}

	/**
	 * Orders items by screen, then row, then column; ascending unless desc.
	 */
	public static class ItemInfoComparator implements Comparator<ItemInfo> {
		private final boolean mDesc;

		public ItemInfoComparator(boolean desc) {
			mDesc = desc;
		}

		@Override
		public int compare(ItemInfo lhs, ItemInfo rhs) {
			int ret;
			if (lhs.screenId != rhs.screenId) {
				ret = lhs.screenId > rhs.screenId ? 1 : -1;
			} else if (lhs.cellY != rhs.cellY) {
				ret = lhs.cellY > rhs.cellY ? 1 : -1;
			} else if (lhs.cellX != rhs.cellX) {
				ret = lhs.cellX > rhs.cellX ? 1 : -1;
			} else {
				ret = 0;
			}
			return mDesc ? -ret : ret;
		}
	}
}
