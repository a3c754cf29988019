package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.jni.JniT9MatchingSource;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.ui.contacts.ContactSelectionBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts that match what is typed after the last recipient (name, pinyin or number); a tap
 * makes one a recipient.
 */
public class RecipientAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private final SelectContactEditView input;
    private List<ContactInfo2> matches = new ArrayList<ContactInfo2>();
    private ContactSelectionBridge bridge;

    public RecipientAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        this.input = (SelectContactEditView) activity.findViewById(com.syvaria.family.R.id.edit_sms_recipients);
        listView.setOnItemClickListener(this);
    }

    public void setSelectionBridge(ContactSelectionBridge bridge) {
        this.bridge = bridge;
    }

    public void refresh() {
        matches = new ArrayList<ContactInfo2>();
        String text = input.getPendingText();
        if (text != null && text.trim().length() > 0) {
            String query = text.trim().toLowerCase();
            for (ContactInfo2 contact : ContactManager.getInstance().getContacts()) {
                String pinyin = JniT9MatchingSource.getPinyinSortKeyOfHanziString(contact.name).toLowerCase();
                if ((contact.name != null && contact.name.contains(query)) || pinyin.contains(query)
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactInfo2 contact = matches.get(position);
        if (!bridge.isSelected(contact.phoneNumber.number)) {
            bridge.toggle(contact.name, contact.phoneNumber.number);
        }
    }
}
