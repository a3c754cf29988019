package com.syvaria.family.ui.widget;

public interface LayoutChangedCallback {

	/** The layout's height changed, for example when the soft keyboard opened or closed. */
	void onLayoutChanged();
}
