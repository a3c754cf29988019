package com.syvaria.family.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with a positive and a negative answer, made with its builder.
 */
public class ConfirmDialog extends AlertDialog {

	protected ConfirmDialog(Context context) {
		super(context);
	}

	public static Builder builder(Context context) {
		return new Builder(context);
	}

	public static class Builder {
		private final ConfirmDialog dialog;

		Builder(Context context) {
			dialog = new ConfirmDialog(context);
		}

		public Builder setTitle(String title) {
			dialog.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			dialog.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_POSITIVE, text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			dialog.setButton(BUTTON_NEGATIVE, text, listener);
			return this;
		}

		public ConfirmDialog build() {
			return dialog;
		}
	}
}
