/*
 * ProgressDialog that applies the component's message text style every time it is shown.
 */
package com.syvaria.component.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.TextView;

import com.syvaria.component.R;

public class SyvariaProgressDialog extends ProgressDialog {

	private TextView mMessageView;  

	public SyvariaProgressDialog(Context context) {
		super(context);
	}

	@Override
	public void show() {
		// super.show() must come first so the window's decor holds the message view. The null
		// check covers a layout with no such view.
		super.show();

		mMessageView = (TextView)getWindow().getDecorView().findViewById(android.R.id.message);
		if (mMessageView != null) {
			mMessageView.setTextAppearance(getContext(), R.style.Component_ProgressDialogMessage);
		}
	}

}
