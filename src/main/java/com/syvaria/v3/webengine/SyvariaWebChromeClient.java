/*
 * Sends the WebView's console messages and load progress to the debug log and replaces JavaScript
 * alert and confirm with the app's own dialogs. Each dialog settles the page's waiting JsResult:
 * an OK button dismisses and confirms, Cancel dismisses and cancels, and a dismiss listener calls
 * cancel, so a dialog closed without a button still settles the result.
 */
package com.syvaria.v3.webengine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.syvaria.v3.R;
import com.syvaria.v3.ui.widget.SyvariaAlertDialog;
import com.syvaria.v3.ui.widget.SyvariaConfirmDialog;

public class SyvariaWebChromeClient extends WebChromeClient {
    private static final String TAG = "SyvariaWebChromeClient";
	private Context mContext;
	private SyvariaWebView mWebView;
	
	public SyvariaWebChromeClient(Context context,SyvariaWebView webView){
		mContext = context;
		mWebView = webView;
	}
	
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		// Only the line number and message text are logged; the source id is left out.
		Log.d(TAG, String.format("lineNumber=%d msg=%s", consoleMessage.lineNumber(),consoleMessage.message()));
		// Returning true marks the message as handled.
		return true;
	}

	@Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(mContext);

	       
	    builder.setContent(message);

	    // The button text comes from a string resource, so the context passed in must be able to
	    // resolve app resources.
	    builder.setButtonOK(mContext.getString(R.string.v3_string_alert_btn_i_known), new SyvariaAlertDialog.IDialogClickListener() {
	    	@Override
	        public void onClick(Dialog dialog) {
	    		dialog.dismiss();
	            result.confirm();
	        }
	    });

	    Dialog dialog = builder.create();
	    // Without this listener, a dialog closed other than through OK would leave the page's
	    // script waiting.
	    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	    	
	    	@Override
	    	public void onDismiss(DialogInterface dialogInterface) {
	    		result.cancel();
	    	}
		});
	    dialog.show();
	    // Returning true tells the WebView that this client shows the dialog and settles the
	    // result.
	    return true;
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		SyvariaConfirmDialog.Builder builder = new SyvariaConfirmDialog.Builder(mContext);

		builder.setContent(message);

		builder.setButtonOK(mContext.getString(R.string.v3_string_alert_btn_ok_text), new SyvariaConfirmDialog.IDialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				result.confirm();
			}
		});

		builder.setButtonCancel(mContext.getString(R.string.v3_string_alert_btn_cancel_text), new SyvariaConfirmDialog.IDialogClickListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				result.cancel();
			}
		});

		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				result.cancel();
			}
		});
		dialog.show();
		return true;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		// Progress is only logged; no UI is updated.
		Log.d(TAG, "onProgressChanged progress="+progress);
	}
}
