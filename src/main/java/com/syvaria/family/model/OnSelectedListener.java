package com.syvaria.family.model;

/**
 * The choice made in the chat's attachment panel.
 */
public interface OnSelectedListener {

	void onImageSelected();

	void onStorySelected();
}
