/*
 * An activity that stacks SyvariaWebViews inside a container view. Each new URL opens in a fresh
 * view on top, and views are popped when the back button can go no further. setWebViewContainer
 * must run before loadUrl, which otherwise returns false. The top of the stack is the current
 * page: it receives the JS callbacks onresume, onpause, onstop and onstart as the activity
 * lifecycle runs and as views are pushed or popped. Stack changes lock on the stack itself, and
 * subclasses hook in through onInitWebView, onAddToWindow and onRemoveFromWidnow.
 */
package com.syvaria.v3.webengine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.syvaria.library.ui.SyvariaBaseActivity;

import java.util.Stack;

public class WebViewBaseActivity extends SyvariaBaseActivity {
	/**
	 * Once the stack holds this many views, one older view is destroyed before each push.
	 */
	private static final int MAX_WEBVIEW_COUNT = 8;
	
	private static final String JS_INTERFACE_ONRESUME = "onresume";
	private static final String JS_INTERFACE_ONPAUSE = "onpause";
	private static final String JS_INTERFACE_ONSTOP = "onstop";
	private static final String JS_INTERFACE_ONSTART = "onstart";
	
	private ViewGroup mParentView = null;
	private ViewGroup.LayoutParams mViewParams = null;
	private Stack<SyvariaWebView> mWebViewStack = new Stack<SyvariaWebView>();
	private boolean mUseSingleWebView = false;

	public WebViewBaseActivity() {
		super();
	}

    public void setWebViewContainer(ViewGroup parentView, ViewGroup.LayoutParams viewParams) {
    	mParentView = parentView;
    	mViewParams = viewParams;
    }

	public boolean loadUrl(SyvariaWebView webView, String url) {
		if (TextUtils.isEmpty(url))
			return false;
		// A URL equal to this view's original URL reloads that view; any other URL goes through
		// the stack logic below.
		if (webView != null && url.equals(webView.getOriginalUrl())) {
			webView.reload();
			return true;
		} else {
			return loadUrl(url);
		}
	}
    
    public boolean loadUrl(String url) {
    	synchronized(mWebViewStack) {
    		if (TextUtils.isEmpty(url))
    			return false;
    		if (mParentView == null)
    			return false;
    		SyvariaWebView lastWebView = null;
    		
    		if(!mWebViewStack.isEmpty()){
    			lastWebView = mWebViewStack.peek();
    		}
    		// Asking for the top view's own URL again reloads it instead of pushing a duplicate.
    		if (lastWebView != null && url.equals(lastWebView.getOriginalUrl())) {
    			lastWebView.reload();
    			return true;
    		}
    		if (!mUseSingleWebView) {
    	    	// Index 1 is evicted so the bottom page survives. With 8 views, the second-oldest
    	    	// is destroyed, leaving 7, and the push brings the count back to 8.
    	    	if (!mWebViewStack.isEmpty() && mWebViewStack.size() >= MAX_WEBVIEW_COUNT) {
    	    		SyvariaWebView toRemove;
    	    		if(mWebViewStack.size() == 1){
    	    			toRemove = mWebViewStack.remove(0);
    	    		}else{
    	    			toRemove = mWebViewStack.remove(1);
    	    		}
    	    		onRemoved(toRemove);
    	    	}
    		}
    		SyvariaWebView webView = createWebView();
    		if(webView == null)
    			return false;
    		// The previous top is told it paused only after the new view is on the stack. onAdded
    		// then attaches and loads the new view.
    		boolean result = mWebViewStack.add(webView);
    		if (result) {
    			if(lastWebView != null)
    			{
    				lastWebView.invokeJsCallback(JS_INTERFACE_ONPAUSE, "");
    			}
        		onAdded(webView, url);
    		}
    		return result;	
    	}
    }
    
    private SyvariaWebView createWebView(){
    	SyvariaWebView webView = new SyvariaWebView(this);
    	onInitWebView(webView);
    	return webView;
    }
    
	@Override
	public void onBackPressed() {
		synchronized (mWebViewStack) {
			if (mWebViewStack.isEmpty()) {
				super.onBackPressed();
			} else if (mWebViewStack.size() == 1) {
				SyvariaWebView last = mWebViewStack.peek();
				// With a single view, back walks that view's history and leaves the activity only
				// when the history is empty.
				if (last.canGoBack()) {
					last.goBack();
				} else {
					super.onBackPressed();
				} 
			} else {
				SyvariaWebView lastView = mWebViewStack.peek();
				if (lastView.canGoBack()) {
					// Page history is walked inside the top view before any view is popped.
					lastView.setVisibility(View.VISIBLE);
					try{
					  	lastView.goBack();
					}catch(Exception e){
						//webview.canGoBack不能保证100%可靠性, 只能再catch一下了...
						super.onBackPressed();
					}
				} else {
					// onRemoved takes the view off the stack, so the peek below sees the page
					// underneath and resumes it.
					onRemoved(lastView);
					if(!mWebViewStack.isEmpty()){
						mWebViewStack.peek().invokeJsCallback(JS_INTERFACE_ONRESUME, "");
					}
	    		}
			}
		}
	}

    private void onAdded(SyvariaWebView childView, String url) {
    	synchronized (mWebViewStack) {
    		// Without stored layout params, the container's default params apply.
    		if (null != mViewParams)
        		mParentView.addView(childView, mViewParams);
        	else 
        		mParentView.addView(childView);
        	childView.loadUrl(url);
        	childView.requestFocus();   
        	onAddToWindow(childView);
        }
    }
    
    private void onRemoved(SyvariaWebView webView) {
    	// This synchronized block re-enters the lock already held when called from loadUrl or
    	// onBackPressed, which Java monitors allow.
    	synchronized (mWebViewStack) {
			if (null != mParentView) {
				mParentView.removeView(webView);
			}
			// The view is detached, dropped from the stack and destroyed in that order, then the
			// subclass is notified. The view must not be reused afterwards.
			mWebViewStack.remove(webView);
			webView.removeAllViews();
			webView.destroy();
			onRemoveFromWidnow(webView);
		}
	}

	@Override
	public void onDestroy() {
		synchronized (mWebViewStack) {
			for (SyvariaWebView view : mWebViewStack) {
				view.removeAllViews();
				view.destroy();
			}
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		synchronized (mWebViewStack) {
			// Only the top view receives lifecycle callbacks; views beneath it hear nothing.
			SyvariaWebView lastWebView = getCurrenSyvariaWebView();
			if (lastWebView != null) {
				lastWebView.invokeJsCallback(JS_INTERFACE_ONRESUME, "");
			}
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		synchronized (mWebViewStack) {
			SyvariaWebView lastWebView = getCurrenSyvariaWebView();
			if (lastWebView != null) {
				lastWebView.invokeJsCallback(JS_INTERFACE_ONPAUSE, "");
			}
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		synchronized (mWebViewStack) {
			SyvariaWebView lastWebView = getCurrenSyvariaWebView();
			if (lastWebView != null) {
				lastWebView.invokeJsCallback(JS_INTERFACE_ONSTOP, "");
			}
		}
		super.onStop();
	}
	
	@Override
	public void onStart() {
		synchronized (mWebViewStack) {
			SyvariaWebView lastWebView = getCurrenSyvariaWebView();
			if (lastWebView != null) {
				lastWebView.invokeJsCallback(JS_INTERFACE_ONSTART, "");
			}
		}
		
		super.onStart();
	}
	
	public SyvariaWebView getCurrenSyvariaWebView(){
		synchronized(mWebViewStack){
			if(mWebViewStack.isEmpty())
				return null;
			else
				return mWebViewStack.peek();
		}
	}
	
	/**
	 * Returns the live stack, not a copy, so outside changes affect the navigation above.
	 */
	public Stack<SyvariaWebView> getWebViewStack(){
		return mWebViewStack;
	}
	
	protected void onInitWebView(SyvariaWebView webView){
	}
	
	// 如果handler处理webview，则覆盖此方法
	protected void onAddToWindow(SyvariaWebView webView){
	}
	
	protected void onRemoveFromWidnow(SyvariaWebView webView){
	}

}
