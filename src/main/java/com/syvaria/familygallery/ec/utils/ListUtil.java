package com.syvaria.familygallery.ec.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.widget.GridView;

public class ListUtil {

	private static final int COLUMNS_PORTRAIT = 3;
	private static final int COLUMNS_LANDSCAPE = 5;
	private static final int SPACING_DP = 4;

	/**
	 * An adapter whose items are as wide as the grid's columns.
	 */
	public interface WidthSettable {
		void setItemWidth(int width);
	}

	/**
	 * Lays the grid out in columns that fill the screen's width, 3 when rotation is
	 * Configuration.ORIENTATION_PORTRAIT and 5 when it is ORIENTATION_LANDSCAPE, and tells the
	 * adapter (if any) the width of a column.
	 */
	public static void layoutGridView(int rotation, Context context, GridView gridView, WidthSettable adapter) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int columns = rotation == Configuration.ORIENTATION_LANDSCAPE ? COLUMNS_LANDSCAPE : COLUMNS_PORTRAIT;
		int spacing = Math.round(SPACING_DP * dm.density);
		int width = dm.widthPixels - gridView.getPaddingLeft() - gridView.getPaddingRight();
		int itemWidth = (width - spacing * (columns - 1)) / columns;
		gridView.setNumColumns(columns);
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);
		gridView.setColumnWidth(itemWidth);
		if (adapter != null) {
			adapter.setItemWidth(itemWidth);
		}
	}
}
