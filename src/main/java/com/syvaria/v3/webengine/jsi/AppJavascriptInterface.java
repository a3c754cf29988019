/*
 * Exposes app, view and telephony actions to page script running in a SyvariaWebView, using the
 * context and view held by the JavascriptInterface base. View changes are posted to the view's
 * thread. Title, bar and loading signals go straight to the view's IWebViewCallback and are
 * dropped when none is set. Intent, filter and Uri objects built by JsonProtocol from JSON can be
 * passed back into the broadcast, activity, service and receiver methods, which hand them to the
 * context unchanged. Calls and SMS only open the dialer or messaging screen; neither places the
 * call nor sends the text itself.
 */
package com.syvaria.v3.webengine.jsi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.syvaria.library.tools.PlatformProxy;
import com.syvaria.v3.webengine.IWebViewCallback;
import com.syvaria.v3.webengine.SyvariaWebView;
import com.syvaria.v3.webengine.JsonProtocol;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class AppJavascriptInterface extends JavascriptInterface {

    private static final String TAG = "AppJavascriptInterface";

    public AppJavascriptInterface(Context context, SyvariaWebView webView) {
        super(context, webView);
    }

    @android.webkit.JavascriptInterface
    public Context getContext() {
        return mContext;
    }

    /**
     * Closes the host screen only when the view sits in an Activity. With any other context
     * nothing happens, and any exception is printed rather than reaching the script.
     */
    @android.webkit.JavascriptInterface
    public void finish() {
        try {
            if (mWebView.getContext() instanceof Activity) {
                Activity activity = (Activity) mWebView.getContext();
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Methods marked for script run on a WebView background thread, so view work is posted to run
     * later on the view's own thread; preformOnTouch follows the same path.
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
     * A call made before a callback is set is lost, not queued; the bar and loading methods below
     * behave the same way.
     */
    @android.webkit.JavascriptInterface
    public void setTitle(String title) {
        IWebViewCallback webViewCallback = mWebView.getWebViewCallback();
        if (webViewCallback != null) {
            webViewCallback.setTitle(title);
        }
    }

    @android.webkit.JavascriptInterface
    public void setTopbarStatus(boolean visiable) {
        IWebViewCallback webViewCallback = mWebView.getWebViewCallback();
        if (webViewCallback != null) {
            webViewCallback.setTopbarStatus(visiable);
        }
    }

    @android.webkit.JavascriptInterface
    public void setSystemUIStatus(boolean visiable) {
        IWebViewCallback webViewCallback = mWebView.getWebViewCallback();
        if (webViewCallback != null) {
            webViewCallback.setSystemUIStatus(visiable);
        }
    }

    @android.webkit.JavascriptInterface
    public void startPostLoading() {
        IWebViewCallback webViewCallback = mWebView.getWebViewCallback();
        if (webViewCallback != null) {
            webViewCallback.onPosting();
        }
    }

    @android.webkit.JavascriptInterface
    public void stopPostLoading() {
        IWebViewCallback webViewCallback = mWebView.getWebViewCallback();
        if (webViewCallback != null) {
            webViewCallback.onPosted();
        }
    }

    @android.webkit.JavascriptInterface
    public Intent getIntent(String json) {
        return JsonProtocol.getIntent(json);
    }

    @android.webkit.JavascriptInterface
    public IntentFilter getIntentFilter(String json) {
        return JsonProtocol.getIntetnFilter(json);
    }

    @android.webkit.JavascriptInterface
    public Uri getUri(String json) {
        return JsonProtocol.getUri(json);
    }

    @android.webkit.JavascriptInterface
    public void sendBroadcast(Intent intent) {
        mContext.sendBroadcast(intent);
    }

    @android.webkit.JavascriptInterface
    public void startActivity(Intent intent) {
        mContext.startActivity(intent);
    }

    @android.webkit.JavascriptInterface
    public void startService(Intent intent) {
        PlatformProxy.startService(mContext, intent);
    }

    @android.webkit.JavascriptInterface
    public void stopService(Intent intent) {
        mContext.stopService(intent);
    }

    @android.webkit.JavascriptInterface
    public void registerReceiver(BroadcastReceiver rec, IntentFilter filter) {
        mContext.registerReceiver(rec, filter);
    }

    @android.webkit.JavascriptInterface
    public void unregisterReceiver(BroadcastReceiver rec) {
        mContext.unregisterReceiver(rec);
    }

    /**
     * Returns true once the dial screen is started and false if building or starting the intent
     * throws. An emergency number is aimed at the platform phone app's EmergencyDialer class
     * instead of the default dialer. The number is percent-encoded so characters such as '#'
     * survive in the tel: URI.
     */
    @android.webkit.JavascriptInterface
    public boolean call(String number) {

        try {
            Log.d(TAG, "sysMakeCallTo phoneNumber=" + number);
            Intent intent;
            if (PhoneNumberUtils.isEmergencyNumber(number)) {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", Uri.encode(number, null))));
                intent.setClassName("com.android.phone", "com.android.phone.EmergencyDialer");
            } else {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", Uri.encode(number))));
            }
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.d(TAG, "sysMakeCallTo Error=" + e);
        }
        return false;
    }

    @android.webkit.JavascriptInterface
    public boolean sendSms(String number, String body) {

        // Devices with no phone radio report PHONE_TYPE_NONE and get false without any intent
        // being built.
        TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
        int phoneType = telManager.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return false;
        }
        //创建SmsManager对象
        SmsManager smsM = SmsManager.getDefault();
        //拆分短信内容,返回值装在ArrayList里面
        ArrayList<String> divideMsgs = smsM.divideMessage(body);

        // The split parts only check that the body yields at least one part; the whole body, not
        // the parts, goes to the messaging app as the sms_body extra. False comes back if the
        // launch throws.
        if (divideMsgs != null && !divideMsgs.isEmpty()) {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number)));
                intent.putExtra("sms_body", body);
                mContext.startActivity(intent);
                return true;
            } catch (Exception e) {
                Log.d(TAG, "sendSms Error=" + e);
            }
        }
        return false;
    }

}
