/*
 * Lists the contacts whose name's pinyin sort key starts with one index letter and, depending on a
 * flag, either opens a contact's detail screen or offers to put the contact on the home launcher.
 * The constructor only shows a loading indicator, so reload must be called to fill the list: it
 * fetches all contacts asynchronously, and dataReady filters them, refreshes the cached launcher
 * contact ids and notifies the list. getView then reads both the filtered list and that cache for
 * each row. A row click from home goes through a confirmation dialog to
 * insertOrDeleteContactInLauncher, which on success brings the Launcher activity to the front.
 */
package com.syvaria.contact.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.common.util.LauncherUtil;
import com.syvaria.common.util.StringUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.contact.ContactModel;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.ui.ContactActivity;
import com.syvaria.family.R;
import com.syvaria.family.jni.JniT9MatchingSource;
import com.syvaria.home.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;

public class ContactIndexContentListAdapter extends SyvariaBaseAdapter {
    /**
     * Extra key sent with the value 0 on the intent that restarts Launcher after a successful
     * launcher change.
     */
    private static final String EXTRA_MOVE_FLAG = "extra_move_flag";

    private SyvariaListView mSyvariaListView;
    private List<ContactInfo> mContactInfos;
    /**
     * Upper-cased in the constructor, so a key passed as "a" is compared with the letter from
     * StringUtil.getLetter as "A".
     */
    private String mIndexKey;
    private boolean mIsDialPhone;
    private boolean mIsFromHome;
    /**
     * 缓存，不需要每次都查询
     */
    private List<Long> mInLauncherContacts;

    public ContactIndexContentListAdapter(Context context, SyvariaListView syvariaListView,
            String indexKey, boolean isDialPhone, boolean isFromHome) {
        super(context);
        mSyvariaListView = syvariaListView;
        // indexKey must not be null, or toUpperCase throws here.
        mIndexKey = indexKey.toUpperCase();
        mIsDialPhone = isDialPhone;
        mIsFromHome = isFromHome;
        init();
    }

    private void init() {
        // The indicator stays visible until one of reload's callbacks hides it.
        mSyvariaListView.showLoading();
    }

    @Override
    public void reload() {
        // Both outcomes hide the loading indicator. Failure leaves mContactInfos unchanged, so the
        // list keeps its earlier rows, or none before the first success.
        ContactModel.getInstance().asyncGetAllContactInfo(
                new AsyncModelCallback<List<ContactInfo>>() {

                    @Override
                    public void onFailed(int failCode) {
                        mSyvariaListView.hideLoading();
                    }

                    @Override
                    public void onCompleted(List<ContactInfo> data) {
                        mSyvariaListView.hideLoading();
                        dataReady(data);
                    }
                });
    }

    private void dataReady(List<ContactInfo> contactInfos) {
        // Null data keeps the previous list, but the launcher cache is still refreshed and the
        // view still notified.
        if (null != contactInfos) {
            List<ContactInfo> resList = new ArrayList<ContactInfo>();
            for (ContactInfo contactInfo : contactInfos) {
                // Each name is turned into a pinyin sort key, the key into a letter, and that
                // letter is compared with the index key. With index "Z", only contacts whose key
                // letter is Z are kept.
                if (StringUtil
                        .getLetter(
                                JniT9MatchingSource
                                        .getOnlyPinyinSortKeyOfHanziString(contactInfo.contactName))
                        .equals(mIndexKey)) {
                    resList.add(contactInfo);
                }
            }
            // The filtered result replaces the list rather than merging into it, so each reload
            // shows a fresh set.
            mContactInfos = resList;
        }
        // 主屏幕操作时
        mInLauncherContacts = LauncherUtil.getAllContactInLuancher(mContext);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns zero until the first successful load, so the list is empty while loading.
        return mContactInfos == null ? 0 : mContactInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewItemModel viewItemModel = null;
        // View-holder pattern: the looked-up child views are kept in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_contact_list, null);
            viewItemModel = new ViewItemModel(convertView);
            convertView.setTag(viewItemModel);
        } else {
            viewItemModel = (ViewItemModel) convertView.getTag();
        }

        // The position indexes the filtered list, not the full contact list.
        final ContactInfo contactInfo = mContactInfos.get(position);

        viewItemModel.mTextContactName.setText(contactInfo.contactName);

        // 不显示人脸
        viewItemModel.mImageContactFace.setVisibility(View.GONE);
        // 用于桌面添加时
        viewItemModel.mLayoutHomeOper.setVisibility(mIsFromHome ? View.VISIBLE : View.GONE);
        // A tick icon and a selected name mark contacts whose id is in the cached launcher list.
        // Other rows get the insert button.
        if (mIsFromHome) {
            if (isInLauncher(contactInfo)) {
                viewItemModel.mImageOpIco.setImageResource(R.drawable.ico_tick);
                viewItemModel.mTextContactName.setSelected(true);
            } else {
                viewItemModel.mImageOpIco.setImageResource(R.drawable.box_app_insert_btn_selector);
                viewItemModel.mTextContactName.setSelected(false);
            }

        }

        // The listener is set on every bind, so a recycled view captures the contact of its
        // current row, not the old one.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mIsFromHome) {
                    opearteContactInLauncher(contactInfo);
                } else {
                    // Stays empty when the contact has no phone numbers; otherwise the first
                    // number is passed.
                    String phoneNo = "";
                    if (null != contactInfo.phoneList && contactInfo.phoneList.size() > 0) {
                        phoneNo = contactInfo.phoneList.get(0).phoneNumberEx.number;
                    }

                    // This branch runs only when mIsFromHome is false, so false is what gets
                    // passed.
                    ContactActivity.startContactActivity(mContext, contactInfo.contactId, phoneNo,
                            mIsFromHome, null);
                }
            }
        });
        return convertView;
    }

    private boolean isInLauncher(ContactInfo contactInfo) {
        // A null contact, or a null or empty cache, counts as not on the launcher.
        if (null != contactInfo && null != mInLauncherContacts && !mInLauncherContacts.isEmpty()) {
            return mInLauncherContacts.contains(contactInfo.contactId);
        }
        return false;
    }

    /**
     * 桌面联系人添加/删除操作
     */
    private void opearteContactInLauncher(final ContactInfo contactInfo) {
        if (null == contactInfo) {
            return;
        }
        // Asks LauncherUtil directly rather than the cache. A contact already on the launcher gets
        // no dialog, and the click does nothing.
        boolean isInLauncher = LauncherUtil.isContactInLauncher(mContext, contactInfo.contactId);
        if (isInLauncher) {
            return;
        } else {

            SyvariaAlertDialog.Builder alertDialog = new SyvariaAlertDialog.Builder(mContext);
            String hint = "";
            if (isInLauncher) {
                hint = mContext.getString(R.string.remove_contact_from_launcher_hint,
                        contactInfo.contactName);
            } else {
                hint = mContext.getString(R.string.insert_contact_to_launcher_hint,
                        contactInfo.contactName);
            }
            alertDialog.setContent(hint);
            // Confirming runs the launcher change. Cancel passes a null listener and only closes
            // the dialog.
            alertDialog.setButtonOK(mContext.getString(R.string.text_ok),
                    new SyvariaAlertDialog.IDialogClickListener() {

                        @Override
                        public void onClick(Dialog dialog) {
                            insertOrDeleteContactInLauncher(contactInfo);
                        }
                    });

            alertDialog.setButtonCancel(mContext.getString(R.string.text_cancel), null);
            alertDialog.create().show();
        }
    }

    private void insertOrDeleteContactInLauncher(ContactInfo contactInfo) {
        if (null == contactInfo) {
            return;
        }
        int code = 0;
        // The state is checked again at confirm time, and that check picks between insert and
        // remove.
        if (!LauncherUtil.isContactInLauncher(mContext, contactInfo.contactId)) {
            code = LauncherUtil.insertContactToLauncher(mContext, contactInfo);

            // Each result code maps to its own toast. Any code not listed gets the generic failure
            // message.
            if (code == LauncherUtil.RESULT_SUCCEED) {
                ToastUtil.showTimeShort(mContext
                        .getString(R.string.contact_insert_screen_succeed));
            } else if (code == LauncherUtil.RESULT_LAUNCHER_FULL) {
                ToastUtil.showTimeShort(mContext
                        .getString(R.string.contact_insert_screen_launcher_full));
            } else if (code == LauncherUtil.RESULT_LOCK_LAUNCHER) {
                ToastUtil.showTimeShort(mContext.getString(R.string.lock_launcher_toast_hint));
            } else {
                ToastUtil.showTimeShort(mContext
                        .getString(R.string.contact_insert_screen_failed));
            }
        } else {
            code = LauncherUtil.removeContactFromLauncher(mContext, contactInfo.contactId);
            if (code == LauncherUtil.RESULT_SUCCEED) {
                ToastUtil.showTimeShort(mContext
                        .getString(R.string.contact_remove_from_screen_succeed));
            } else if (code == LauncherUtil.RESULT_LOCK_LAUNCHER) {
                ToastUtil.showTimeShort(mContext.getString(R.string.lock_launcher_toast_hint));
            } else {
                ToastUtil
                        .showTimeShort(mContext.getString(R.string.contact_remove_from_screen_failed));
            }
        }
        // Only a successful change restarts the Launcher activity. NEW_TASK lets this start from a
        // non-Activity context, and a hosting Activity is finished afterwards.
        if (code == LauncherUtil.RESULT_SUCCEED) {
            Intent mIntent = new Intent();
            ComponentName comp = new ComponentName(mContext.getPackageName(), Launcher.class.getName());
            mIntent.setComponent(comp);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra(EXTRA_MOVE_FLAG, 0);
            mContext.startActivity(mIntent);
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * Holder for one row's child views, stored as the row's tag.
     */
    private static class ViewItemModel {

        private TextView mTextContactName;

        private ImageView mImageContactFace;
        
        private View mLayoutHomeOper;

        private ImageView mImageOpIco;

        public ViewItemModel(View convertView) {
            mTextContactName = (TextView) convertView.findViewById(R.id.text_contact_name);
            mImageContactFace = (ImageView) convertView.findViewById(R.id.image_contact_face);
            // The row's operation area and its icon are looked up under the ids
            // layout_image_remove and image_remove.
            mLayoutHomeOper = convertView.findViewById(R.id.layout_image_remove);
            mImageOpIco = (ImageView) convertView.findViewById(R.id.image_remove);

        }
    }
}
