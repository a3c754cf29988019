package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.jni.JniT9MatchingSource;
import com.syvaria.family.model.ContactInfo2;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts whose name, pinyin or number holds the text searched for.
 */
public class ContactListAdapter extends BaseAdapter {
    private final Activity activity;
    private List<ContactInfo2> matches = new ArrayList<ContactInfo2>();

    public ContactListAdapter(Activity activity, ListView listView) {
        this.activity = activity;
    }

    public void search(String text) {
        matches = new ArrayList<ContactInfo2>();
        String query = text.trim().toLowerCase();
        if (query.length() > 0) {
            for (ContactInfo2 contact : ContactManager.getInstance().getContacts()) {
                String pinyin = JniT9MatchingSource.getPinyinSortKeyOfHanziString(contact.name);
                if ((contact.name != null && contact.name.contains(query))
                        || (pinyin != null && pinyin.toLowerCase().contains(query))
                        || contact.phoneNumber.number.contains(query)) {
                    matches.add(contact);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public ContactInfo2 getItem(int position) {
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return matches.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        ContactInfo2 contact = matches.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(contact.name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(contact.phoneNumber.number);
        return view;
    }
}
