/*
 * Sets up a WebView for app pages. The constructor sets display and script settings and adds app
 * and device fields to the user agent. It then installs the chrome and page clients, several named
 * JavaScript interfaces and a download handler. Every loadUrl call goes through the two-argument
 * override, which adds two device headers. invokeJsCallback builds a javascript: URL so native
 * code can call a page function. The host sets a callback that the clients use to report loading
 * state and errors.
 */
package com.syvaria.webengine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syvaria.common.v3.utils.SystemUtil;
import com.syvaria.webengine.jsi.AppJavascriptInterface;
import com.syvaria.webengine.jsi.SyvariaJavascriptInterface;
import com.syvaria.webengine.jsi.SystemJavascriptInterface;
import com.syvaria.webengine.jsi.TestJavascriptInterface;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class SyvariaWebView extends WebView {

	private IWebViewCallback mCallback;
	private String mUserAgent;

	public SyvariaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundColor(getResources().getColor(android.R.color.transparent));

		getSettings().setDefaultTextEncodingName("UTF-8");
		getSettings().setJavaScriptEnabled(true);
		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		try {
			// Network images stay blocked until the page client's onPageFinished unblocks them, so
			// text shows first; failures on platforms without this setting are ignored.
			getSettings().setBlockNetworkImage(true);
		} catch (Exception e) {
		} catch (Error e) {
		}
		initUserAgent();
		// This is read after initUserAgent, so the page client gets the extended agent string for
		// its own cache downloads; init must come after this for the same reason.
		mUserAgent = getSettings().getUserAgentString();

		init();
	}

	public void clearHtml() {
		loadUrl("javascript:document.getElementsByTagName(\"html\")[0].innerHTML=''");
	}

	public void setWebViewCallback(IWebViewCallback callback) {
		mCallback = callback;
	}

	public IWebViewCallback getWebViewCallback() {
		return mCallback;
	}

	private void initUserAgent() {
		String oldUserAgent = getSettings().getUserAgentString();
		StringBuffer bebuffer = new StringBuffer(oldUserAgent);
		// Appends package name, version name, SDK level and product as bracketed key fields after
		// a semicolon.
		String jjUserAgent = String.format(";jeejen:[pn=%s][cv=%s][sv=%s][p=%s];",
				SystemUtil.getPackageName(getContext()), SystemUtil.getVersionName(getContext()), SystemUtil.getSDK(),
				SystemUtil.getProduct());
		bebuffer.append(jjUserAgent);
		getSettings().setUserAgentString(bebuffer.toString());
	}

	@SuppressLint("NewApi")
	private void init() {
		setWebChromeClient(new SyvariaWebChromeClient(getContext(), this));
		setWebViewClient(new SyvariaWebViewClient(getContext(), this, mUserAgent));
		addJavascriptInterface(new SyvariaJavascriptInterface(getContext(), this), "android.syvaria");
		addJavascriptInterface(new SystemJavascriptInterface(getContext(), this), "android.system");
		addJavascriptInterface(new AppJavascriptInterface(getContext(), this), "android.app");
		addJavascriptInterface(new TestJavascriptInterface(getContext(), this), "android.test");
		// These two names are bound to plain Object instances that declare no methods of their
		// own.
		addJavascriptInterface(new Object(), "android.service");
		addJavascriptInterface(new Object(), "android.setting");

		setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// A download is handed to whichever app handles the URL through ACTION_VIEW
				// instead of being fetched here.
				getContext().startActivity(intent);
			}
		});

		if (Build.VERSION.SDK_INT >= 11) {
			// Forces software layer rendering on API 11 and later.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	public void loadUrl(String url) {
		loadUrl(url, null);
	}

	@Override
	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		// A null map is replaced so the two headers can always be added, and a map the caller
		// passes is modified in place.
		if (additionalHttpHeaders == null) {
			additionalHttpHeaders = new HashMap<String, String>();
		}

		additionalHttpHeaders.put("jj_mid", com.syvaria.library.tools.SystemUtil.getDeviceSign(getContext()));
		additionalHttpHeaders.put("jj_aid", com.syvaria.library.tools.SystemUtil.getGeneralAppId(getContext()));
		try {
			super.loadUrl(url, additionalHttpHeaders);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void invokeJsCallback(String callBackName, int result, long data, int errCode) {
		// Locale.US keeps the numbers in ASCII digits; for example, name cb with 1, 5, 0 gives
		// javascript:cb(1,5,0);.
		String url = String.format(Locale.US, "javascript:%s(%d,%d,%d);", callBackName, result, data, errCode);
		this.loadUrl(url);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		invalidate();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
