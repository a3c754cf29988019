/*
 * Constant column indexes paired with the matching column names, kept both as one comma-separated
 * string and as an array, so a query built from either form can be read back by index.
 */
package com.syvaria.home.biz.model;

public interface ItemQuery {
	/** Column indexes in COLUMNS: */
	public static final int ID = 0;
	public static final int INTENT = 1;
	public static final int TITLE = 2;
	public static final int ICON_TYPE = 3;
	public static final int ICON = 4;
	public static final int ICON_PACKAGE = 5;
	public static final int ICON_RESOURCE = 6;
	public static final int CONTAINER = 7;
	public static final int ITEM_TYPE = 8;
	public static final int APPWIDGET_ID = 9;
	/**
	 * SCREEN_ID points at the column named "screen", not "screenId".
	 */
	public static final int SCREEN_ID = 10;
	public static final int CELLX = 11;
	public static final int CELLY = 12;
	public static final int SPANX = 13;
	public static final int SPANY = 14;
	public static final int URI = 15;
	public static final int DISPLAY_MODE = 16;
	public static final int LAUNCH_COUNT = 17;
	public static final int SORT_MODE = 18;
	/**
	 * ITEM_FLAGS = 19 is the last index, so each column list holds twenty names.
	 */
	public static final int ITEM_FLAGS = 19;

	/**
	 * Both forms must keep the same names in the same order as the indexes above; for example,
	 * CELLX = 11 selects "cellX", the twelfth entry, in each.
	 */
	public static final String COLUMNS = "_id, intent, title, iconType, icon,"
			+ " iconPackage, iconResource, container, itemType,"
			+ " appWidgetId, screen, cellX, cellY, spanX, spanY, uri,"
			+ " displayMode, launchCount, sortMode, itemFlags";

	/**
	 * The columns of COLUMNS as an array, in the same order.
	 */
	public static final String[] COLUMNS_ARRAY = new String[] { "_id",
			"intent", "title", "iconType", "icon", "iconPackage",
			"iconResource", "container", "itemType", "appWidgetId", "screen",
			"cellX", "cellY", "spanX", "spanY", "uri", "displayMode",
			"launchCount", "sortMode", "itemFlags" };
}
