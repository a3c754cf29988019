/*
 * Cordova web view client used below Ice Cream Sandwich; after Cordova's own handling it tells the
 * LamWebView a page finished and redirects URLs that realizeLamUrl rewrites. Proc keeps both steps
 * as static helpers shared with the IceCream client.
 */
package com.syvaria.lam.comp;

import android.webkit.WebView;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebViewClient;

/**
 * LAM专用的WebViewClient
 * 
 * 用于处理早期SDK时使用的WebViewClient
 * @see LamWebViewClient_IceCream
 */
public class LamWebViewClient extends CordovaWebViewClient {
	
	public LamWebViewClient(CordovaInterface cordova, LamWebView view) {
		super(cordova, view);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Proc.procOnPageFinished(view, url);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Cordova decides first; the LAM redirect runs only if Cordova did not take the URL.
		if ( super.shouldOverrideUrlLoading(view, url)==true ) return true;
		return Proc.procShouldOverrideUrlLoading(view, url);
	}
	
	protected static class Proc {
		
		public static void procOnPageFinished(WebView view, String url) {
			if ( view instanceof LamWebView ) ((LamWebView) view).onPageFinished();
		}
		
		/**
		 * If realizeLamUrl changes the URL, the original load is cancelled and the rewritten URL
		 * is loaded on a later main-handler message. An unchanged URL returns false and loads
		 * normally.
		 */
		public static boolean procShouldOverrideUrlLoading(final WebView view, final String url) {
			String realUrl = LamEnv.realizeLamUrl(url);
			if ( !url.equals(realUrl) ) {
				final String rurl = realUrl;
				LamEnv.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						view.loadUrl(rurl);
					}
				});
				return true;
			} else {
				return false;
			}
		}
	};

}
