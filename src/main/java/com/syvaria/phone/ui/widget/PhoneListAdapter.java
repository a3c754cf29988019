package com.syvaria.phone.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.common.util.TimeUtil;
import com.syvaria.contact.biz.CallBiz;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.CallInfo;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.util.CallInfoHelper;
import com.syvaria.contact.biz.util.ContactInfoHelper;
import com.syvaria.contact.ui.ContactActivity;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.contact.ui.widget.YelloPageTextView;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.phone.CallModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Call log list with one row per group of calls, plus an edit mode for multi-select.
 */
public class PhoneListAdapter extends SyvariaBaseAdapter {
    private SyvariaListView mSyvariaListView;
    private List<GroupCallInfo> mGroupCallInfos;
    private List<Long> mMissedCallIds = new ArrayList<Long>();

    private ISelectListener mSelectListener;
    private boolean mIsEditing = false;
    private List<GroupCallInfo> mSelectedGroups = new ArrayList<GroupCallInfo>();


    public PhoneListAdapter(Context context, SyvariaListView listview) {
        super(context);
        mSyvariaListView = listview;
        init();
    }

    private void init() {
        mSyvariaListView.showLoading();
    }

    public void setSelectListener(ISelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Selecting all copies the loaded groups, so call it with isSelectAll only after data has
     * loaded.
     */
    public void reload(boolean isEdit, boolean isSelectAll) {
        mSelectedGroups.clear();
        if (isSelectAll) {
            mSelectedGroups.addAll(mGroupCallInfos);
        }
        mIsEditing = isEdit;
        this.notifyDataSetChanged();
    }

    public List<CallInfo> getSelectedCalls() {
        List<CallInfo> calls = new ArrayList<CallInfo>();
        for (GroupCallInfo phoneEx : mSelectedGroups) {
            calls.addAll(phoneEx.callInfos);
        }
        return calls;
    }

    public boolean isSelectedEmpty() {
        // Before the first load this reports empty.
        return mGroupCallInfos == null || mSelectedGroups.size() == 0;
    }

    public boolean isSelectedAll() {
        // With no groups loaded this is false. With an empty loaded list and nothing selected it
        // is true (0 == 0).
        return mGroupCallInfos != null && mSelectedGroups.size() == mGroupCallInfos.size();
    }

    @Override
    public void reload() {

        // The load is asynchronous. On failure only the spinner is hidden, and the previous rows
        // stay.
        CallModel.getInstance().asyncGetAllCallInfo(new AsyncModelCallback<List<CallInfo>>() {
            @Override
            public void onFailed(int errorCode) {
                mSyvariaListView.hideLoading();
            }

            @Override
            public void onCompleted(List<CallInfo> callInfos) {
                mSyvariaListView.hideLoading();
                dataReady(callInfos);
            }
        });
    }

    /**
     * The groups are built before the unread calls are marked read on the work thread. Rows
     * therefore still show this load's unread state, and the next load sees them as read.
     */
    private void dataReady(List<CallInfo> callInfos) {
        recordMissedInfo();
        mGroupCallInfos = loadCallList(callInfos);

        final List<CallInfo> callList = callInfos;

        SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {

                final List<Long> callIdList = CallInfoHelper.resolveCallUnreadListToIdList(callList);
                CallBiz.getInstance().updateMultiCallAsRead(callIdList);
            }
        });

        this.notifyDataSetChanged();
    }

    private void recordMissedInfo() {
    }

    /**
     * Sorts the given list in place before grouping, because grouping expects sorted input.
     * Returns null when there are no calls or no groups, and getCount then gives 0.
     */
    private List<GroupCallInfo> loadCallList(List<CallInfo> calls) {
        List<GroupCallInfo> befResult = null;
        if (calls != null) {
            CallInfoHelper.sortCallList(calls);
            List<List<CallInfo>> afResult = CallInfoHelper.groupSortedCallList(calls);
            if (afResult != null) {
                befResult = new ArrayList<GroupCallInfo>();
                for (List<CallInfo> callGrps : afResult) {
                    befResult.add(new GroupCallInfo(callGrps));
                }
            }
        }
        return befResult;
    }

    public interface ISelectListener {
        public void onSelected();
    }

    @Override
    public int getCount() {
        return mGroupCallInfos == null ? 0 :mGroupCallInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cv, ViewGroup arg2) {
        ViewItemModel vm;
        if(cv == null) {
            cv = mLayoutInflater.inflate(R.layout.item_phone_list, null);
            vm = new ViewItemModel(cv);
            cv.setTag(vm);
        } else {
            vm = (ViewItemModel)cv.getTag();
        }

        // The first call of the group supplies the time, type and flags for the whole row.
        final GroupCallInfo groupCallInfo = mGroupCallInfos.get(position);
        final CallInfo callInfo = groupCallInfo.callInfos.get(0);

        final ContactInfo contactInfo = ContactBiz.getInstance().findOneContactByPhoneNumber(groupCallInfo.phoneEx);

        // Recycled rows are reset to full width and to their style, because they may carry another
        // row's settings.
        ViewGroup.LayoutParams nameLp = vm.mTextContactName.getLayoutParams();
        nameLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        vm.mTextContactName.setLayoutParams(nameLp);
        vm.mTextContactName.setText(ContactInfoHelper.getDisplayName(mContext, contactInfo, groupCallInfo.phoneEx));

        vm.mTextLastCallTime.setText(TimeUtil.getListFormatTime(mContext, callInfo.date));

        if (mIsEditing) {
            final boolean isSelected = mSelectedGroups.contains(groupCallInfo);
            vm.mImageSelectIco.setSelected(isSelected);
            vm.mImageSelectIco.setVisibility(View.VISIBLE);
        } else {
            vm.mImageSelectIco.setVisibility(View.GONE);
        }

        // type 3: missed call
        if (callInfo.type == CallInfo.TYPE_MISS) {
            if (!mIsEditing) {
                vm.mTextContactName.setTextAppearance(mContext, R.style.PhoneListContactNameUnread);
                vm.mImageOutgoIco.setVisibility(View.GONE);

                // Counts only the leading run of missed calls that are unread or listed in
                // mMissedCallIds. Types [3 unread, 3 unread, 2, 3] give 2. A count of 0 shows the
                // missed-call icon instead of a badge.
                int unreadCount = 0;
                for (int i = 0; i < groupCallInfo.callInfos.size(); i++) {
                    final CallInfo tmpInfo = groupCallInfo.callInfos.get(i);
                    if (tmpInfo.type != CallInfo.TYPE_MISS) {
                        break;
                    }

                    if (tmpInfo.read && !mMissedCallIds.contains(tmpInfo.callId)) {
                        break;
                    }

                    unreadCount++;
                }

                if (unreadCount > 0) {
                    vm.mLayoutUnread.setVisibility(View.VISIBLE);
                    vm.mTextUnreadCount.setText(String.valueOf(unreadCount));
                } else {
                    vm.mImageOutgoIco.setVisibility(View.VISIBLE);
                    vm.mImageOutgoIco.setImageResource(R.drawable.phone_list_miss_ico);
                    vm.mLayoutUnread.setVisibility(View.GONE);
                }
            } else {
                vm.mImageOutgoIco.setVisibility(View.VISIBLE);
                vm.mImageOutgoIco.setImageResource(R.drawable.phone_list_miss_ico);
                vm.mLayoutUnread.setVisibility(View.GONE);
            }
        } else if (callInfo.type == CallInfo.TYPE_OUTGO) {
            // outgoing call
            vm.mLayoutUnread.setVisibility(View.GONE);
            vm.mImageOutgoIco.setVisibility(View.GONE);
            vm.mTextContactName.setTextAppearance(mContext, R.style.PhoneListContactName);
        } else if (callInfo.type == CallInfo.TYPE_INCOME || callInfo.type == CallInfo.TYPE_REFUSED) {
            // incoming call
            vm.mLayoutUnread.setVisibility(View.GONE);
            vm.mImageOutgoIco.setVisibility(View.VISIBLE);
            vm.mImageOutgoIco.setImageResource(R.drawable.phone_list_income_ico);
            vm.mTextContactName.setTextAppearance(mContext, R.style.PhoneListContactName);
        }

        // Spam marking applies only to numbers with no saved contact. Level 260 and above replaces
        // the name with the warning title. In edit mode no warning badge is shown.
        if (BuildInfo.ENABLE_RECOGNITION_SPAM_PHONE && contactInfo == null) {
            // security level from which a number is shown as a risky call
            if (callInfo.securityLevel >= 260) {
                vm.mTextContactName.setText(R.string.warin_phone_title);
                if (!mIsEditing) {
                    vm.mLayoutUnread.setVisibility(View.VISIBLE);
                    vm.mTextUnreadCount.setVisibility(View.GONE);
                    vm.mImageWarning.setVisibility(View.VISIBLE);
                    vm.mImageWarning.setImageResource(callInfo.read ? R.drawable.icon_warning_normal : R.drawable.icon_warning_unread);
                }
            } else {
                vm.mTextContactName.setNumber(callInfo.phoneNumberEx.number, null);
            }
        } else {
            vm.mImageWarning.setVisibility(View.GONE);
        }

        final View selectIco = vm.mImageSelectIco;
        // In edit mode a tap toggles the group and updates the icon directly, with no full
        // refresh. Otherwise it opens the contact screen, passing contact id 0 when the number has
        // no contact.
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mIsEditing) {
                    boolean isAdd = false;
                    if (mSelectedGroups.contains(groupCallInfo)) {
                        isAdd = false;
                        mSelectedGroups.remove(groupCallInfo);
                    } else {
                        isAdd = true;
                        mSelectedGroups.add(groupCallInfo);
                    }
                    selectIco.setSelected(isAdd);
                    if (mSelectListener != null) {
                        mSelectListener.onSelected();
                    }
                } else {
                	long contactId = contactInfo == null ? 0 : contactInfo.contactId;
                	ContactActivity.startContactActivity(mContext, contactId, groupCallInfo.phoneEx.number, 
                			false, groupCallInfo.phoneEx.number, callInfo.callId);
                }
            }
        });
        return cv;
    }

    /**
     * One row's calls, all sharing the first call's number.
     */
    private static class GroupCallInfo {
        private List<CallInfo> callInfos;
        private PhoneNumberEx phoneEx;
        private int hashCode;
        int unreadCount = 0;

        private GroupCallInfo(List<CallInfo> callInfos) {
            this.callInfos = callInfos;
            phoneEx = callInfos.get(0).phoneNumberEx;
            // Identity comes from the ordered call ids: ids 5 and 7 give "5_7_". Equality compares
            // these hashes, so a rebuilt group with the same calls matches one already in the
            // selection.
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < callInfos.size(); i++) {
                CallInfo info = callInfos.get(i);
                buffer.append(info.callId+"_");
                if (!info.read) {
                    unreadCount++;
                }
            }

            hashCode = buffer.toString().hashCode();
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof GroupCallInfo)) {
                return false;
            }

            return this.hashCode() == o.hashCode();
        }
    }

    private static class ViewItemModel {
        private YelloPageTextView mTextContactName;
        private TextView mTextUnreadCount;
        private TextView mTextLastCallTime;
        private View mLayoutUnread;
        private ImageView mImageOutgoIco;
        private View mImageSelectIco;
        private ImageView mImageWarning;

        private ViewItemModel(View v) {
            mTextContactName = (YelloPageTextView)v.findViewById(R.id.text_record_name);
            mTextUnreadCount = (TextView)v.findViewById(R.id.text_unread_count);
            mTextLastCallTime = (TextView)v.findViewById(R.id.text_record_time);
            mLayoutUnread = v.findViewById(R.id.layout_unread);
            mImageOutgoIco = (ImageView)v.findViewById(R.id.image_outgo_ico);
            mImageSelectIco = v.findViewById(R.id.image_select);
            mImageWarning = (ImageView)v.findViewById(R.id.image_warning);
        }

    }
}
