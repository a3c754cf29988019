/*
 * Shows a web page in an embedded web view, with a top bar whose title and visibility the page
 * itself can change. The address comes from the "url" intent extra, and with none set the launcher
 * is opened instead. A script bridge is attached only when the page shares scheme, host and port
 * with the welcome_url resource, so only those pages can reach the device ID, OEM key and top-bar
 * methods.
 */
package com.syvaria.home.launcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.syvaria.common.platform.PhoneUtil;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.v3.webengine.SyvariaWebView;

public class ShoppingActivity extends BaseActivity {

	private SyvariaWebView mWebView;
	private View mTopbar;
	private TextView mTitleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shopping);

		setupView();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Left empty so the back key is swallowed and does not leave this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	private void setupView() {
		mWebView = (SyvariaWebView) findViewById(R.id.webview);
		mTitleView = (TextView) findViewById(R.id.text_topbar_title);
		mTopbar = findViewById(R.id.layout_topbar);
	}

	private void initView() {

		String str = getIntent().getStringExtra("url");

		// Null and "" are both treated as absent, and nothing is loaded into the web view in that
		// case.
		if (TextUtils.isEmpty(str)) {
			gotoLauncher();
			return;
		}

		// The bridge must be added before loadUrl so it is present when the page's scripts first
		// run.
		if (isSameOrigin(Uri.parse(str), Uri.parse(getString(R.string.welcome_url)))) {
			mWebView.addJavascriptInterface(new ShoppingJsInterface(), "shop.view");
		}

		mWebView.loadUrl(str);
	}

	private static boolean isSameOrigin(Uri target, Uri home) {
		return target.getScheme() != null && target.getScheme().equalsIgnoreCase(home.getScheme())
				&& target.getHost() != null && target.getHost().equalsIgnoreCase(home.getHost())
				&& target.getPort() == home.getPort();
	}

	private void gotoLauncher() {

		Intent intentLauncher = new Intent(this, Launcher.class);
		startActivity(intentLauncher);

	}

	private class ShoppingJsInterface {

		@JavascriptInterface
		public void setTitle(final String title) {

			// Bridge calls arrive on the web view's own thread, not the UI thread, so the view
			// change is handed to runOnMainThread.
			SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					mTitleView.setText(title);
				}
			});
		}

		@JavascriptInterface
		public String getDeviceID() {
			return PhoneUtil.getIMEI(ShoppingActivity.this);
		}

		@JavascriptInterface
		public String getOemType() {
			return OemManager.getInstance().getOemKey();
		}

		@JavascriptInterface
		public void setTopbarVisible(final boolean show) {

			SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
				public void run() {
					mTopbar.setVisibility(show ? View.VISIBLE : View.GONE);
				}
			});
		}
	}

}
