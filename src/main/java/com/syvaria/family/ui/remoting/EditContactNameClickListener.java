package com.syvaria.family.ui.remoting;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.ui.widget.AlertDialogBuilder;

/** The name is typed in a dialog. */
final class EditContactNameClickListener implements View.OnClickListener {
	private final RemoteEditContactInfoActivity activity;

	EditContactNameClickListener(RemoteEditContactInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ask(activity, activity.views.nameText, InputType.TYPE_CLASS_TEXT);
	}

	/** Asks for the view's text; OK puts the text typed in the view. */
	static void ask(RemoteEditContactInfoActivity activity, final TextView view, int inputType) {
		final EditText edit = new EditText(activity);
		edit.setInputType(inputType);
		edit.setText(view.getText());
		AlertDialogBuilder builder = new AlertDialogBuilder(activity);
		builder.setView(edit);
		builder.setPositiveButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				view.setText(edit.getText().toString().trim());
			}
		}).setNegativeButton(activity.getString(R.string.cancel), null).create().show();
	}
}
