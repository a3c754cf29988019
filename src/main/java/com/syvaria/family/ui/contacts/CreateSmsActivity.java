/*
 * Composes an SMS: a recipient input and list, a list of contacts to pick from, and a content box
 * that may be prefilled from the extra_sms_content extra. One ContactSelectionBridge, made in
 * onCreate before initViews, is handed to both adapters and to the recipient input, so all three
 * share one selection object. A ContactManager watcher is registered in onCreate and removed in
 * onDestroy. refresh updates the recipient list.
 */
package com.syvaria.family.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;

import com.syvaria.family.R;
import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.biz.IContactBizWatcher;
import com.syvaria.family.ui.base.BaseActivity;
import com.syvaria.family.ui.binding.CreateSmsBinding;
import com.syvaria.family.ui.widget.RecipientAdapter;
import com.syvaria.family.ui.widget.SmsContactAdapter;
import com.syvaria.family.util.StringUtil;
import com.syvaria.family.util.Logger;
import com.syvaria.family.helper.ListStyler;
import com.syvaria.family.helper.ViewUtils;

public class CreateSmsActivity extends BaseActivity {
	static final Logger LOG = Logger.getLogger("CreateSmsActivity");
	CreateSmsBinding binding;
	ContactSelectionBridge selectionListener;
	RecipientAdapter recipientAdapter;
	SmsContactAdapter contactAdapter;
	private IContactBizWatcher contactWatcher = new CreateSmsContactWatcher(this);
	private TextWatcher textWatcher = new CreateSmsTextWatcher(this);
	private View.OnClickListener sendClickListener = new CreateSmsSendClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.miui_act_create_sms);

		// The watcher is registered before the binding and adapters exist, so refresh checks
		// recipientAdapter for null.
		ContactManager.getInstance().addWatcher(this.contactWatcher);
		this.binding = new CreateSmsBinding(getWindow().getDecorView());
		this.selectionListener = new ContactSelectionBridge(this);
		initViews();
	}

	@Override
	public void onDestroy() {
		ContactManager.getInstance().removeWatcher(this.contactWatcher);
		super.onDestroy();
	}

	public void initViews() {
		String text = getIntent().getStringExtra("extra_sms_content");
		if (!StringUtil.isEmpty(text))this.binding.contentInput.setText(text);

		this.recipientAdapter = new RecipientAdapter(this, binding.recipientList);
		this.contactAdapter = new SmsContactAdapter(this, binding.contactList);

		this.recipientAdapter.setSelectionBridge(this.selectionListener);
		this.contactAdapter.setSelectionBridge(this.selectionListener);

		this.binding.recipientInput.setBridgeSelecter(this.selectionListener);

		this.binding.recipientList.setAdapter(this.recipientAdapter);
		this.binding.contactList.setAdapter(this.contactAdapter);

		ListStyler.apply(this, this.binding.recipientList);
		ListStyler.apply(this, this.binding.contactList);

		this.binding.recipientInput.addTextChangedListener(this.textWatcher);

		this.binding.sendButton.setOnClickListener(this.sendClickListener);
		ViewUtils.setTouchFeedback(this.binding.sendButton, null);

		// Added after the prefill setText, so the prefill does not reach this watcher.
		this.binding.contentInput.addTextChangedListener(new CreateSmsContentWatcher(this));

		// Sets the starting state of the send button: enabled only when the prefilled content is
		// non-empty, so opening with no extra leaves it disabled.
		if (this.binding.contentInput.getText().length() > 0) {
			this.binding.sendButton.setEnabled(true);
		} else {
			this.binding.sendButton.setEnabled(false);
		}
	}

	final void refresh() {
		if (this.recipientAdapter != null) this.recipientAdapter.refresh();
	}

	public static void start(Context context, String content) {
		Intent intent = new Intent(context, CreateSmsActivity.class);
		intent.putExtra("extra_sms_content", content);
		context.startActivity(intent);
	}
}
