/*
 * Picks a children's story (list type 1) and hands its id back. loadStories fills a
 * ChildListAdapter with the list MediaManager already holds, sets StoryListCallback as the
 * selection listener, attaches the adapter, and then passes the same adapter to fetchListByType as
 * the receiver. returnResult puts the id in "extra_id" and sets RESULT_OK on, and finishes, the
 * activity from getHostActivity.
 */
package com.syvaria.family.ui.group2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.R;
import com.syvaria.family.biz.MediaManager;
import com.syvaria.family.ui.base.BaseActivity2;
import com.syvaria.family.ui.holder.ChildListViews;
import com.syvaria.family.ui.widget.ChildListAdapter;

import java.util.List;

/**
 * 选故事。
 *
 */
public class ChildStoryActivity2 extends BaseActivity2 {

	private ChildListViews views;
	ChildListAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.act_child_song2);
		initViews();
	}
	
	private void initViews() {
		views = new ChildListViews(this.getWindow().getDecorView());

		loadStories();
	}
	
	/**
	 * Shows the stories (type 1) fetched before at once and fetches them again.
	 */
	private void loadStories() {
		List storyList = MediaManager.getInstance().getList(1);
	
		// The adapter is set on the list view before the fetch starts, so whatever the fetch
		// delivers to it can show in a list that is already on screen.
		adapter = new ChildListAdapter(this);
		adapter.setData(storyList);
		adapter.setOnSelectListener(new StoryListCallback(this));
		views.listView.setAdapter(adapter);
		// The adapter itself is passed as the callback of the fetch.
		MediaManager.getInstance().fetchListByType(1, adapter);
	}
	
	public static Intent createIntent(Context context) {
		return new Intent(context, ChildStoryActivity2.class);
	}
	
	void returnResult(long soundId) {
		Intent in = new Intent();
		in.putExtra("extra_id", soundId);
		this.getHostActivity().setResult(Activity.RESULT_OK, in);
		this.getHostActivity().finish();
	}
}
