package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.syvaria.family.R;

/**
 * The phone's contacts with a mobile number, each with a box to invite it.
 */
public class InviteFriendAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<String[]> contacts = new ArrayList<String[]>();
	private final Set<String> selected = new LinkedHashSet<String>();

	public InviteFriendAdapter(Activity activity) {
		this.activity = activity;
		Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (number != null) {
					contacts.add(new String[] { cursor.getString(0), number.replaceAll("[^0-9+]", "") });
				}
			}
			cursor.close();
		}
	}

	/** The mobiles ticked, in the order they were ticked. */
	public String[] getSelectedMobiles() {
		return selected.toArray(new String[selected.size()]);
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_invite_friend, parent, false);
		}
		final String[] contact = contacts.get(position);
		CheckBox box = (CheckBox) view.findViewById(R.id.check_invite_friend);
		box.setOnCheckedChangeListener(null);
		box.setText(contact[0] + "  " + contact[1]);
		box.setChecked(selected.contains(contact[1]));
		box.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(android.widget.CompoundButton button, boolean checked) {
				if (checked) {
					selected.add(contact[1]);
				} else {
					selected.remove(contact[1]);
				}
			}
		});
		return view;
	}
}
