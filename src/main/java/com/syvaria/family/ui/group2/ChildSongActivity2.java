/*
 * Picks a children's song from a list and hands its id back. If MediaManager has no list yet, or
 * an empty one, the list is fetched with a SongListCallback; otherwise the list is shown at once
 * through setupAdapter, whose adapter reports choices to SongSelectListener. returnResult puts the
 * id in the "extra_id" extra and sets the result on, and finishes, the activity from
 * getHostActivity rather than this one.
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
 * 选儿歌
 */
public class ChildSongActivity2 extends BaseActivity2 {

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

		loadSongs();
	}
	
	private void loadSongs() {
		// A null list and an empty list are both treated as not loaded, so either one triggers a
		// fetch.
		List songList = MediaManager.getInstance().getList();
		if (songList == null || songList.size() == 0) {
			MediaManager.getInstance().fetchList(new SongListCallback(this));
		} else {
			setupAdapter(songList);
		}
	}
	
	/**
	 * Builds a new adapter on every call and replaces the list view's adapter with it.
	 */
	void setupAdapter(List dataList) {
		adapter = new ChildListAdapter(this);
		adapter.setData(dataList);
		adapter.setOnSelectListener(new SongSelectListener(this));

		views.listView.setAdapter(adapter);
	}
	
	public static Intent createIntent(Context context) {
		return new Intent(context, ChildSongActivity2.class);
	}
	
	void returnResult(long soundId) {
		Intent in = new Intent();
		in.putExtra("extra_id", soundId);
		// getHostActivity's activity receives RESULT_OK and is finished, so the caller that
		// started it gets the chosen id.
		Activity owner = getHostActivity();
		owner.setResult(Activity.RESULT_OK, in);
		owner.finish();
	}
}
