/*
 * Listener told that watched data changed, with no details about the change.
 */
package com.syvaria.familygallery.protocol;

public interface IDataWatcher {
    void onChanged();
}
