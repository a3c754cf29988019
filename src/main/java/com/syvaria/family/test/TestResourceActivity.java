/*
 * Test screen for downloading a resource by id and uploading one from a path, each with a cancel
 * button. onCreate looks up the input fields and status text views and hands the activity to four
 * click listeners. The fields are package-visible so those listeners can read the inputs and write
 * status and progress text.
 */
package com.syvaria.family.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.syvaria.family.R;

public class TestResourceActivity extends Activity {

	/**
	 * The download input, its status text and its progress text, filled once in onCreate.
	 */
	EditText resourceIdEdit;
	TextView downloadText;
	TextView downloadProgressText;

	/**
	 * The same three views for the upload side, holding the path of the resource to upload.
	 */
	EditText resourcePathEdit;
	TextView uploadText;
	TextView uploadProgressText;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before the findViewById calls below, or they find no views.
		super.setContentView(R.layout.test_act_resource);
		resourceIdEdit = (EditText) findViewById(R.id.edit_resource_id);
		downloadText = (TextView) findViewById(R.id.text_download);
		downloadProgressText = (TextView) findViewById(R.id.text_download_progress);
		resourcePathEdit = (EditText) findViewById(R.id.edit_resource_path);
		uploadText = (TextView) findViewById(R.id.text_upload);
		uploadProgressText = (TextView) findViewById(R.id.text_upload_progress);
		// A separate listener is attached to each of the four buttons, and each one receives this
		// activity.
		findViewById(R.id.btn_download).setOnClickListener(
				new DownloadClickListener(this));
		findViewById(R.id.btn_download_cancel).setOnClickListener(
				new DownloadCancelClickListener(this));

		findViewById(R.id.btn_upload).setOnClickListener(
				new UploadClickListener(this));
		findViewById(R.id.btn_upload_cancel).setOnClickListener(
				new UploadCancelClickListener(this));
	}

}
