/*
 * Single-method listener contract: implementers supply onDataChanged, which takes no arguments and
 * returns nothing.
 */
package com.syvaria.familygallery.ec.interfaces;

public interface DataListener {
	public void onDataChanged();
}
