package com.syvaria.familygallery.ec.callback;

public interface OnItemClickCallback {
	void onItemClick(int position);
}
