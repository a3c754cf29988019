/*
 * Models a gadget entry whose only persisted state beyond ItemInfo is its gadget id, kept in the
 * appWidgetId column.
 */
package com.syvaria.home.biz.model;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.syvaria.home.biz.LauncherDB;

public class LauncherGadgetInfo extends ItemInfo {
	public static final int WEATHER_CLOCK = 1; 
	
    public Intent intent;

    public int gadgetId;
    
    public LauncherGadgetInfo(int gadgetId) {
        itemType = LauncherDB.Favorites.ITEM_TYPE_GADGET;
        this.gadgetId = gadgetId;
    }
    
	@Override
	public void load(Cursor c) {
		super.load(c);
		// The id from the row replaces the one given to the constructor.
		gadgetId = c.getInt(ItemQuery.APPWIDGET_ID);
	}
	
	public void onAddToDatabase(ContentValues values) {
		super.onAddToDatabase(values);
		values.put("appWidgetId", gadgetId);
	}
}
