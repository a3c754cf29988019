package com.syvaria.family.ui.group2;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvaria.family.R;

/**
 * A question with two buttons; a button given no touch listener just closes the dialog.
 */
final class LocalConfirmDialog extends Dialog {
	private final TextView titleText;
	private final TextView messageText;
	private final Button leftButton;
	private final Button rightButton;

	LocalConfirmDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_local_confirm);
		titleText = (TextView) findViewById(R.id.text_confirm_title);
		messageText = (TextView) findViewById(R.id.text_confirm_message);
		leftButton = (Button) findViewById(R.id.btn_confirm_left);
		rightButton = (Button) findViewById(R.id.btn_confirm_right);
	}

	@Override
	public void setTitle(int resId) {
		titleText.setText(resId);
	}

	public void setMessage(int resId) {
		messageText.setText(resId);
	}

	public void setLeftButton(int resId, boolean visible, View.OnTouchListener listener) {
		setButton(leftButton, resId, visible, listener);
	}

	public void setRightButton(int resId, boolean visible) {
		setButton(rightButton, resId, visible, null);
	}

	private void setButton(Button button, int resId, boolean visible, View.OnTouchListener listener) {
		button.setText(resId);
		button.setVisibility(visible ? View.VISIBLE : View.GONE);
		button.setOnTouchListener(listener != null ? listener : new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return false;
			}
		});
	}
}
