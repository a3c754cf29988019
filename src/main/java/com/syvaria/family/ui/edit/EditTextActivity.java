/*
 * Lets a caller collect one line of text on a half-transparent screen and get it back as an
 * activity result. A caller uses start() to pack the current text, a caller-chosen type tag, a
 * maximum length, a hint and an input type into extras and launch for result. In onCreate,
 * readIntent unpacks these into fields before initViews reads them to fill the field. returnResult
 * sends the text back together with the unchanged textType, then closes the screen.
 */
package com.syvaria.family.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.syvaria.family.R;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.helper.ViewUtils;

public class EditTextActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The style is applied before setContentView so that inflating the layout picks up the
		// half-transparent theme attributes.
		getTheme().applyStyle(R.style.half_transparent_background, true);

		super.setContentView(R.layout.act_edit_text);

		// Must run before initViews, which reads text, hint and inputType from the fields set
		// here.
		readIntent();

		initViews();

		bindButtons();
	}

	private void readIntent() {
		text = getIntent().getStringExtra("extra_text");
		textType = getIntent().getIntExtra("extra_text_type", 0);
		hint = getIntent().getStringExtra("extra_hint");
		inputType = getIntent().getIntExtra("extra_input_type", InputType.TYPE_CLASS_TEXT);
		// Zero or negative values fall back to 30; for example, the short start overload passes 0,
		// which yields a maxLength of 30.
		int ml = getIntent().getIntExtra("extra_max_len", 30);
		if (ml <= 0) {
			maxLength = 30;
		} else {
			maxLength = ml;
		}
	}

	private void initViews() {
		inputView = (EditText) findViewById(R.id.et_text);
		// A null or empty text leaves the field blank, with only the hint showing if one is given.
		if (null != text && text.length() > 0) {
			inputView.setText(text);
			// Places the caret after the prefilled text; for "abc" the selection index is 3.
			inputView.setSelection(text.length());
		}

		inputView.setInputType(inputType);

		inputView.requestFocus();

		if (null != hint && hint.length() > 0) {
			inputView.setHint(hint);
		}
	}

	private void bindButtons() {
		// OK button
		View btnOk = findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new OkClickListener(this));
		ViewUtils.setTouchFeedback(btnOk, null);

		// Cancel button
		View cancel = findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new CancelClickListener(this));
		ViewUtils.setTouchFeedback(cancel, null);
	}

	/**
	 * The result carries the edited text plus the textType received at launch, and finish()
	 * follows setResult so the caller receives them at once.
	 */
	void returnResult(String text) {
		Intent intent = new Intent();
		intent.putExtra("extra_text", text);
		intent.putExtra("extra_text_type", textType);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	int maxLength = 30;
	private String text = null;
	private int textType = 0;
	private String hint;

	EditText inputView;
	private int inputType = InputType.TYPE_CLASS_TEXT;

	public static void start(Activity act, String text, int textType, int maxLength,
			String hint, int inputType) {
		Intent intent = new Intent(act, EditTextActivity.class);
		intent.putExtra("extra_text", text);
		intent.putExtra("extra_text_type", textType);
		intent.putExtra("extra_max_len", maxLength);
		intent.putExtra("extra_hint", hint);
		intent.putExtra("extra_input_type", inputType);
		act.startActivityForResult(intent, 4);
	}

	/**
	 * Passes max length 0 and an empty hint, which readIntent turns into 30 and initViews skips,
	 * so no hint appears.
	 */
	public static void start(Activity act, String text, int textType,
			int inputType) {
		start(act, text, textType, 0, "", inputType);
	}
}
