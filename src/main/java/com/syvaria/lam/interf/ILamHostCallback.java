/*
 * Interface a host implements so a loaded pack can reach it. It hands out the Android context and
 * activity, main and background handlers, the top frame layout and web view, and JSON descriptions
 * of the host and its apps. It also exposes opening an app by organization and name, quitting,
 * turning a lam URL into a real one, and looking up interfaces by pack category, pack name and
 * interface name.
 */
package com.syvaria.lam.interf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.List;

import org.json.JSONObject;

public interface ILamHostCallback {
    public Context getAppContext();
    public Activity getActivity();
    public Handler getMainHandler();
    public Handler getBkgndHandler();
    public FrameLayout getTopFL();
    public WebView getWebView();
    public JSONObject getHostDesc();
    public JSONObject getCurrentAppDesc();
    public List<JSONObject> getAllAppDesc();
    public boolean openApp(String appOrg, String appName);
    public void quit();
    public String realizeLamUrl(String inLamUrl);
    public Object queryInterface(String packCat, String packName, String interfaceName);
}
