/*
 * Feeds a contact-picker list that shows either friends followed by all contacts, each group under
 * a title row, or, while search text is set, one title row followed by contacts filtered by name,
 * digits or per-character keys. reload fetches both lists asynchronously, and dataReady stores the
 * contacts, builds a ContactPy for each one and re-filters if a search is active. match narrows
 * mMatchedContactList, and getCount, getItemViewType and transformPos map list positions to rows
 * of whichever list is current. Selection state and selection changes go through the
 * SelectContactBridge, so setBridge must be called before rows are bound.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.common.util.StringUtil;
import com.syvaria.contact.ContactModel;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.family.R;
import com.syvaria.family.jni.JniT9MatchingSource;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.mms.ui.widget.SelectContactBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MmsSelectContactListAdapter extends SyvariaBaseAdapter {

    /**
     * View type ids. getViewTypeCount returns TYPE_COUNT, so every id that getItemViewType returns
     * must stay below 4.
     */
    private static final int TYPE_FRIEND_TITLE = 0;
    private static final int TYPE_FRIENT_LIST = 1;
    private static final int TYPE_CONTACT_TITLE = 2;
    private static final int TYPE_CONTACT_LIST = 3;

    private static final int TYPE_COUNT = 4;

    /**
     * Key cache used by key matching, rebuilt from the full contact list on each dataReady.
     * Lookups rely on ContactInfo equality, so a contact that is not in the last load has no entry
     * and never matches by key.
     */
    private HashMap<ContactInfo, ContactPy> mContactPyMap = new HashMap<ContactInfo, ContactPy>();
    private List<ContactInfo> mFriendInfos;
    private List<ContactInfo> mContactInfos = new ArrayList<ContactInfo>();
    private SelectContactBridge mBridge;
    /**
     * When true, search result rows select the first phone number directly instead of opening the
     * number chooser.
     */
    private boolean mIsGetContact = false;
    private boolean mIsShowFriend = true;

    private String mMatchText;
    /**
     * Result of the latest filtering, also used as the input when the next search text extends
     * this one. It is kept, not cleared, when the search is emptied.
     */
    private List<ContactInfo> mMatchedContactList;
    private boolean mIsMultiSelect = false;

    public MmsSelectContactListAdapter(Context context) {
        super(context);
        init();
    }

    public void showFriend(boolean is) {
        mIsShowFriend = is;
    }

    public void enableGetContact(boolean enable) {
        mIsGetContact = enable;
    }

    public void setBridge(SelectContactBridge bridge) {
        mBridge = bridge;
    }

    /**
     * Empty text leaves search mode without filtering. If the new text extends the previous one,
     * filtering starts from the earlier hits in mMatchedContactList. E.g. typing "13" then "138"
     * rescans only the "13" hits, while deleting back from "138" to "13" rescans mContactInfos.
     */
    public void match(String text) {
        if (TextUtils.isEmpty(text)) {
            mMatchText = null;
        } else {
            List<ContactInfo> infos;
            if (mMatchText != null && text.startsWith(mMatchText)) {
                infos = mMatchedContactList;
            } else {
                infos = mContactInfos;
            }
            mMatchText = text;
            initMatchContact(infos);
        }

        notifyDataSetChanged();
    }

    /**
     * Each contact lands in at most one bucket, checked in this order: name substring, phone
     * substring, key prefix. The result lists name hits first, then phone hits, then key hits.
     * Phone matching runs only when StringUtil.isNumber accepts the text, and key matching only
     * when StringUtil.isLetter does. Nothing happens outside search mode or for a null list.
     */
    private void initMatchContact(List<ContactInfo> infos) {
        if (isMatchMode() && infos != null) {
            List<ContactInfo> py = new ArrayList<ContactInfo>();
            List<ContactInfo> name = new ArrayList<ContactInfo>();
            List<ContactInfo> phone = new ArrayList<ContactInfo>();

            boolean isMatchPhone = StringUtil.isNumber(mMatchText);
            boolean isMatchPy = StringUtil.isLetter(mMatchText);
            for (ContactInfo info : infos) {
                if (info.contactName.contains(mMatchText)) {
                    name.add(info);
                    continue;
                }

                if (isMatchPhone && info.phoneList != null) {
                    boolean isContact = false;
                    for (ContactInfo.PhoneItem item : info.phoneList) {
                        if (item.phoneNumberEx.number.contains(mMatchText)) {
                            phone.add(info);
                            isContact = true;
                            break;
                        }
                    }

                    if (isContact) {
                        continue;
                    }
                }

                if (isMatchPy) {
                    ContactPy cp = mContactPyMap.get(info);
                    if (cp != null && cp.isMatched(mMatchText)) {
                        py.add(info);
                    }
                }
            }

            // The name bucket becomes the result list itself, so the other buckets are appended
            // after it.
            mMatchedContactList = name;

            if (isMatchPhone && phone.size() > 0) {
                mMatchedContactList.addAll(phone);
            }

            if (isMatchPy && py.size() > 0) {
                mMatchedContactList.addAll(py);
            }
        }
    }

    public boolean isMatchMode() {
        return !TextUtils.isEmpty(mMatchText);
    }

    public void multiSelect(boolean isMulti) {
        mIsMultiSelect = isMulti;
    }

    /**
     * The friend request starts only when friends are shown, and the contact request starts every
     * time. Each callback replaces its own list and refreshes. Failures are ignored, which leaves
     * the previous lists in place.
     */
    @Override
    public void reload() {
        if (mIsShowFriend) {
            ContactModel.getInstance().asyncGetFriendContactInfo(4, new AsyncModelCallback<List<ContactInfo>>() {
                @Override
                public void onCompleted(List<ContactInfo> result) {
                    friendDataReady(result);
                }

                @Override
                public void onFailed(int errorType) {

                }
            });
        }

        ContactModel.getInstance().asyncGetAllContactInfo((new AsyncModelCallback<List<ContactInfo>>() {
            @Override
            public void onCompleted(List<ContactInfo> result) {
                dataReady(result);
            }

            @Override
            public void onFailed(int errorType) {

            }
        }));
    }

    private void friendDataReady(List<ContactInfo> result) {
        mFriendInfos = result;
        notifyDataSetChanged();
    }

    /**
     * Re-filtering from the new list replaces hits that referred to the previous load.
     */
    private void dataReady(List<ContactInfo> result) {
        mContactInfos = result;
        initContactPy(result);

        if (isMatchMode()) {
            initMatchContact(result);
        }

        notifyDataSetChanged();
    }

    /**
     * A null result keeps the old cache. Otherwise every contact gets a fresh ContactPy, which
     * queues its key computation on a work thread.
     */
    private void initContactPy(List<ContactInfo> infos) {
        if (infos == null) {
            return;
        }
        mContactPyMap.clear();
        for (ContactInfo info : infos) {
            mContactPyMap.put(info, new ContactPy(info.contactName));
        }
    }

    /**
     * With friends the layout is friend title, friends, contact title, contacts; e.g. 3 friends
     * and 10 contacts give 1 + 3 + 1 + 10 = 15 rows. Without friends there is no title row at all,
     * so 10 contacts give 10 rows.
     */
    private int getContactsCount() {
        int count = 0;
        if ((mFriendInfos != null && !mFriendInfos.isEmpty())
            || (mContactInfos != null && !mContactInfos.isEmpty())) {
            // 如果有好友
            if (mFriendInfos != null && !mFriendInfos.isEmpty()) {
                count += 1;
                count += mFriendInfos.size();
                count += 1;
            }

            if (mContactInfos != null) {
                count += mContactInfos.size();
            }
        }

        return count;
    }

    /**
     * Counts one title row plus the hits, so a search with no hits still shows its title; e.g. 4
     * hits give 5 rows. Null means no filtering has run yet.
     */
    private int getMatchCount() {
        int count = 0;
        if (mMatchedContactList == null) {
            count = 0;
        } else {
            count += 1;
            count += mMatchedContactList.size();
        }

        return count;
    }

    @Override
    public int getCount() {
        if (isMatchMode()) {
            return getMatchCount();
        } else {
            return getContactsCount();
        }
    }

    /**
     * With 3 friends outside search, row 0 is the friend title, rows 1 to 3 are friends, row 4 is
     * the contact title and rows 5 onward are contacts. Without friends every row is a contact
     * row. In search mode only row 0 is a title.
     */
    @Override
    public int getItemViewType(int position) {
        if (isMatchMode()) {
            if (position == 0) {
                return TYPE_CONTACT_TITLE;
            }
        } else {
            if ((mFriendInfos != null && !mFriendInfos.isEmpty()) && position == 0) {
                return TYPE_FRIEND_TITLE;
            } else if ((mFriendInfos != null && !mFriendInfos.isEmpty())
                    && (position <= mFriendInfos.size())) {
                return TYPE_FRIENT_LIST;
            } else if ((mFriendInfos != null && !mFriendInfos.isEmpty())
                    && position == mFriendInfos.size() + 1) {
                return TYPE_CONTACT_TITLE;
            }
        }

        return TYPE_CONTACT_LIST;
    }

    /**
     * Returns the position itself, and getItemId returns a constant. Rows are bound from the
     * adapter's own lists in getView instead.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Converts a list position to an index into the list that row reads from. In search mode the
     * title is skipped, so row 1 maps to hit 0. With 3 friends, row 2 maps to friend 1 and row 5
     * maps to contact 5 - 3 - 2 = 0. Without friends the position is used unchanged.
     */
    private int transformPos(int position) {
        if (isMatchMode() && mMatchedContactList != null && position != 0) {
            return position - 1;
        }

        if ((mFriendInfos != null && !mFriendInfos.isEmpty()) && position != 0
                && (position <= mFriendInfos.size())) {
            return position - 1;
        } else if ((mFriendInfos != null && !mFriendInfos.isEmpty())
                && position > mFriendInfos.size() + 1) {
            return position - mFriendInfos.size() - 2;
        }

        return position;
    }

    /**
     * Search mode binds hits from mMatchedContactList. Otherwise getContactView chooses between
     * title rows and contact rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isMatchMode()) {
            if (getItemViewType(position) == TYPE_CONTACT_TITLE) {
                return getContactTitleView(position, convertView, parent);
            } else {
                position = transformPos(position);
                return getMatchView(position, convertView, parent);
            }
        } else {
            return getContactView(position, convertView, parent);
        }
    }

    /**
     * Reuses convertView only when it carries a ViewItemModel tag, because title views are
     * inflated without one.
     */
    private View getMatchView(int position, View convertView, ViewGroup parent) {
        ViewItemModel holder = null;
        View view = null;
        if (convertView != null && convertView.getTag() instanceof ViewItemModel) {
            view = convertView;
            holder = (ViewItemModel) view.getTag();
        } else {
            view = mLayoutInflater.inflate(R.layout.item_select_contact_list, null);
            holder = new ViewItemModel(view);
            view.setTag(holder);
        }

        final ContactInfo info = mMatchedContactList.get(position);
        holder.mLayoutContainer.removeAllViews();
        holder.mTextContactName.setText(info.contactName);

        // A contact counts as selected if any of its numbers is selected in the bridge. The loop
        // stops at the first selected number.
        boolean isSelected = false;
        for (ContactInfo.PhoneItem item : info.phoneList) {
            String number = item.phoneNumberEx.number;
            isSelected = mBridge.isSelected(number);
            if (isSelected) {
                break;
            }
        }

        if (mIsMultiSelect) {
            holder.mImageSelected.setVisibility(View.VISIBLE);
        } else {
            holder.mImageSelected.setVisibility(View.GONE);
        }
        holder.mTextContactName.setSelected(isSelected);
        holder.mImageSelected.setSelected(isSelected);
        // Contacts with zero or one number, or any contact once enableGetContact(true) was set,
        // toggle selection directly. They use the first number, or an empty string when there is
        // none. Other contacts open a MenuDialog that lists their numbers through
        // SelectPhoneAdapter.
        if (mIsGetContact || info.phoneList.size() <= 1) {
            String number = "";
            if(info.phoneList.size() > 0) {
                number = info.phoneList.get(0).phoneNumberEx.number;
            }
            view.setOnClickListener(new SelectContactClick(info.contactId, number, info.contactName));
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MenuDialog dialog = new MenuDialog(mContext);
                    SelectPhoneAdapter adapter = new SelectPhoneAdapter(mContext, dialog, info,
                            mBridge);
                    dialog.setListAdapter(adapter);
                    dialog.show();
                }
            });
        }

        return view;
    }

    /**
     * Title rows are returned as they are. Friend and contact rows have their position converted
     * before binding, and the type is passed along so the right list is read.
     */
    private View getContactView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        if (itemType == TYPE_FRIEND_TITLE) {
            return getFriendTitleView(position, convertView, parent);
        } else if (itemType == TYPE_CONTACT_TITLE) {
            return getContactTitleView(position, convertView, parent);
        } else {
            position = transformPos(position);
        }

        return getContactView(position, convertView, parent, itemType);
    }

    /**
     * Title views are inflated afresh on each call and ignore convertView.
     */
    private View getFriendTitleView(int position, View convertView, ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.item_mms_contact_selection_friend_title, null);
    }

    /**
     * Both modes use the same title layout and change only its text, which becomes a search
     * heading while search text is set.
     */
    private View getContactTitleView(int position, View convertView, ViewGroup parent) {
        View view = mLayoutInflater.inflate(R.layout.item_mms_contact_selection_contact_title,
                null);

        TextView textContactPhone = (TextView) view.findViewById(R.id.text_contact_phone);
        if (isMatchMode()) {
            textContactPhone.setText(mContext.getString(R.string.mms_multi_send_sms_search_title));
        } else {
            textContactPhone.setText(mContext.getString(R.string.contact_selection_contact_title));
        }

        return view;
    }

    private View getContactView(int position, View convertView, ViewGroup parent, int type) {
        ViewItemModel holder = null;
        View view = null;
        if (convertView != null && convertView.getTag() instanceof ViewItemModel) {
            view = convertView;
            holder = (ViewItemModel) view.getTag();
        } else {
            view = mLayoutInflater.inflate(R.layout.item_select_contact_list, null);
            holder = new ViewItemModel(view);
            view.setTag(holder);
        }

        // Only friend rows read mFriendInfos. Every other type passed here reads mContactInfos.
        List<ContactInfo> list = type == TYPE_FRIENT_LIST ? mFriendInfos : mContactInfos;

        final ContactInfo info = list.get(position);

        holder.mLayoutContainer.removeAllViews();
        holder.mTextContactName.setText(info.contactName);

        boolean isSelected = false;
        for (ContactInfo.PhoneItem item : info.phoneList) {
            String number = item.phoneNumberEx.number;
            isSelected = mBridge.isSelected(number);
            if (isSelected) {
                break;
            }
        }

        if (mIsMultiSelect) {
            holder.mImageSelected.setVisibility(View.VISIBLE);
        } else {
            holder.mImageSelected.setVisibility(View.GONE);
        }
        holder.mTextContactName.setSelected(isSelected);
        holder.mImageSelected.setSelected(isSelected);
        // Unlike search rows, this ignores mIsGetContact: only the number count decides between
        // the chooser dialog and a direct toggle.
        if (info.phoneList.size() > 1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MenuDialog dialog = new MenuDialog(mContext);
                    SelectPhoneAdapter adapter = new SelectPhoneAdapter(mContext, dialog, info,
                            mBridge);
                    dialog.setListAdapter(adapter);
                    dialog.show();
                }
            });
        } else {
            String number = "";
            if(info.phoneList.size() > 0) {
                number = info.phoneList.get(0).phoneNumberEx.number;
            }
            view.setOnClickListener(new SelectContactClick(info.contactId, number, info.contactName));
        }
        return view;
    }

    private void init() {
    }

    /**
     * Must cover every value getItemViewType returns, which are 0 to 3.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }
    
    /**
     * Toggles one phone number in the bridge: it adds the contact with that number if the number
     * is not selected, otherwise it removes the number. The contact id and name are passed only
     * when adding.
     */
    private class SelectContactClick implements View.OnClickListener {
        private long mContactId;
        private String mPhoneNumber;
        private String mContactName;
        
        private SelectContactClick(long contactId, String phoneNumber, String contactName) {
            mContactId = contactId;
            mPhoneNumber = phoneNumber;
            mContactName = contactName;
        }

        @Override
        public void onClick(View v) {
            SelectContactBridge.SelectedContact contact = new SelectContactBridge.SelectedContact();
            contact.contactName = mContactName;
            contact.contactNumber = mPhoneNumber;
            contact.contactId = mContactId;
            //select
            if (!mBridge.isSelected(mPhoneNumber)) {
                mBridge.onSelected(contact);
            } else {
                //remove
                mBridge.onRemoved(mPhoneNumber);
            }
        }
    }

    private static class MatchViewItemModel {
        private TextView mTextContactName;
        private ImageView mImageContactFace;
        private View mLayoutHomeOper;
        private ImageView mImageOpIco;

        public MatchViewItemModel(View root) {
            mTextContactName = (TextView) root.findViewById(R.id.text_contact_name);
            mImageContactFace = (ImageView) root.findViewById(R.id.image_contact_face);
            mLayoutHomeOper = root.findViewById(R.id.layout_image_remove);
            mImageOpIco = (ImageView) root.findViewById(R.id.image_remove);
        }
    }

    /**
     * Holds the row's child views and is stored on the row with setTag, so a recycled row can be
     * rebound without repeated findViewById calls.
     */
    private static class ViewItemModel {
        private TextView mTextContactName;
        private ImageView mImageSelected;
        private ViewGroup mLayoutContainer;
        private View mLineView;

        public ViewItemModel(View root) {
            mTextContactName = (TextView) root.findViewById(R.id.text_contact_name);
            mImageSelected = (ImageView) root.findViewById(R.id.image_contact_select);
            mLayoutContainer = (ViewGroup) root.findViewById(R.id.layout_container);
            mLineView = root.findViewById(R.id.layout_line);
        }
    }

    private static class ContactFristPy {

        private String mKey;

        private List<ContactInfo> mContactList = new ArrayList<ContactInfo>();

        private List<String> mFirstNameList = new ArrayList<String>();

        private ContactFristPy(String key) {
            mKey = key;
        }

        private void addContactInfo(ContactInfo info) {
            String first;
            if (TextUtils.isEmpty(info.contactName)) {
                first = "";
            } else {
                first = info.contactName.substring(0, 1);
            }

            if (!TextUtils.isEmpty(first) && !mFirstNameList.contains(first)) {
                mFirstNameList.add(first);
            }

            mContactList.add(info);
        }
    }

    /**
     * Holds the per-character keys of one contact name for prefix matching. The constructor queues
     * the key computation on a work thread. If isMatched runs first it builds the list itself.
     * Both paths lock this object, so the list is built only once.
     */
    private static class ContactPy {

        private String mName;

        private List<String> mPyList;

        private ContactPy(final String name) {
            mName = name;
            SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    initPy(name);
                }
            });
        }

        /**
         * Builds two strings one key at a time, the keys joined in full and their first letters,
         * and returns true as soon as either starts with the search text. E.g. keys "zhang" and
         * "san" give "zhang", "zhangsan" and "z", "zs", so "zs" and "zhangs" match but "san" does
         * not.
         */
        private boolean isMatched(String key) {
            synchronized (this) {
                if (mPyList == null) {
                    initPy(mName);
                }

                // An empty name yields no keys and so never matches.
                if (mPyList.size() <= 0) {
                    return false;
                }

                String pyKey = "";
                String firstKey = "";
                for (String py : mPyList) {
                    // Empty keys are skipped, so charAt(0) is never called on an empty string.
                    if (TextUtils.isEmpty(py)) {
                        continue;
                    }

                    pyKey += py;
                    firstKey += py.charAt(0);

                    if (pyKey.startsWith(key)) {
                        return true;
                    }

                    if (firstKey.startsWith(key)) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Builds the list at most once per instance: under the lock, the null check makes a later
         * call return immediately. An empty name leaves an empty, non-null list.
         */
        private void initPy(String name) {
            synchronized (this) {
                if (mPyList != null) {
                    return;
                }

                mPyList = new ArrayList<String>();
                if (TextUtils.isEmpty(name)) {
                    return;
                }

                // Splits the name into one-character strings so that the JNI call converts each
                // character to its own key.
                String[] names = name.split("");
                for (int index = 0; index < names.length; index++) {
                    String key = JniT9MatchingSource
                            .getOnlyPinyinSortKeyOfHanziString(names[index]);
                    mPyList.add(key);
                }
            }
        }
    }
}
