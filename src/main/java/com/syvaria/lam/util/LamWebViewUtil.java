/*
 * Unbinds a named JavaScript interface from a WebView, using the removal call on API 11 and above,
 * and rebinding the name to an empty Object below that.
 */
package com.syvaria.lam.util;

import android.os.Build;
import android.webkit.WebView;

public class LamWebViewUtil {
    
    @SuppressWarnings("deprecation")
    public static void removeJavascriptInterface(WebView webview, String interfaceName) {
        if(Build.VERSION.SDK_INT >= 11) {
            webview.removeJavascriptInterface(interfaceName);
        }
        else {
            // 去掉绑定、也就是新建一个替换了事
            webview.addJavascriptInterface(new Object(), interfaceName);
        }
    }
    
}
