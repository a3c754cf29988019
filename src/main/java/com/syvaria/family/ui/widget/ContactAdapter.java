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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The address book in pinyin order, as the letters beside it index it.
 */
public class ContactAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Activity activity;
    private List<ContactInfo2> contacts = new ArrayList<ContactInfo2>();
    private List<String> sortKeys = new ArrayList<String>();
    private AdapterItemListener itemListener;

    public ContactAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        listView.setOnItemClickListener(this);
        refresh();
    }

    public void setItemListener(AdapterItemListener listener) {
        itemListener = listener;
    }

    static String sortKeyOf(ContactInfo2 contact) {
        String key = JniT9MatchingSource.getPinyinSortKeyOfHanziString(contact.name);
        return key == null ? "" : key.toLowerCase();
    }

    public void refresh() {
        final List<ContactInfo2> list = ContactManager.getInstance().getContacts();
        final List<String> keys = new ArrayList<String>();
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            keys.add(sortKeyOf(list.get(i)));
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return keys.get(a).compareTo(keys.get(b));
            }
        });
        contacts = new ArrayList<ContactInfo2>();
        sortKeys = new ArrayList<String>();
        for (Integer i : order) {
            contacts.add(list.get(i));
            sortKeys.add(keys.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * The first contact under the letter ('a' to 'z', or '#' for names that start with no
     * letter), or -1.
     */
    public int getPositionForLetter(char letter) {
        for (int i = 0; i < sortKeys.size(); i++) {
            String key = sortKeys.get(i);
            char first = key.length() == 0 ? '#' : key.charAt(0);
            if (first < 'a' || first > 'z') {
                first = '#';
            }
            if (first == letter) {
                return i;
            }
        }
        return -1;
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
        if (itemListener != null && index >= 0 && index < contacts.size()) {
            itemListener.onItemClick(contacts.get(index));
        }
    }
}
