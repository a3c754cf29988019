package com.syvaria.home.biz.model;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.syvaria.home.biz.LauncherDB;

/**
 * Gadget item whose only persisted field is its gadget id, which is written to and read from the
 * appWidgetId column.
 */
public class GadgetInfo extends ItemInfo {
	public static final int WEATHER_CLOCK = 1;
	public int gadgetId;
	public Intent intent; //点击AppWidget 执行的意图
	
	public GadgetInfo(int gadgetId) {
		itemType = LauncherDB.Favorites.ITEM_TYPE_GADGET;
		this.gadgetId = gadgetId;
	}
	
	@Override
	public void load(Cursor c) {
		super.load(c);
		// Replaces the id passed to the constructor with the one from the row.
		gadgetId = c.getInt(ItemQuery.APPWIDGET_ID);
	}
	
	@Override
	public void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
		// Same column that load reads, so a saved gadget round-trips its id.
		values.put("appWidgetId", gadgetId);
	}
}
