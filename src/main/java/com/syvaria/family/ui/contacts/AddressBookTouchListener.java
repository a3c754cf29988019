package com.syvaria.family.ui.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvaria.family.MyApplication;

/**
 * A finger on the letters beside the list: the letter under it is shown big and the list moves to
 * its first contact; the letter goes half a second after the finger left.
 */
final class AddressBookTouchListener implements View.OnTouchListener {
    private final AddressBookActivity activity;

    AddressBookTouchListener(AddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            MyApplication.mainHandler.postDelayed(activity.delayedInitTask, 500L);
            return true;
        }
        for (Object key : activity.viewKeys.keySet()) {
            TextView letter = (TextView) key;
            float y = event.getY();
            if (y >= letter.getTop() && y < letter.getBottom()) {
                char c = (char) ((Integer) activity.viewKeys.get(letter)).intValue();
                MyApplication.mainHandler.removeCallbacks(activity.delayedInitTask);
                activity.binding.indexOverlay.setText(String.valueOf(Character.toUpperCase(c)));
                activity.binding.indexOverlay.setVisibility(View.VISIBLE);
                int position = activity.contactAdapter.getPositionForLetter(c);
                if (position >= 0) {
                    activity.binding.contactList.setSelection(position);
                }
                break;
            }
        }
        return true;
    }
}
