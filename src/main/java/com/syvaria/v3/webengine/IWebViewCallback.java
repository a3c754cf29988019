package com.syvaria.v3.webengine;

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
