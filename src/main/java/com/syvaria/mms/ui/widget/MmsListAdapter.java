package com.syvaria.mms.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.common.util.TimeUtil;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.XmsBiz;
import com.syvaria.contact.biz.model.BaseXmsInfo;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.MmsInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.biz.model.SmsInfo;
import com.syvaria.contact.biz.util.ContactInfoHelper;
import com.syvaria.contact.biz.util.XmsInfoHelper;
import com.syvaria.contact.ui.widget.SyvariaListView;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.MessageCenterBiz;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.mms.XmsModel;
import com.syvaria.mms.ui.MmsConversationActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists conversations grouped by phone number, plus an optional message center row. In edit mode,
 * taps toggle multi-selection instead of opening a row.
 */
public class MmsListAdapter extends SyvariaBaseAdapter {

    private SyvariaListView mSyvariaListView;

    private List<BaseGroupInfo> mGroupInfos;

    private boolean mIsEditing = false;
    private List<BaseGroupInfo> mSelectGroup = new ArrayList<BaseGroupInfo>();
    private ISelectListener mSelectListener = null;
    private GroupMsgCenterInfo mGroupMsgCenterInfo = null ;
    /**
     * Newest first. Comparing the longs directly avoids the overflow that subtracting them and
     * casting to int could cause.
     */
    private static final Comparator<BaseGroupInfo> _GROUP_DATE_DESC_COMPARATOR = new Comparator<BaseGroupInfo>() {
        @Override
        public int compare(BaseGroupInfo lhs, BaseGroupInfo rhs) {
            if (lhs.getDatetime() == rhs.getDatetime()) {
                return 0;
            }
            return lhs.getDatetime() < rhs.getDatetime() ? 1 : -1;
        }
    } ;

    private enum GroupType {
        GROUP_XMS ,
        GROUP_MESSAGECENTER
    }

    private abstract class BaseGroupInfo {
        GroupType mGroupType ;
        private BaseGroupInfo(GroupType groupType){
            mGroupType = groupType ;
        }
        private GroupType getGroupType(){
            return mGroupType ;
        }
        abstract String getTitle() ;
        abstract long getDatetime() ;
        abstract int getUnreadCount();
        abstract void onClick() ;
        abstract String getLatestMsgBody();
    }

    private class GroupXmsInfo extends BaseGroupInfo{

        List<BaseXmsInfo> mMmsInfos;
        PhoneNumberEx mPhoneEx;
        int mUnreadCount = 0;
        int mHashcode;
        private String mDisplayName;
        private ContactInfo mContactInfo;

        /**
         * The list must not be empty. Its first entry supplies the number, the date, the read
         * state and the spam check for the whole group.
         */
        private GroupXmsInfo(List<BaseXmsInfo> mmsInfos) {
            super(GroupType.GROUP_XMS);
            mMmsInfos = mmsInfos;
            mPhoneEx = mMmsInfos.get(0).phoneNumberEx;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mmsInfos.size(); i++) {
                BaseXmsInfo xmsInfo = mmsInfos.get(i);
                // The ids are joined into a key, so ids 12 and 15 give "12_15_". Its hash is the
                // group's identity, which lets a selection kept across a data reload still match
                // the rebuilt group.
                builder.append(String.valueOf(xmsInfo.xmsId + "_"));
                if (!xmsInfo.read) {
                    mUnreadCount++;
                }
            }
            mContactInfo = ContactBiz.getInstance().findOneContactByPhoneNumber(mPhoneEx);

            mDisplayName = ContactInfoHelper.getDisplayName(mContext, mContactInfo, mPhoneEx) ;

            mHashcode = builder.toString().hashCode();
        }

        private boolean isSpamXms(){
            final BaseXmsInfo xmsInfo = mMmsInfos.get(0);
            // A row counts as spam only when the feature is on, the number matches no contact, it
            // is listed as a spam number, and the first message is an SMS with error code 128.
            return BuildInfo.ENABLE_RECOGNITION_SPAM_SMS
                    && mContactInfo == null
                    && LauncherConfig.getInstance().isSpamPhone(xmsInfo.phoneNumberEx.number)
                    && xmsInfo instanceof SmsInfo
                    && ((SmsInfo) xmsInfo).errorCode == SmsInfo.ERROR_CODE_WARNING;
        }

        /**
         * Only the first message's read flag is checked, not the whole group.
         */
        private boolean isReaded(){
            BaseXmsInfo xmsInfo = mMmsInfos.get(0);
            return xmsInfo.read ;
        }

        @Override
        public int hashCode() {
            return mHashcode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GroupXmsInfo)) return false;
            // Equality rests on the id-string hash alone, matching hashCode.
            if (hashCode() != o.hashCode()) {
                return false ;
            }
            return true ;
        }

        @Override
        String getTitle() {
            return mDisplayName ;
        }

        @Override
        long getDatetime() {
            return mMmsInfos.get(0).date ;
        }

        @Override
        void onClick() {
        	// 0 is passed when the number belongs to no contact.
        	long contactId = 0 ;
            if (null != mContactInfo) {
                contactId = mContactInfo.contactId ;
            }
            MmsConversationActivity.startMmsConversationAct(mContext, contactId, mPhoneEx.number);
        }

        @Override
        int getUnreadCount() {
            return mUnreadCount;
        }

        @Override
        String getLatestMsgBody() {
            // The last message is looked up again on each call, not taken from the group. The
            // result is "" when there is none.
            String latestMsgBody = "";
            BaseXmsInfo xmsInfo = XmsBiz.getInstance().getLastXmsByPhoneNumber(mPhoneEx);
            if (xmsInfo == null) {
                return latestMsgBody;
            }

            if (xmsInfo instanceof SmsInfo) {
                latestMsgBody = XmsBiz.getInstance().getSmsBodyOf(xmsInfo.xmsId);
            } else if (xmsInfo instanceof MmsInfo) {
                latestMsgBody = ((MmsInfo) xmsInfo).subject;
            }

            return latestMsgBody;
        }

    }

    private class GroupMsgCenterInfo extends BaseGroupInfo {
        public static final String ACTION_MESSAGE_LIST = "com.syvaria.message.center.ACTION_MESSAGE_LIST";

        private GroupMsgCenterInfo(){
            super(GroupType.GROUP_MESSAGECENTER);
        }

        @Override
        String getTitle() {
            return mContext.getString(R.string.mms_message_center_title);
        }

        @Override
        long getDatetime() {
            return MessageCenterBiz.getInstance().getLatestMessageDate() ;
        }

        @Override
        int getUnreadCount() {
            return MessageCenterBiz.getInstance().getUnreadMessageCount();
        }

        @Override
        void onClick() {
            try {
                // NEW_TASK lets the activity start from a non-Activity context. Any failure, such
                // as no handler for the action, is only printed.
                Intent intent = new Intent(ACTION_MESSAGE_LIST);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {
                 e.printStackTrace();
            }
        }

        @Override
        String getLatestMsgBody() {
            return MessageCenterBiz.getInstance().getLatestMessageBody();
        }
    }

    public interface ISelectListener{
    	void onSelected() ;
    }

    public void setSelectListener(ISelectListener listener){
        mSelectListener = listener ;
    }

    /**
     * Flattens the selected conversation groups into their messages. The message center row is
     * skipped.
     */
    public List<BaseXmsInfo> getSelectedXmsInfos(){
        List<BaseXmsInfo> xmsInfos = new ArrayList<BaseXmsInfo>() ;
        for(BaseGroupInfo groupInfo : mSelectGroup){
            if (null == groupInfo
                    || !(groupInfo instanceof GroupXmsInfo)) {
                continue;
            }
            GroupXmsInfo xmsInfo = (GroupXmsInfo) groupInfo;
            xmsInfos.addAll(xmsInfo.mMmsInfos);
        }
        return xmsInfos ;
    }

    public MmsListAdapter(Context context, SyvariaListView syvariaListView) {
        super(context);
        mSyvariaListView = syvariaListView;
        init();
    }

    private void init() {
        mSyvariaListView.showLoading();
    }

    /**
     * Rebuilds the selection and then shows the message center row only outside edit mode, so it
     * cannot be tapped while editing.
     */
    public void reload(boolean editing, boolean selectAll){
        mSelectGroup.clear();
        if(selectAll){
            mSelectGroup.addAll(mGroupInfos) ;
        }
        mIsEditing = editing ;
        if(BuildInfo.ENABLE_MESSAGE_CENTER){
            if(mIsEditing){
                removeMessageCenter() ;
            }else{
                addMessageCenter() ;
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public void reload() {
        // Loading is hidden whether the load succeeds or fails.
        XmsModel.getInstance().asyncGetAllXmsInfo(
                new AsyncModelCallback<List<BaseXmsInfo>>() {
                    @Override
                    public void onFailed(int reason) {
                        mSyvariaListView.hideLoading();
                    }

                    @Override
                    public void onCompleted(final List<BaseXmsInfo> result) {
                        mSyvariaListView.hideLoading();
                        dataReady(result);
                    }
                });
    }

    private void addMessageCenter() {
        if(null == mGroupMsgCenterInfo){
            mGroupMsgCenterInfo = new GroupMsgCenterInfo() ;
        }

        // The row is added only when the list exists and the message center has a dated message.
        // Re-sorting moves it from the top to its date position.
        if(null != mGroupInfos
                && mGroupMsgCenterInfo.getDatetime() > 0){
            mGroupInfos.add(0, mGroupMsgCenterInfo) ;
            Collections.sort(mGroupInfos,_GROUP_DATE_DESC_COMPARATOR);
        }
    }

    private void removeMessageCenter() {
        if(null == mGroupMsgCenterInfo){
            return ;
        }
        if(null != mGroupInfos){
            mGroupInfos.remove(mGroupMsgCenterInfo) ;
        }
    }

    public boolean isSelectedEmpty(){
        // With no data loaded, this reports an empty selection.
        return (null == mGroupInfos || mSelectGroup.size() == 0) ;
    }

    public boolean isSelectedAll(){
        // Compares counts only.
        return (null != mGroupInfos && (mGroupInfos.size() == mSelectGroup.size()));
    }



    /**
     * Spam cleanup runs on a worker thread while the list is built on the calling thread.
     */
    private void dataReady(final List<BaseXmsInfo> tmpXmsInfos){
        SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (null == tmpXmsInfos) {
                    return;
                }

                List<Long> markAsReadIds = new ArrayList<Long>();
                for (BaseXmsInfo xmsInfo : tmpXmsInfos) {
                    if (!xmsInfo.read) {
                        // No contact is passed, so the contact test always passes here. An unread
                        // SMS that meets the other spam conditions is marked read even if its
                        // number is saved.
                        if(isSpamXms(xmsInfo, null)){
                            markAsReadIds.add(xmsInfo.xmsId);
                        }
                    }
                }
                XmsBiz.getInstance().updateMultiXmsAsRead(markAsReadIds, null);
            }
        });
        // Null input leaves the list null, and getCount then reports 0.
        mGroupInfos = loadXmsList(tmpXmsInfos);
        if(BuildInfo.ENABLE_MESSAGE_CENTER){
            if(mIsEditing){
                removeMessageCenter() ;
            }else{
                addMessageCenter() ;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for null input or when grouping gives null. Otherwise it returns one group per
     * conversation, in the order the helper gives.
     */
    private List<BaseGroupInfo> loadXmsList(List<BaseXmsInfo> mmsInfos) {
        List<BaseGroupInfo> groupInfos = null;

        if (null == mmsInfos) {
            return groupInfos;
        }

        List<List<BaseXmsInfo>> mmsGroups = XmsInfoHelper
                .groupSortedXmsList(mmsInfos);
        if (mmsGroups == null) {
            return groupInfos;
        }

        groupInfos = new ArrayList<BaseGroupInfo>();
        for (List<BaseXmsInfo> group : mmsGroups) {
            GroupXmsInfo groupInfo = new GroupXmsInfo(group);
            groupInfos.add(groupInfo);
        }

        return groupInfos;
    }

    private boolean isSpamXms(BaseXmsInfo xmsInfo, ContactInfo contactInfo){
            return BuildInfo.ENABLE_RECOGNITION_SPAM_SMS
                    && contactInfo == null
                    && LauncherConfig.getInstance().isSpamPhone(xmsInfo.phoneNumberEx.number)
                    && xmsInfo instanceof SmsInfo
                    && ((SmsInfo) xmsInfo).errorCode == SmsInfo.ERROR_CODE_WARNING;
    }

    @Override
    public int getCount() {
        return (mGroupInfos == null ? 0 : mGroupInfos.size());
    }

    @Override
    public Object getItem(int position) {
        // The position is returned, not the group.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewItemModel {
        private TextView mTextContactName;
        private TextView mTextUnreadCount;
        private TextView mTextLastCallTime;
        private View mLayoutUnread;
        private View mImageSelectIco;
        private ImageView mImageWarning;
        private TextView mTextSmsLastBody;
        private View mLayoutSmsLastBody;

        private ViewItemModel(View convertView) {

            mTextContactName = (TextView) convertView
                    .findViewById(R.id.text_record_name);
            mTextUnreadCount = (TextView) convertView
                    .findViewById(R.id.text_unread_count);
            mTextLastCallTime = (TextView) convertView
                    .findViewById(R.id.text_record_time);
            mLayoutUnread = convertView.findViewById(R.id.layout_unread);
            mImageSelectIco = convertView.findViewById(R.id.image_select);
            mImageWarning = (ImageView) convertView.findViewById(R.id.image_warning);
            mTextSmsLastBody = (TextView) convertView.findViewById(R.id.text_sms_last_body);
            mLayoutSmsLastBody = convertView.findViewById(R.id.layout_sms_last_body);
        }

    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup arg2) {
        final ViewItemModel item;
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.item_mms_list, null);
            item = new ViewItemModel(convertView);
            convertView.setTag(item);
        } else {
            item = (ViewItemModel) convertView.getTag();
        }

        final BaseGroupInfo groupInfo = mGroupInfos.get(position) ;

        // Width is reset on every bind because recycled rows may carry an earlier width.
        ViewGroup.LayoutParams params = item.mTextContactName.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT ;
        item.mTextContactName.setLayoutParams(params);
        item.mTextContactName.setText(groupInfo.getTitle());

        item.mTextLastCallTime.setText(TimeUtil.getListFormatTime(mContext,
                groupInfo.getDatetime()));

        if (TextUtils.isEmpty(groupInfo.getLatestMsgBody())) {
            item.mLayoutSmsLastBody.setVisibility(View.GONE);
        } else {
            item.mLayoutSmsLastBody.setVisibility(View.VISIBLE);
            item.mTextSmsLastBody.setText(groupInfo.getLatestMsgBody());
        }

        if (mIsEditing) {
            boolean isSelected = mSelectGroup.contains(groupInfo);
            item.mImageSelectIco.setSelected(isSelected);
            item.mImageSelectIco.setVisibility(View.VISIBLE);
        } else {
            item.mImageSelectIco.setVisibility(View.GONE);
        }

        if (!mIsEditing
                && groupInfo.getUnreadCount() > 0) {
            item.mLayoutUnread.setVisibility(View.VISIBLE);
            item.mTextUnreadCount.setVisibility(View.VISIBLE);
            item.mTextUnreadCount.setText(String.valueOf(groupInfo.getUnreadCount()));
            item.mTextContactName.setTextAppearance(mContext, R.style.PhoneListContactNameUnread);
            if(groupInfo.getGroupType() == GroupType.GROUP_MESSAGECENTER){
                // Message center rows replace the unread style set just above.
                item.mTextContactName.setTextAppearance(mContext, R.style.PhoneListMessageCenterUnread);
            }
        } else {
            item.mLayoutUnread.setVisibility(View.GONE);
            item.mTextContactName.setTextAppearance(mContext, R.style.PhoneListContactName);
        }

        GroupXmsInfo groupXmsInfo;
        // For spam rows, the unread count is replaced by a warning icon, and the title shows the
        // warning text even in edit mode.
        if(groupInfo.getGroupType() == GroupType.GROUP_XMS
                && (groupXmsInfo = (GroupXmsInfo) groupInfo).isSpamXms()){
            if(!mIsEditing){
                item.mLayoutUnread.setVisibility(View.VISIBLE);
                item.mTextUnreadCount.setVisibility(View.GONE);
                item.mImageWarning.setVisibility(View.VISIBLE);
                item.mImageWarning.setImageResource(groupXmsInfo.isReaded()?R.drawable.icon_warning_normal:R.drawable.icon_warning_unread);
            }
            item.mTextContactName.setText(R.string.warn_sms_title);
        }else{
            // Cleared for recycled rows that last showed a spam row.
            item.mImageWarning.setVisibility(View.GONE);
        }

        final View selectIco = item.mImageSelectIco ;
        // A new listener is bound on each call, so it always refers to this position's group.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsEditing) {
                    boolean isSelected = false;
                    // Membership uses equals, so for conversation groups it depends on the
                    // message-id hash.
                    if (mSelectGroup.contains(groupInfo)) {
                        mSelectGroup.remove(groupInfo);
                    } else {
                        mSelectGroup.add(groupInfo);
                        isSelected = true;
                    }

                    selectIco.setSelected(isSelected);

                    if(null != mSelectListener){
                        mSelectListener.onSelected();
                    }
                } else {
                   groupInfo.onClick();
                }
            }
        });

        return convertView;
    }
}
