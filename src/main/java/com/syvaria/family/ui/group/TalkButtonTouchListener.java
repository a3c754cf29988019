package com.syvaria.family.ui.group;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;

import com.syvaria.family.R;

/**
 * Press to talk: recording runs while the button is held.
 */
final class TalkButtonTouchListener implements OnTouchListener {
	private final FamilyChatActivity activity;
	private final Button talkButton;

	TalkButtonTouchListener(FamilyChatActivity activity, Button talkButton) {
		this.activity = activity;
		this.talkButton = talkButton;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			talkButton.setText(R.string.end_talk);
			activity.beginTalk();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			talkButton.setText(R.string.begin_talk);
			activity.endTalk();
			break;
		default:
			break;
		}
		return false;
	}
}
