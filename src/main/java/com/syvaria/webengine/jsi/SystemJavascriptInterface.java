package com.syvaria.webengine.jsi;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syvaria.common.v3.utils.SystemUtil;
import com.syvaria.webengine.SyvariaWebView;

public class SystemJavascriptInterface {

    protected Context mContext;

    protected SyvariaWebView mWebView;

    public SystemJavascriptInterface(Context context,
            SyvariaWebView syvariaWebView) {
        mContext = context;
        mWebView = syvariaWebView;
    }

    @android.webkit.JavascriptInterface
    public int getStatusBarHeight() {
        return SystemUtil.getStatusBarHeight(mContext);
    }

    @android.webkit.JavascriptInterface
    public void toast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @android.webkit.JavascriptInterface
    public void toggleInput() {
        // Any exception, including a null input method service, is printed and swallowed, so a
        // script call never throws back into the page.
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    public void showInput() {
        try {
            // Same swallowing as toggleInput; a failure just leaves the keyboard as it was.
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mWebView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    public String getPackageName() {
        return SystemUtil.getPackageName(mContext);
    }

    @android.webkit.JavascriptInterface
    public String getVersionName() {
        return SystemUtil.getVersionName(mContext);
    }

    @android.webkit.JavascriptInterface
    public String getSdk() {
        return SystemUtil.getSDK();
    }

    @android.webkit.JavascriptInterface
    public String getProduct() {
        return SystemUtil.getProduct();
    }

    @android.webkit.JavascriptInterface
    public int getSdkVersion() {
        return SystemUtil.getSdkVersion();
    }

    @android.webkit.JavascriptInterface
    public int getScreenWidth() {
        // Width in density-independent units: physical pixels divided by density, truncated. For
        // example, 1080 px at density 3.0 gives 360.
        return (int) (SystemUtil.getScreenWidth(mContext) / SystemUtil.getScreenDensity(mContext));
    }

    @android.webkit.JavascriptInterface
    public int getScreenHeight() {
        // Height in density-independent units, computed and truncated the same way as the width.
        return (int) (SystemUtil.getScreenHeight(mContext) / SystemUtil.getScreenDensity(mContext));
    }
}
