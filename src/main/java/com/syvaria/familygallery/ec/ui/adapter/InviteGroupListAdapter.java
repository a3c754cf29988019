/*
 * Shows contacts in an expandable list, grouped under a header for each group type, where each
 * child row lets the user tick mobile numbers to invite. The data is a list of pairs: the first
 * value is the group type code, and the second is the contacts under that group. Ticked numbers
 * live in mSelectedList and are flipped by onSelect while holding mSelectedListLock. A contact
 * with one number is toggled by clicking its row; a contact with several numbers gets a nested
 * NumbersAdapter, which reports each tap back through onSelect. getSelectedList hands out a copy
 * of the selection, and clearSelectedList empties it.
 */
package com.syvaria.familygallery.ec.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syvaria.familygallery.biz.UserBiz;
import com.syvaria.familygallery.biz.interfaces.ResultCallback;
import com.syvaria.familygallery.biz.vo.ContactInfo;
import com.syvaria.familygallery.ec.R;

import java.util.ArrayList;
import java.util.List;

public class InviteGroupListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * The first value of each pair is matched against UserBiz type constants in getGroupView, and
     * the second holds that group's contacts. A null list, a null pair or a null contact list is
     * treated as empty by every accessor.
     */
    private List<Pair<Integer, List<ContactInfo>>> mPhotoGroups;
    /**
     * Each number is held at most once, because onSelect removes a number that is already present
     * instead of adding it again. The list is only read or written inside a synchronized block on
     * mSelectedListLock.
     */
    private List<String> mSelectedList;
    /**
     * This zero-length array serves only as the monitor object guarding mSelectedList.
     */
    private final byte[] mSelectedListLock = new byte[0];

    public InviteGroupListAdapter(Context context, LayoutInflater inflater, List<Pair<Integer, List<ContactInfo>>> photoGroups) {
        mContext = context;
        mInflater = inflater;
        mPhotoGroups = photoGroups;
        mSelectedList = new ArrayList<>();
    }

    /**
     * Swaps in new groups without calling notifyDataSetChanged, so the caller must refresh the
     * list view itself.
     */
    public void setGroupList(List<Pair<Integer, List<ContactInfo>>> photoGroups) {
        mPhotoGroups = photoGroups;
    }

    public List<Pair<Integer, List<ContactInfo>>> getGroupList() {
        return  mPhotoGroups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a missing group, a null pair or an empty contact list; childPosition
        // itself goes straight to List.get.
        Object obj = null;
        if (null != mPhotoGroups && !mPhotoGroups.isEmpty() && groupPosition < mPhotoGroups.size()) {
            Pair<Integer, List<ContactInfo>> pair = mPhotoGroups.get(groupPosition);
            if (pair != null) {
                List<ContactInfo> infos = pair.second;
                if (null != infos && !infos.isEmpty()) {
                    obj = infos.get(childPosition);
                }
            }
        }

        return obj;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both indexes into one id, so group 2, child 5 gives 20005. Ids stay distinct only
        // while each group has fewer than 10000 children.
        return groupPosition * 10000 + childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_invite_group_list_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Resets everything a recycled row may carry over: text, tick, checkbox visibility, the
        // nested list, and the old click listener.
        holder.tvName.setText(null);
        holder.cbSelect.setChecked(false);
        holder.cbSelect.setVisibility(View.VISIBLE);
        holder.lvNumbers.setVisibility(View.GONE);
        convertView.setOnClickListener(null);

        Object obj = getChild(groupPosition, childPosition);
        if ( null != obj && obj instanceof ContactInfo) {
            ContactInfo info = (ContactInfo) obj;
            String name = null;
            String number = null;
            name = info.getDisplayName();
            List<String> numbers = info.getMobileList();
            if (null != numbers && !numbers.isEmpty()) {
                // With several numbers, the first non-empty one becomes the name fallback and the
                // key for the tick lookup below. The row checkbox is set INVISIBLE, so it keeps
                // its space, and the row gets no click listener.
                if (numbers.size() > 1) {
                    for (String s : numbers) {
                        if (!TextUtils.isEmpty(s)) {
                            number = s;
                            break;
                        }
                    }
                    // The nested adapter receives a snapshot from getSelectedList, which is null
                    // when nothing is ticked. Taps there update mSelectedList through onSelect,
                    // but this snapshot is only refreshed when the row is bound again.
                    final NumbersAdapter adapter = new NumbersAdapter(mInflater,numbers,getSelectedList());
                    adapter.setOnItemClick(new ResultCallback<String>() {
                        @Override
                        public void onResult(String s) {
                            onSelect(s);
                        }
                    });
                    holder.lvNumbers.setAdapter(adapter);
                    holder.lvNumbers.setVisibility(View.VISIBLE);
                    holder.cbSelect.setVisibility(View.INVISIBLE);
                } else {
                    // With exactly one number, clicking anywhere on the row flips the checkbox and
                    // toggles that number in the selection.
                    number = numbers.get(0);
                    final String n = number;
                    final CheckBox cbSelect = holder.cbSelect;
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The checkbox is flipped on screen first, and onSelect then keeps
                            // mSelectedList in step with it.
                            if (cbSelect.isChecked()) {
                                cbSelect.setChecked(false);
                            } else {
                                cbSelect.setChecked(true);
                            }
                            onSelect(n);
                        }
                    });
                }
                // An empty display name falls back to the chosen number. For example, numbers ["",
                // "123"] pick "123" in the loop above, and "123" is shown as the name.
                if (TextUtils.isEmpty(name)) {
                    name = number;
                }
            } else {
                if (TextUtils.isEmpty(name)) {
                    // A contact with no numbers keeps a null key, so the contains check below
                    // leaves its box unticked unless null itself was ever added.
                    name =  mContext.getString(R.string.empty_number);
                }
            }

            holder.tvName.setText(name);

            // Restores the tick from the shared selection, because recycled rows were reset to
            // unticked above.
            synchronized (mSelectedListLock) {
                if (mSelectedList.contains(number)) {
                    holder.cbSelect.setChecked(true);
                } else {
                    holder.cbSelect.setChecked(false);
                }
            }
        }
        return convertView;
    }

    /**
     * Flips membership: a present number is removed and an absent one is appended. Both the
     * single-number row listener and the nested NumbersAdapter callback land here.
     */
    private void onSelect(String number) {
        synchronized (mSelectedListLock) {
            if (mSelectedList.contains(number)) {
                mSelectedList.remove(number);
            } else {
                mSelectedList.add(number);
            }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if (null != mPhotoGroups && !mPhotoGroups.isEmpty() && groupPosition < mPhotoGroups.size()) {
            Pair<Integer, List<ContactInfo>> pair = mPhotoGroups.get(groupPosition);
            if (pair != null) {
                List<ContactInfo> infos = pair.second;
                if (null != infos && !infos.isEmpty()) {
                    count = infos.size();
                }
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        Object obj = null;
        if (null != mPhotoGroups && !mPhotoGroups.isEmpty() && groupPosition < mPhotoGroups.size()) {
            obj = mPhotoGroups.get(groupPosition);
        }
        return obj;
    }

    @Override
    public int getGroupCount() {
        return (null != mPhotoGroups && !mPhotoGroups.isEmpty()) ? mPhotoGroups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is simply its position; hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_invite_group_list, null);
            holder = ViewHolder.build(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled view without a holder tag gets a holder built and attached.
            if (holder == null) {
                holder = ViewHolder.build(convertView);
                convertView.setTag(holder);
            }
        }
        // CONTACT_TYPE_RECENT shows the recent title and CONTACT_TYPE_CONTACTS the contacts title.
        // Any other code, or a null pair, sets the title to null, which clears recycled text.
        if (null != mPhotoGroups && !mPhotoGroups.isEmpty() && groupPosition < mPhotoGroups.size()) {
            String typeStr = null;
            Pair<Integer, List<ContactInfo>> pair = mPhotoGroups.get(groupPosition);
            if (pair != null) {
                Integer t = pair.first;
                if (t != null) {
                    switch (t) {
                        case UserBiz.CONTACT_TYPE_RECENT:
                            typeStr = mContext.getString(R.string.recently);
                            break;
                        case UserBiz.CONTACT_TYPE_CONTACTS:
                            typeStr = mContext.getString(R.string.contacts);
                            break;
                    }
                }
            }
            holder.tvTitle.setText(typeStr);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns false, so taps on children are handled only by the click listeners set on the
        // rows in getChildView.
        return false;
    }

    public List<String> getSelectedList() {
        synchronized (mSelectedListLock) {
            // Returns a copy, so callers can iterate without holding the lock. It returns null
            // instead of an empty list when nothing is selected.
            return null != mSelectedList && mSelectedList.size() != 0 ? new ArrayList<>(mSelectedList) : null;
        }
    }

    public void clearSelectedList() {
        synchronized (mSelectedListLock) {
            mSelectedList.clear();
        }
    }

    /**
     * Caches the group header's title view.
     */
    private static class ViewHolder {
        private TextView tvTitle;

        public ViewHolder(TextView tvDate) {
            this.tvTitle = tvDate;
        }

        public static ViewHolder build(View convertView) {
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            return new ViewHolder(tvTitle);
        }
    }

    /**
     * Caches the child row's name view, single-number checkbox and nested number list.
     */
    private static class ChildViewHolder{
        private TextView tvName;
        private CheckBox cbSelect;
        private ListView lvNumbers;

        public ChildViewHolder(View view) {
            this.tvName = (TextView) view.findViewById(R.id.tv_name);
            this.cbSelect = (CheckBox) view.findViewById(R.id.cb_select);
            this.lvNumbers = (ListView) view.findViewById(R.id.lv_numbers);
        }
    }
}
