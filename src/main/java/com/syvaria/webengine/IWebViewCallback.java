/*
 * Web view callbacks for the title, full-screen and top bar state, load and post progress, and
 * errors.
 */
package com.syvaria.webengine;

public interface IWebViewCallback {
    void setTitle(String title);
    void setSystemUIStatus(boolean isFullScreen);
    void setTopbarStatus(boolean isGone);
    void onLoaded();
    void onLoading();
    void onError(int errorCode);
    void onPosted();
    void onPosting();
}
