package com.syvaria.family.ui.widget;

/**
 * A widget that stops its updates while its screen is in the background.
 */
public interface PausableWidget {
	void pause();

	void resume();
}
