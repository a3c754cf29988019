package com.syvaria.familygallery.ec.callback;

import java.util.List;

/**
 * Result of an engine: status 0 ok, 1 loading (local data, a sync follows), 4 sync failed,
 * 8 empty; and the data.
 */
public interface AlbumEngineCallback<T> {
	void onResult(int status, List<T> list);
}
