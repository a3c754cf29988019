package com.syvaria.family.ui.remoting;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.biz.BizManager;
import com.syvaria.family.biz.data.GroupType;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.model.PhoneNumber;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The relative's contacts, as its phone sent them.
 */
class ContactListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final Activity activity;
	List<ContactInfo2> contacts = new ArrayList<ContactInfo2>();
	private ContactAdapterCallback callback;

	ContactListAdapter(Activity activity, ListView listView) {
		this.activity = activity;
		listView.setOnItemClickListener(this);
		refresh();
	}

	void setAdapterListener(ContactAdapterCallback callback) {
		this.callback = callback;
	}

	/** The contacts whose name or number holds the text (all for none). */
	void refresh(String text) {
		JSONArray items = BizManager.getInstance().getItems(GroupType.CONTACTS);
		contacts = new ArrayList<ContactInfo2>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject json = items.optJSONObject(i);
			ContactInfo2 contact = new ContactInfo2();
			contact.id = json.optLong("id");
			contact.name = json.optString("name");
			contact.phoneNumber = PhoneNumber.parse(json.optString("phone"));
			if (text == null || contact.name.contains(text) || json.optString("phone").contains(text)) {
				contacts.add(contact);
			}
		}
		notifyDataSetChanged();
	}

	void refresh() {
		refresh(null);
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public ContactInfo2 getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return contacts.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		ContactInfo2 contact = contacts.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(contact.name);
		((TextView) view.findViewById(android.R.id.text2)).setText(contact.phoneNumber.number);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (callback != null && index >= 0 && index < contacts.size()) {
			callback.onContactClick(contacts.get(index));
		}
	}
}
