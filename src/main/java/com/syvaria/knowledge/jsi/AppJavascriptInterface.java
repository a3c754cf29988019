/*
 * Bridges page JavaScript in a SyvariaWebView to the hosting Android app. The annotated methods
 * let a page read its launch data, close the Activity, clear or focus the WebView, pass title, top
 * bar, system UI and posting-state changes to the view's IWebViewCallback, and test file paths
 * against the app's files directory. The unannotated public methods turn JSON strings into
 * Intents, IntentFilters and Uris through JsonProtocol, run Intents against the inherited
 * mContext, place calls and send SMS. When the app targets API 17 or higher, only annotated
 * methods are visible to page scripts. clearHtml and preformOnTouch post their work to the view's
 * thread, while the callback setters run on the calling thread.
 */
package com.syvaria.knowledge.jsi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.syvaria.library.tools.PlatformProxy;
import com.syvaria.v3.utils.SmsUtils;
import com.syvaria.v3.webengine.IWebViewCallback;
import com.syvaria.v3.webengine.SyvariaWebView;
import com.syvaria.v3.webengine.JsonProtocol;
import com.syvaria.v3.webengine.jsi.JavascriptInterface;

import java.util.ArrayList;

public class AppJavascriptInterface extends JavascriptInterface{

    
    private static final String TAG = "AppJavascriptInterface";

    public AppJavascriptInterface(Context context, SyvariaWebView webView) {
        super(context, webView);
    
    }
    
    /**
     * Java-only accessor for the inherited mContext, since it carries no bridge annotation.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the data URI string of the Intent that started the Activity, so a page can read what
     * it was opened with. It returns null when the context is not an Activity, the intent has no
     * data, or any exception is thrown.
     */
    @android.webkit.JavascriptInterface
    public String getIntentData() {
        try {
            if (mContext instanceof Activity)
                return ((Activity) mContext).getIntent().getDataString();
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the Activity through the WebView's own context rather than mContext. A non-Activity
     * context makes this a no-op, and exceptions are only printed.
     */
    @android.webkit.JavascriptInterface
    public void finish() {
        try {
            if (mWebView.getContext() instanceof Activity) {
                ((Activity) mWebView.getContext()).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Bridge calls arrive off the UI thread, so the clear is posted to the view's queue and runs
     * after this method has returned.
     */
    @android.webkit.JavascriptInterface
    public void clearHtml() {
        mWebView.post(new Runnable() {
            
            @Override
            public void run() {
                mWebView.clearHtml();
            }
        });
    }

    /**
     * Posts requestFocus to the UI thread so the WebView regains input focus; the call returns
     * before focus moves.
     */
    @android.webkit.JavascriptInterface
    public void preformOnTouch() {
        mWebView.post(new Runnable() {

            @Override
            public void run() {
                mWebView.requestFocus();
            }
        });
    }

    /**
     * This and the next four methods share one pattern: fetch the view's IWebViewCallback on each
     * call and forward the value, dropping it silently when no callback is registered.
     */
    @android.webkit.JavascriptInterface
    public void setTitle(String str) {
        IWebViewCallback callback = mWebView.getWebViewCallback();
        if (callback != null) {
            callback.setTitle(str);
        }
    }

    @android.webkit.JavascriptInterface
    public void setTopbarStatus(boolean status) {
        IWebViewCallback callback = mWebView.getWebViewCallback();
        if (callback != null) {
            callback.setTopbarStatus(status);
        }
    }

    @android.webkit.JavascriptInterface
    public void setSystemUIStatus(boolean status) {
        IWebViewCallback callback = mWebView.getWebViewCallback();
        if (callback != null) {
            callback.setSystemUIStatus(status);
        }
    }

    @android.webkit.JavascriptInterface
    public void startPostLoading() {
        IWebViewCallback callback = mWebView.getWebViewCallback();
        if (callback != null) {
            callback.onPosting();
        }
    }

    @android.webkit.JavascriptInterface
    public void stopPostLoading() {
        IWebViewCallback callback = mWebView.getWebViewCallback();
        if (callback != null) {
            callback.onPosted();
        }
    }

    /**
     * 传入json字符串, 返回json字符串说对应的Intent
     */
    public Intent getIntent(String action) {
        return JsonProtocol.getIntent(action);
    }

    /**
     * 传入json字符串, 返回json字符串说对应的IntentFilter
     */
    public IntentFilter getIntentFilter(String action) {
        return JsonProtocol.getIntetnFilter(action);
    }

    /**
     * 传入json字符串, 返回json字符串说对应的Uri
     */
    public Uri getUri(String scheme) {
        return JsonProtocol.getUri(scheme);
    }

    /**
     * These Intent wrappers pass straight to mContext, except startService, which goes through
     * PlatformProxy.startService.
     */
    public void sendBroadcast(Intent intent) {      
        mContext.sendBroadcast(intent);
    }

    public void startActivity(Intent intent) {
        mContext.startActivity(intent);
    }

    public void startService(Intent intent) {
        PlatformProxy.startService(mContext, intent);
    }

    public void stopService(Intent intent) {
        mContext.stopService(intent);
    }

    /**
     * A receiver registered here must be unregistered on the same context; Android throws
     * IllegalArgumentException when unregistering one that was never registered.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mContext.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        mContext.unregisterReceiver(receiver);
    }

    /**
     * Reports whether the call Intent was started. Any exception, such as a SecurityException when
     * CALL_PHONE is not granted or no matching Activity, is logged and turned into false.
     */
    public boolean call(String phoneNumber)  {
        try {
            Log.d(TAG, "sysMakeCallTo phoneNumber=" + phoneNumber);
            Intent intent;
            // ACTION_CALL cannot place emergency calls, so emergency numbers open the system
            // emergency dialer with the number filled in, while other numbers are called at once.
            if (PhoneNumberUtils.isEmergencyNumber(phoneNumber)) {
                // Uri.encode percent-escapes characters such as '#' (to %23) so the whole number
                // survives as the opaque part of the tel: URI.
                intent = new Intent("android.intent.action.DIAL", Uri.parse(String.format("tel:%s",
                        Uri.encode(phoneNumber, null))));
                intent.setClassName("com.android.phone", "com.android.phone.EmergencyDialer");
            } else {
                intent = new Intent("android.intent.action.CALL", Uri
                        .parse(String.format("tel:%s", Uri.encode(phoneNumber))));
            }          
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.d(TAG, "sysMakeCallTo Error=" +e);
            return false;
        }
    }

    /**
     * Returns false on a device without telephony (PHONE_TYPE_NONE), when the text divides into no
     * parts, or when both send attempts fail.
     */
    public boolean sendSms(String destAddr, String smsMsg) {
        TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = tm.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return false;
        }
        
        SmsManager smsMgr = SmsManager.getDefault();
        // divideMessage splits the text into parts that each fit one SMS.
        ArrayList<String> divMsgs = smsMgr.divideMessage(smsMsg);
        if (divMsgs == null || divMsgs.isEmpty()) {
            return false;
        }
        
        // The standard path is tried first, and the reflection-based SmsUtils helper runs only
        // when it returns false; both get null for the last two arguments.
        if (SmsUtils._trySendSmsByStd(mContext, smsMgr, divMsgs, destAddr, phoneType, null, null)) {
            return true;
        }
        
        if (SmsUtils._trySendSmsByReflect(mContext, divMsgs, destAddr, phoneType, null, null)) {
            return true;
        }
        
        return false;
    }
    
    @android.webkit.JavascriptInterface
    public String getContextPath() {
        return mContext.getFilesDir().getPath();
    }

    @android.webkit.JavascriptInterface
    public boolean isUnderContext(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String curPath = getContextPath();
        if (path.contains(curPath)) {
            return true;
        } else {
            return false;
        }
    }
}
