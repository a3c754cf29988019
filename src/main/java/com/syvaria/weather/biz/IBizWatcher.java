package com.syvaria.weather.biz;

/**
 * A notification with no arguments saying data changed; listeners re-read whatever they need.
 */
public interface IBizWatcher {
    public void onDataChanged();
}
