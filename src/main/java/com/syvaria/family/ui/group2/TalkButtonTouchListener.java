package com.syvaria.family.ui.group2;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;

import com.syvaria.family.R;

final class TalkButtonTouchListener implements OnTouchListener {
	private final FamilyChatActivity2 activity;
	private final Button talkButton;

	TalkButtonTouchListener(FamilyChatActivity2 activity, Button talkButton) {
		this.activity = activity;
		this.talkButton = talkButton;
	}

	/** Press to talk: recording runs while the button is held. */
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
