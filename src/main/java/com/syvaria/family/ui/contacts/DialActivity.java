/*
 * Provides a dial pad. bindKeys gives each of 13 key views a DialKeyClickListener holding its
 * character. It also attaches text, touch and long-click listeners and the dial button listener.
 * inputChar edits numberInput at the cursor, and playTone maps a key to a sound resource. offsetAt
 * and its helpers turn a touch point on a TextView into a character offset in its layout.
 */
package com.syvaria.family.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.syvaria.family.R;
import com.syvaria.family.navigation.ConfirmNavigator;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.binding.DialBinding;
import com.syvaria.family.helper.ViewUtils;

public class DialActivity extends BaseActivity {
	DialBinding binding = null;
	private View.OnLongClickListener longClickListener = new DialLongClickListener(this);
	private View.OnClickListener clickListener = new DialClickListener(this);
	private View.OnTouchListener touchListener = new DialTouchListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.miui_act_dial);
		
		this.binding = new DialBinding(getWindow().getDecorView());

		initViews();
		bindKeys();
	}

	private void initViews() {
		// The delete key starts hidden.
		this.binding.deleteKey.setVisibility(View.GONE);
		this.binding.titleView.getPaint().setFakeBoldText(true);
	}

	private void bindKeys() {
		// characters in the same order as the key views below
		String keyChars = "123456789#0*\b";
		View[] views ={
				binding.key1,
				binding.key2, binding.key3, binding.key4, binding.key5, binding.key6,
				binding.key7, binding.key8, binding.key9, binding.keyHash, binding.key0,
				binding.keyStar, binding.deleteKey};

		// views and keyChars both have 13 entries, so index 12 pairs deleteKey with the backspace
		// character.
		for (int i = 0; i < views.length; i++) {
			char c = keyChars.charAt(i);
			views[i].setOnClickListener(new DialKeyClickListener(this, c));
			ViewUtils.setTouchFeedback(views[i], null);
		}

		this.binding.numberInput.addTextChangedListener(new DialTextWatcher(this));
		this.binding.numberInput.setOnTouchListener(this.touchListener);
		// Long press is turned off on the number input.
		this.binding.numberInput.setLongClickable(false);

		this.binding.deleteKey.setOnLongClickListener(this.longClickListener);
		ViewUtils.setTouchFeedback(this.binding.deleteKey, null);

		this.binding.dialButton.setOnClickListener(this.clickListener);
		ViewUtils.setTouchFeedback(this.binding.dialButton, null);
	}

	/**
	 * Edits the text around the selection end and then puts the cursor after the change; a
	 * backspace on empty text returns without any change.
	 */
	void inputChar(char key) {
		int index = 0;
		String text = this.binding.numberInput.getText().toString();
		int offset = this.binding.numberInput.getSelectionEnd();
		if (key == '\b') {
			if (text.length() == 0) return;

			// Removes the character before the cursor. For example, "123" with the cursor at 2
			// becomes "13" with the cursor at 1; at cursor 0 the text is unchanged.
			text = (offset > 0 ? text.substring(0, offset - 1) : "")
			+ text.substring(offset);
			index = offset > 0 ? offset - 1 : offset;
		} else {
			// Input is capped at 50 characters; key presses beyond that are ignored.
			if (this.binding.numberInput.getText().length() >= 50) return;

			// Inserts at the cursor. For example, "12" with the cursor at 1 and key '5' gives
			// "152" with the cursor at 2.
			text = text.substring(0, offset) + key
			+ text.substring(offset);
			index = offset + 1;
		}
		this.binding.numberInput.setText(text);
		this.binding.numberInput.setSelection(index);
	}

	void playTone(char key) {
		ConfirmNavigator.playSound(this, toneResource(key));
	}

	private int toneResource(char key) {
		// This string orders keys differently from keyChars. Its index selects from tones, so '#'
		// (10) gives s_j, '*' (11) gives s_x and backspace (12) gives effect_tick. Any other
		// character returns -1, which playTone passes on unchanged.
		String toneKeys = "0123456789#*\b";
		int index = toneKeys.indexOf(key);
		if (index < 0)
			return -1;

		int[] tones = { R.raw.s_0,
				R.raw.s_1, R.raw.s_2, R.raw.s_3,
				R.raw.s_4, R.raw.s_5, R.raw.s_6,
				R.raw.s_7, R.raw.s_8, R.raw.s_9,
				R.raw.s_j, R.raw.s_x, R.raw.effect_tick };

		return tones[index];
	}

	public int offsetAt(TextView textView, float x, float y) {
		Layout layout = textView.getLayout();
		// Returns -1 while the view has no layout; lineAt and offsetForLine call getLayout without
		// that check.
		return layout == null ? -1 : offsetForLine(textView, lineAt(textView, y), x);
	}

	float horizontalOffset(TextView textView, float x) {
		// Shifts x into the content area and clamps it. For example, with left padding 10, x 4
		// becomes 0. The upper limit is one pixel inside the right padding, and scrollX is then
		// added.
		float clampedX = Math.max(0.0F, x - textView.getTotalPaddingLeft());
		clampedX = Math.min(textView.getWidth()
		- textView.getTotalPaddingRight() - 1, clampedX);
		return clampedX + textView.getScrollX();
	}

	int lineAt(TextView textView, float y) {
		// Same clamping on the vertical axis, using top and bottom padding and scrollY, before
		// asking the layout for the line.
		float clampedY = Math.max(0.0F, y - textView.getTotalPaddingTop());
		clampedY = Math.min(textView.getHeight()
		- textView.getTotalPaddingBottom() - 1, clampedY);
		return textView.getLayout().getLineForVertical((int) (clampedY + textView.getScrollY()));
	}

	private int offsetForLine(TextView textView, int line, float x) {
		return textView.getLayout().getOffsetForHorizontal(line, horizontalOffset(textView, x));
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, DialActivity.class));
	}
}
