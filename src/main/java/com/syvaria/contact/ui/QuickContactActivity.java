/*
 * Closes itself as soon as it is created, showing nothing and doing nothing else.
 */
package com.syvaria.contact.ui;

import android.os.Bundle;

import com.syvaria.common.ui.base.BaseActivity;

public class QuickContactActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

}
