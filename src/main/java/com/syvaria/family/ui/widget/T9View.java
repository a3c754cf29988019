/*
 * Inflates a dial-pad layout, binds each key to insert or delete a character at the cursor of the
 * number field, and reports every edit to one optional T9Listener. toggleT9Panel switches between
 * the open keypad and the collapsed state by flipping the visibility of a fixed set of holder
 * views. The clear button is kept hidden whenever the number text is empty. Delayed runnables are
 * queued after inflation and when the keypad opens with text present.
 */
package com.syvaria.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.util.Logger;
import com.syvaria.family.util.RingtoneUtils;
import com.syvaria.family.util.StringUtil;
import com.syvaria.family.ui.holder.DialpadHolder;

/**
 * T9键拨号面板布局
 * 
 */
public class T9View extends RelativeLayout {

	private static final Logger LOG = Logger.getLogger("T9View");

	private T9Listener listener;

	DialpadHolder holder;

	private OnClickListener toggleClickListener = new ToggleClickListener(this);
	private OnTouchListener inputTouchListener = new InputTouchListener(this);
	private OnLongClickListener deleteLongClickListener = new DeleteLongClickListener(this);
	private OnClickListener clearClickListener = new ClearClickListener(this);
	private OnClickListener showPanelClickListener = new ShowPanelClickListener(this);
	Context context;
	/**
	 * initViews must run before bindListeners, because bindListeners dereferences the holder that
	 * initViews creates.
	 */
	public T9View(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		initViews();
		bindListeners();
	}

	public void setListener(T9Listener listener) {
		this.listener = listener;
	}

	public String getT9NumberText() {
		return holder.numberInput.getText().toString();
	}

	public boolean isPanelVisible() {
		return holder.keypadPanel.getVisibility() == View.VISIBLE;
	}

	public void toggleT9Panel() {
		LOG.debug("toggleT9");
		// The keypad opens only when it is GONE; an INVISIBLE keypad falls to the else branch and
		// is hidden.
		if (holder.keypadPanel.getVisibility() == View.GONE) {
			// 切换为显示号码面板视图
            holder.keypadPanel.setVisibility(VISIBLE);
            holder.collapseButton.setVisibility(View.VISIBLE);
            holder.deleteKey.setVisibility(View.VISIBLE);
            holder.expandButton.setVisibility(View.GONE);
            
            String number = getT9NumberText();
            if (StringUtil.isEmpty(number)) {
            	// 清空按钮不显示
    			holder.clearButton.setVisibility(View.GONE);
            } else {
            	holder.clearButton.setVisibility(View.VISIBLE);
            	// Posted on the application's main handler 50 ms later, and only when the field
            	// already holds a number.
            	MyApplication.mainHandler.postDelayed(new PanelShowRunnable(this), 50);
            }
		} else {
			// 切换到原键盘视图
			holder.keypadPanel.setVisibility(View.GONE);
			holder.clearButton.setVisibility(View.GONE);
			holder.collapseButton.setVisibility(View.GONE);
            holder.deleteKey.setVisibility(View.GONE);
            holder.expandButton.setVisibility(View.VISIBLE);
		}
	}

	private void initViews () {

		View view = LayoutInflater.from(context).inflate(R.layout.widget_t9, this, true);
		holder = new DialpadHolder(view);
		// Queued on this view's own message queue 100 ms after inflation.
		postDelayed(new PanelInitRunnable(this), 100);
	}

	private void bindListeners() {

		holder.toggleButton.setOnClickListener(toggleClickListener);

		// The array order must match the character string below index by index, so index 9,
		// keyPound, gets '#' and index 12, deleteKey, gets '\b'; both hold 13 entries.
		View[] btnViews = new View[] { holder.key1, holder.key2, holder.key3, holder.key4, holder.key5, holder.key6, holder.key7, holder.key8, holder.key9, holder.keyPound, holder.key0, holder.keyStar, holder.deleteKey };
		for (int i = 0; i < btnViews.length; i++) {
			char number = "123456789#0*\b".charAt(i);
			btnViews[i].setOnClickListener(new KeyClickListener(this, number));
		}
		holder.numberInput.setOnTouchListener(inputTouchListener);
		holder.deleteKey.setOnLongClickListener(deleteLongClickListener);
		holder.expandButton.setOnClickListener(showPanelClickListener);
		holder.collapseButton.setOnClickListener(clearClickListener);
		// The clear button reuses the delete key's long-click handler, so both actions behave the
		// same.
		holder.clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteLongClickListener.onLongClick(v);
			}
		});
	}

	final void inputDigit(char input_char) {
		// 输入数字键
		String input = holder.numberInput.getText().toString();
		String dest_input = input;
		int digitEndIndex = holder.numberInput.getSelectionEnd();
		// Backspace removes the character before the selection end. For "1234" with the cursor at
		// 2, the result is "134" and the cursor moves to 1; with the cursor at 0, the text is
		// unchanged and the cursor stays at 0.
		if (input_char == '\b') {
			if (input.length() == 0) {
				return;
			}
			dest_input = (digitEndIndex > 0 ? input.substring(0, digitEndIndex - 1) 
					: "") + input.substring(digitEndIndex);
			if (digitEndIndex > 0) {
				digitEndIndex --;
			}
		} else {
			// Input is capped at 100 characters; a key pressed at the cap is ignored and no
			// listener call is made.
			if (holder.numberInput.getText().length() < 100) {
				// The character is inserted at the cursor: "12" with the cursor at 1 plus '5'
				// gives "152", cursor 2.
				dest_input = input.substring(0, digitEndIndex) + input_char + input.substring(digitEndIndex);
			}else {
				return;
			}
			digitEndIndex ++;
		}
		if (StringUtil.isEmpty(dest_input)) {
			// 清空按钮不显示
			holder.clearButton.setVisibility(View.GONE);
        } else {
        	holder.clearButton.setVisibility(View.VISIBLE);
        }
		// The cursor is set after setText, which would otherwise reset it.
		holder.numberInput.setText(dest_input);
		holder.numberInput.setSelection(digitEndIndex);
		// The listener is called even when a backspace at position 0 left the text unchanged.
		notifyListener(dest_input);
	}

	final void notifyListener (String number) {
		if (null != listener) {
			listener.onNumberChanged(number);
		}
	}

	final void playTone(char tone) {
		int cfg_tone = getToneResId(tone);
		RingtoneUtils.playSound(context, cfg_tone);
	}
	
	private int getToneResId(char key) {
		int ret = -1;
		int[] toneResIds = { R.raw.s_0, R.raw.s_1, R.raw.s_2, R.raw.s_3,
				R.raw.s_4, R.raw.s_5, R.raw.s_6, R.raw.s_7, R.raw.s_8,
				R.raw.s_9, R.raw.s_j, R.raw.s_x, R.raw.effect_tick };
		// This lookup string orders its keys differently from the binding string, so '#' maps to
		// index 10, '*' to 11 and '\b' to 12. An unlisted key returns -1, which is passed on to
		// playSound.
		int ix = "0123456789#*\b".indexOf(key);
		if (ix >= 0) {
			ret = toneResIds[ix];
		}
		return ret;
	}
}
