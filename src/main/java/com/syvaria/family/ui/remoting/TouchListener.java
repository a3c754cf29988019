package com.syvaria.family.ui.remoting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvaria.family.MyApplication;

/**
 * A finger on the letters beside the list: the letter under it is shown big and the list moves to
 * its first contact; the letter goes half a second after the finger left.
 */
final class TouchListener implements View.OnTouchListener {
	private final RemoteAddressBookActivity activity;

	TouchListener(RemoteAddressBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			MyApplication.mainHandler.postDelayed(activity.pendingTask, 500L);
			return true;
		}
		for (Object key : activity.viewLetters.keySet()) {
			TextView letter = (TextView) key;
			float y = event.getY();
			if (y >= letter.getTop() && y < letter.getBottom()) {
				char c = (char) ((Integer) activity.viewLetters.get(letter)).intValue();
				MyApplication.mainHandler.removeCallbacks(activity.pendingTask);
				activity.binding.indexOverlay.setText(String.valueOf(Character.toUpperCase(c)));
				activity.binding.indexOverlay.setVisibility(View.VISIBLE);
				for (int i = 0; i < activity.contactAdapter.getCount(); i++) {
					String name = activity.contactAdapter.getItem(i).name;
					if (name.length() > 0 && Character.toLowerCase(name.charAt(0)) == c) {
						activity.binding.contactList.setSelection(i);
						break;
					}
				}
				break;
			}
		}
		return true;
	}
}
