package com.syvaria.family.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.model.ContactInfo2;
import com.syvaria.family.ui.contacts.ContactSelectionBridge;

import java.util.List;

/**
 * The whole address book, each contact checked while it is a recipient; a tap picks or drops it.
 */
public class SmsContactAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private final List<ContactInfo2> contacts;
    private ContactSelectionBridge bridge;

    public SmsContactAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        this.contacts = ContactManager.getInstance().getContacts();
        listView.setOnItemClickListener(this);
    }

    public void setSelectionBridge(ContactSelectionBridge bridge) {
        this.bridge = bridge;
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
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        ContactInfo2 contact = contacts.get(position);
        view.setText(contact.name + "  " + contact.phoneNumber.number);
        view.setChecked(bridge != null && bridge.isSelected(contact.phoneNumber.number));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactInfo2 contact = contacts.get(position);
        bridge.toggle(contact.name, contact.phoneNumber.number);
    }
}
