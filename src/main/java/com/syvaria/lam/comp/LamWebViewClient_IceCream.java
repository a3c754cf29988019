/*
 * Gives the Ice Cream Sandwich client the same page-finished and URL-rewrite steps as
 * LamWebViewClient by calling its Proc helpers.
 */
package com.syvaria.lam.comp;

import android.webkit.WebView;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.IceCreamCordovaWebViewClient;

/**
 * LAM专用的WebViewClient of IceCream
 * 
 * 用于处理IceCream SDK时使用的WebViewClient
 * @see LamWebViewClient
 */
public class LamWebViewClient_IceCream extends IceCreamCordovaWebViewClient {

	public LamWebViewClient_IceCream(CordovaInterface cordova, LamWebView view) {
		super(cordova, view);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LamWebViewClient.Proc.procOnPageFinished(view, url);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// As in the older client, Cordova's decision wins before the LAM rewrite check runs.
		if ( super.shouldOverrideUrlLoading(view, url)==true ) return true;
		return LamWebViewClient.Proc.procShouldOverrideUrlLoading(view, url);
	}

}
