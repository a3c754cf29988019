/*
 * Lists one contact's phone numbers, each with a checkbox. Tapping a row flips its box and passes
 * the number to the callback set by setOnItemClick. Initial ticks come from the list given at
 * construction; a null list leaves every box unticked. The adapter never changes that list itself,
 * so the callback's owner keeps track of the selection.
 */
package com.syvaria.familygallery.ec.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvaria.familygallery.biz.interfaces.ResultCallback;
import com.syvaria.familygallery.ec.R;

import java.util.List;

public class NumbersAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> mNumbers;
    /**
     * This may be null, meaning nothing is selected; it is only read, never written, here.
     */
    private List<String> mSelectedList;
    /**
     * Monitor object held around the reads of mSelectedList in getView.
     */
    private final byte[] mSelectedListLock = new byte[0];
    private ResultCallback<String> mClickCallback;

    public NumbersAdapter(LayoutInflater inflater, List<String> photoInfos, List<String> selectedList) {
        mInflater = inflater;
        mNumbers = photoInfos;
        mSelectedList = selectedList;
    }

    @Override
    public int getCount() {
        return null == mNumbers ? 0 : mNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return null == mNumbers || mNumbers.isEmpty() || position >= mNumbers.size() ? null : mNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_number, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Clears the recycled text and listener, so an empty or null number leaves a blank row
        // that does not respond to taps.
        holder.tvNumber.setText(null);
        convertView.setOnClickListener(null);

        if (null != mNumbers && !mNumbers.isEmpty() && position < mNumbers.size()) {
            String number = mNumbers.get(position);
            if (!TextUtils.isEmpty(number)) {
                holder.tvNumber.setText(number);
                final CheckBox cb = holder.cbSelect;
                final String n = number;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the on-screen box is flipped here; mSelectedList is updated, if at
                        // all, by whoever handles the callback.
                        if (cb.isChecked()) {
                            cb.setChecked(false);
                        } else {
                            cb.setChecked(true);
                        }
                        if (null != mClickCallback) {
                            mClickCallback.onResult(n);
                        }
                    }
                });

                synchronized (mSelectedListLock) {
                    if (null != mSelectedList) {
                        // The tick reflects whether this number was in the list passed in, which
                        // is checked at bind time.
                        holder.cbSelect.setChecked(mSelectedList.contains(number));
                    } else {
                        holder.cbSelect.setChecked(false);
                    }
                }
            }
        }
        return convertView;
    }

    public void setOnItemClick(ResultCallback<String> callback) {
        mClickCallback = callback;
    }

    private static class ViewHolder {
        private TextView tvNumber;
        private CheckBox cbSelect;

        public ViewHolder(View convertView) {
            this.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            this.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_select);
        }
    }
}
