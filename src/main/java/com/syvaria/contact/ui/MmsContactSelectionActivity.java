/*
 * Lets the user pick phone numbers for an SMS and returns them to the caller as a string list
 * under EXTRA_SELECTED_PHONE_NUMBER. A SelectContactBridge holds the selection and forwards add
 * and remove events to both the list view and this activity. The starter passes in the current
 * numbers as a string array, which seeds the bridge. In multi-select mode the OK button returns
 * the whole selection; otherwise a single add or remove ends the screen at once.
 */
package com.syvaria.contact.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.contact.ui.widget.MmsSelectContactListView;
import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.SelectContactBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MmsContactSelectionActivity extends BaseActivity
		implements SelectContactBridge.IBridgeReceiver {
	private static final String EXTRA_SELECTED_PHONE_LIST = "extra_selected_phone_list";
	
	private static final String EXTRA_SELECTED_PHONE_NUMBER = "extra_selected_phone_number";
	
	private MmsSelectContactListView mContactListView;
	private String[] mSelPhoneList = null;
	private View mLayoutBtnSelOk;
	private View mTextMultiSelect;
	/**
	 * Shared selection state, created with the activity and wired up in initView.
	 */
	private SelectContactBridge mBridge = new SelectContactBridge();

	/**
	 * Starts as true, and the multi-select text only ever sets it to true again.
	 */
	private boolean isMultiSelect = true;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.act_mms_contact_selection);

		// Order matters: initView needs the list view found in steupView, and bindEvent needs the
		// views found in initView.
		initData();
		steupView();
		initView();
		bindEvent();
	}
	
	private void initData() {
		mSelPhoneList = getIntent().getStringArrayExtra(EXTRA_SELECTED_PHONE_LIST);
	}

	private void steupView() {
		mContactListView = (MmsSelectContactListView) findViewById(R.id.contact_list_view);
	}

	private void initView() {
	
		mLayoutBtnSelOk = findViewById(R.id.layout_btn_sel_ok);
		mTextMultiSelect = findViewById(R.id.text_multi_select);
		
		mBridge.addReceiver(mContactListView);
		mBridge.addReceiver(this);
		// Seeds the selection with the numbers passed in; this is null when the starter gave no
		// list.
		mBridge.setSelectedPhones(mSelPhoneList);
		
		mContactListView.setBridge(mBridge);
		
		updateUI();
	}

	private void bindEvent() {
		mLayoutBtnSelOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty selection shows a hint and keeps the screen open rather than returning
				// an empty list.
				if (mBridge.getSelectedCount() == 0) {
					ToastUtil
						.showTimeShort(getString(R.string.mms_multi_send_sms_failed_contact_empty_hint));
					return;
				}
				
				Intent i = new Intent();
				i.putStringArrayListExtra(EXTRA_SELECTED_PHONE_NUMBER, mBridge.getSelectedNumber());
				setResult(RESULT_OK, i);
				finish();
			}
		});
		
		mTextMultiSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isMultiSelect = true;
				updateUI();
			}
		});
	}
	private void updateUI() {
		if (isMultiSelect) {
			mTextMultiSelect.setVisibility(View.GONE);
			mLayoutBtnSelOk.setVisibility(View.VISIBLE);
		} else {
			mTextMultiSelect.setVisibility(View.VISIBLE);
			mLayoutBtnSelOk.setVisibility(View.GONE);
		}
		mContactListView.multiSelect(isMultiSelect);
	}
	
	@Override
	public void onBackPressed() {
		// In match mode, Back clears the match first; only a later press closes the screen.
		if (mContactListView.isMatchMode()) {
			mContactListView.clearMatch();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCleared() {
		
	}

	@Override
	public void setBridge(SelectContactBridge bridge) {
		
	}

	@Override
	public void onAdded(SelectContactBridge.SelectedContact selContact) {
		// In single-select mode, the new number is appended to the original list and returned at
		// once; for example, [a, b] plus c returns [a, b, c].
		if (!isMultiSelect) {
			ArrayList<String> selList = new ArrayList<String>();
			selList.addAll(Arrays.asList(mSelPhoneList));
			selList.add(selContact.contactNumber);
			
			Intent i = new Intent();
			i.putStringArrayListExtra(EXTRA_SELECTED_PHONE_NUMBER, selList);
			setResult(RESULT_OK, i);
			finish();
		}
	}

	@Override
	public void onRemoved(String contactNumber) {
		if (!isMultiSelect) {
			ArrayList<String> selList = new ArrayList<String>();
			selList.addAll(Arrays.asList(mSelPhoneList));
			// Removes only the first equal entry from the original list before returning it.
			selList.remove(contactNumber);
			
			Intent i = new Intent();
			i.putStringArrayListExtra(EXTRA_SELECTED_PHONE_NUMBER, selList);
			setResult(RESULT_OK, i);
			finish();
		}
	}
	
	public static void startMmsContactSelAct(final Activity c, final List<String> selPhoneList, final int reqCode) {
		Intent intent = new Intent(c, MmsContactSelectionActivity.class);
		// A null list adds no extra, so the screen starts with nothing selected.
		if (selPhoneList != null) {
			intent.putExtra(EXTRA_SELECTED_PHONE_LIST, selPhoneList.toArray(new String[selPhoneList.size()]));
		}
		c.startActivityForResult(intent, reqCode);
	}
}
