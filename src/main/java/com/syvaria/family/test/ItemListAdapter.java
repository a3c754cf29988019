package com.syvaria.family.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A plain list of a test screen: one line of text per item; a tap hands the item on.
 */
final class ItemListAdapter extends BaseAdapter {
    interface ItemListener {
        void onItemClick(Object item);
    }

    private final List items;
    private final ItemListener listener;

    ItemListAdapter(List items, ItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
        final Object item = items.get(position);
        view.setText(describe(item));
        view.setMinHeight(80);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        return view;
    }

    // the public fields of the item, name=value
    static String describe(Object item) {
        if (item == null) {
            return "null";
        }
        if (item instanceof Number || item instanceof CharSequence) {
            return item.toString();
        }
        StringBuilder sb = new StringBuilder();
        for (java.lang.reflect.Field field : item.getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                sb.append(field.getName()).append('=').append(field.get(item)).append(' ');
            } catch (IllegalAccessException e) {
                // public fields only
            }
        }
        return sb.toString().trim();
    }
}
