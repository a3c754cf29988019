/*
 * WebView subclass set up at construction: transparent background, JavaScript on, network images
 * blocked, a user agent extended with app and device fields, a fixed set of named JavaScript
 * interfaces, and downloads handed off to an ACTION_VIEW activity. Every loadUrl call funnels
 * through the header variant, which adds two device and app headers and then schedules forced
 * redraws. Native code calls back into the page with the invokeJsCallback methods, which post
 * javascript: URLs to a handler so they run on the thread that built the view. Back navigation can
 * be redirected to a page-registered callback through setGobackCallback.
 */
package com.syvaria.v3.webengine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syvaria.v3.utils.SystemUtil;
import com.syvaria.v3.webengine.cache.WebCacheManager;
import com.syvaria.v3.webengine.jsi.AppJavascriptInterface;
import com.syvaria.v3.webengine.jsi.SyvariaJavascriptInterface;
import com.syvaria.v3.webengine.jsi.SystemJavascriptInterface;
import com.syvaria.v3.webengine.jsi.TestJavascriptInterface;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class SyvariaWebView extends WebView {
    
    /**
     * Every interface added through the override is recorded by name; adding the same name again
     * replaces the earlier entry.
     */
    private Map<String,Object> mJavascriptInterfaces = new HashMap<String,Object>();
    private SyvariaWebViewClient mWebViewClient;
    private WebCacheManager mWebCacheManager;
    private IWebViewCallback mCallback;
    private String mUserAgent;
    private String mGobackCallback;
    private Handler mHandler;

    public SyvariaWebView(Context context) {
        super(context);
        initWebView();
    }

    public SyvariaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }
    
    private void initWebView(){
        // The handler binds to the looper of the constructing thread, so posted callbacks and
        // flushes run there.
        mHandler = new HandlerImpl(this);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));

        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setJavaScriptEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // keep text at 100% zoom where supported
        if (Build.VERSION.SDK_INT >= 14) {     
            getSettings().setTextZoom(100);
        } 
        try{
            // Both Exception and Error are caught so that a failure here does not stop
            // construction.
            getSettings().setBlockNetworkImage(true);
        }catch(Exception | Error ex){}
        
        // initUserAgent must run first so that mUserAgent and the web view client get the extended
        // string.
        initUserAgent();
        mUserAgent = getSettings().getUserAgentString();
        mWebViewClient = new SyvariaWebViewClient(getContext(), this, mUserAgent);
        init();
    }
    
    @Override
    public void addJavascriptInterface(Object object, String name) {
        synchronized (mJavascriptInterfaces) {
            mJavascriptInterfaces.put(name, object);
        }
        super.addJavascriptInterface(object, name);
    }
    
    public Object getJavascriptInterface(String name){
        // Returns null for a name that was never added.
        return mJavascriptInterfaces.get(name);
    }

    public void setCachePolicy(String cachePolicyUrl,String localPolicyName,String assetRoot){
        // Each call replaces the previous cache manager with a new one.
        mWebCacheManager = new WebCacheManager(getContext(), cachePolicyUrl, localPolicyName, assetRoot);
        mWebCacheManager.initCachePolicy();
    }
    
    public void clearHtml(){
        // This goes through the loadUrl override, so it also carries the extra headers and
        // triggers a flush.
        loadUrl("javascript:document.getElementsByTagName(\"html\")[0].innerHTML=''");
    }
    
    public void setWebViewCallback(IWebViewCallback callback){
        mCallback = callback;
    }
    
    public IWebViewCallback getWebViewCallback(){
        return mCallback;
    }

    public WebCacheManager getWebCacheManager() {
        return mWebCacheManager;
    }
    
    @Override
    public SyvariaWebViewClient getWebViewClient() {
        // This returns the client created in initWebView, not a value read back from the
        // framework.
        return mWebViewClient;
    }
    
    /**
     * init web  use browser  useragent
     */
    private void initUserAgent()
    {
        // The appended suffix has the form
        // ";jeejen:[pn=<package>][cv=<versionName>][sv=<SDK>][p=<model>];", and the "unknown"
        // fallbacks appear when a lookup fails.
        String userAgent = getSettings().getUserAgentString()+String.format(";jeejen:[pn=%s][cv=%s][sv=%s][p=%s];", 
                
                //供应包名
                SystemUtil.getPackageName(getContext()),
                //供应应用版本
                SystemUtil.getVersionName(getContext()),
                //android sdk版本
                SystemUtil.getSDK(),
                //手机型号
                SystemUtil.getProduct());
        
        getSettings().setUserAgentString(userAgent);
    }

    @SuppressLint("NewApi")
    private void init() {
        setWebChromeClient(new SyvariaWebChromeClient(getContext(),this));
        setWebViewClient(mWebViewClient);
        addJavascriptInterface(new SyvariaJavascriptInterface(getContext(),this),"android.syvaria");
        addJavascriptInterface(new SystemJavascriptInterface(getContext(),this),"android.system");
        addJavascriptInterface(new AppJavascriptInterface(getContext(),this),"android.app");
        addJavascriptInterface(new TestJavascriptInterface(getContext(),this),"android.test");
        addJavascriptInterface(new Object(),"android.service");
        addJavascriptInterface(new Object(),"android.setting");
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is opened by whatever activity handles ACTION_VIEW; a failure,
                // such as no handler, is printed and the download is dropped.
                try{
                        Uri uri = Uri.parse(url);
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        getContext().startActivity(i);
                }catch(Throwable ex){
                    ex.printStackTrace();
                }
            }
        });
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Software rendering is used on API 11 and above.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    
    public void addJsInterface(Object object, String name){
        addJavascriptInterface(object, name);
    }
    
    public void setGobackCallback(String callback){
    	mGobackCallback = callback;
    }
    
    @Override
    public void loadUrl(String url) {
        // Delegating here sends every load, including the javascript: URLs from the callbacks,
        // through header injection.
        loadUrl(url, null);
    }
    
    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        try{
            Log.d("SyvariaWebiView", "loadUrl url="+url+" headers="+headers);
            // A null map is replaced with a new one; a map the caller passes in gets the two
            // entries added in place.
            if(headers==null){
                headers = new HashMap<String, String>();
            }
            headers.put("jj_mid",com.syvaria.library.tools.SystemUtil.getDeviceSign(getContext()));
            headers.put("jj_aid",com.syvaria.library.tools.SystemUtil.getGeneralAppId(getContext()));
            super.loadUrl(url,headers);
        }catch(Exception e){
            e.printStackTrace();
            Log.e("SyvariaWebView", "loadUrl="+url);
        }finally{
            // The flush is scheduled even when the load throws.
            postFlush();
        }
    }
    
    public void invokeJsCallback(final String callback,final int result,final long data,final int errCode){
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                // For example, callback "onDone" with 1, 42 and 0 gives
                // "javascript:onDone(1,42,0);".
                String fmt = "javascript:%s(%d,%d,%d);";
                String url = String.format(fmt, callback,result,data,errCode);
                loadUrl(url);
            }
        });
    }
    
    public void invokeJsCallback(final String callback,final String parmas){
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                String fmt = "javascript:%s(%s)";
                // parmas is inserted raw and must already be a valid JavaScript expression; a null
                // value formats as "null", giving "javascript:cb(null)".
                String url = String.format(fmt, callback,parmas);
                loadUrl(url);
            }
        });
    }
    
    public void invokeJsCallbackWithString(final String callback,final String parmas){
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                String fmt = "javascript:%s('%s')";
                String url = String.format(fmt, callback,escapeJsString(parmas));
                loadUrl(url);
            }
        });
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // redraw on every measure pass
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    public boolean canGoBack() {
    	// A non-empty callback makes canGoBack true even with empty history, so back presses reach
    	// goBack and the page.
    	if(!TextUtils.isEmpty(mGobackCallback)){
    		return true;
    	}else{
    		return super.canGoBack();
    	}
    }
    
    @Override
    public void goBack() {
    	if(!TextUtils.isEmpty(mGobackCallback)){
    		// The callback is called with null, which produces "javascript:cb(null)".
    		invokeJsCallback(mGobackCallback, null);
    	}else{
    		super.goBack();
    	}
    }
    
    private void postFlush(){
        // Two flushes are queued: one at the front of the queue now, and one 500 ms later that
        // replaces any pending delayed one. Three loads 100 ms apart therefore give three
        // immediate flushes and a single delayed flush 500 ms after the last load.
        Message m = Message.obtain(mHandler);
        m.what = HandlerImpl.HANDLER_MSG_FLUSH;
        mHandler.sendMessageAtFrontOfQueue(m);
        mHandler.removeMessages(HandlerImpl.HANDLER_MSG_FLUSH_DELAY);
        m = Message.obtain(mHandler);
        m.what = HandlerImpl.HANDLER_MSG_FLUSH_DELAY;
        mHandler.sendMessageDelayed(m,500);
    }
    
    // Sends a fake down/cancel touch pair to force the view to redraw.
    private void doForceFlushUI(){
        try{
            long now = SystemClock.uptimeMillis();
            // Both events are placed at coordinate (0,0), and the cancel is stamped 100 ms after
            // the down.
            final MotionEvent eventDown = MotionEvent.obtain(now, now,
                    MotionEvent.ACTION_DOWN, 0, 0, 0);
            
            final MotionEvent eventCancel = MotionEvent.obtain(now+100, now+100,
                    MotionEvent.ACTION_CANCEL, 0, 0, 0);
            
            onTouchEvent(eventDown);
            onTouchEvent(eventCancel);
            
            // Recycling returns the events to the MotionEvent pool after dispatch.
            eventDown.recycle();
            eventCancel.recycle();
        }catch(Throwable ex){
        }
    }
    
    private static final class HandlerImpl extends Handler{
        static final int HANDLER_MSG_FLUSH = 1;
        static final int HANDLER_MSG_FLUSH_DELAY = 2;
        /**
         * A weak reference keeps queued messages from holding the view alive; a message that
         * arrives after the view is collected does nothing.
         */
        private WeakReference<SyvariaWebView> owerRef;
        
        HandlerImpl(SyvariaWebView owerView){
            owerRef = new WeakReference<SyvariaWebView>(owerView);
        }
        
        private SyvariaWebView getOwer() {
            SyvariaWebView ower = owerRef.get();
            return ower;
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgTyp = msg.what;
            switch(msgTyp){
                // Both message types trigger the same forced redraw.
                case HANDLER_MSG_FLUSH :
                case HANDLER_MSG_FLUSH_DELAY:
                    SyvariaWebView ower = getOwer();
                    if(null!=ower){
                        ower.doForceFlushUI();
                    }
                    break;
            }
        }
    }

}
