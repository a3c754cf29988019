/*
 * Backs a contact list screen: the adapter shows a loading view when it is built, fetches all
 * contacts asynchronously in reload(), wraps each non-null ContactInfo and binds one row per
 * contact. Rows work in one of three modes set by state and flags. In editing mode a tap toggles
 * the contact in a selection list and notifies ISelectedListener. In home mode a tap offers to pin
 * the contact to the launcher after a confirm dialog. Otherwise a tap opens the contact screen
 * with the first phone number. Selection state lives in mSelectedGroups and is reset by
 * reload(boolean, boolean).
 */
package com.syvaria.contact.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.common.util.LauncherUtil;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.contact.ContactModel;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.util.ContactInfoHelper;
import com.syvaria.contact.ui.ContactActivity;
import com.syvaria.family.R;
import com.syvaria.home.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends SyvariaBaseAdapter {
    
    /**
     * Extra put on the intent that brings up the launcher after a successful launcher change; the
     * value sent is 0.
     */
    private static final String EXTRA_MOVE_FLAG = "extra_move_flag";

    /**
     * Called after each tap in editing mode changes the selection, so a host can refresh controls
     * that depend on isSelectedEmpty or isSelectedAll.
     */
    public static interface ISelectedListener {
        void onSelected();
    }

    private boolean mIsEditing = false;
    /**
     * Null until the first successful load; getCount treats null as zero rows, and a failed load
     * leaves the field as it was.
     */
    private List<WrapContact> mContactInfos;
    /**
     * Matched through WrapContact.equals, so a wrapper counts as selected when its contact id
     * matches, not only when it is the same object.
     */
    private List<WrapContact> mSelectedGroups = new ArrayList<ContactListAdapter.WrapContact>();

    private ISelectedListener mSelectedListener;

    private SyvariaListView mSyvariaListView;
    
    /**
     * Contact ids on the launcher, captured at each data load; the tick icons in home mode reflect
     * this snapshot until the next load.
     */
    private List<Long> mInLauncherContacts;
    private boolean mIsFromHome;
    private boolean mIsDialPhone;

    /**
     * 内存的最大内存
     */
    private final long maxMemory = Runtime.getRuntime().maxMemory();
    /**
     * 设置cache的大小
     */
    private final int cacheSize = (int) (maxMemory / 8);
    /**
     * lrucache定义
     */
    private LruCache<String, Bitmap> mLruCache = new LruCache<String, Bitmap>(cacheSize) {

        /**
         * 内存中图片的大小
         */
        protected int sizeOf(String key, Bitmap bitmap) {
            // Charges a bitmap in kilobytes: a 100x100 ARGB_8888 image has 400 row bytes, so 400 *
            // 100 / 1024 = 39, counted against a budget of an eighth of Runtime.maxMemory().
            return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
        }
    };
    

    /**
     * isDialPhone is only stored; isFromHome switches tap handling and the launcher operation
     * column. The loading view is shown at once and is hidden only when reload() gets a result.
     */
    public ContactListAdapter(Context context, SyvariaListView syvariaListView, boolean isDialPhone, boolean isFromHome) {
        super(context);
        mSyvariaListView = syvariaListView;
        mIsDialPhone = isDialPhone;
        mIsFromHome = isFromHome;
        init();
    }

    private void init() {
        mSyvariaListView.showLoading();
    }

    public void setSelectedListener(ISelectedListener listener) {
        mSelectedListener = listener;
    }

    /**
     * True before any load has finished, or when nothing is picked.
     */
    public boolean isSelectedEmpty() {
        return mContactInfos == null || mSelectedGroups.size() == 0;
    }

    /**
     * Compares sizes only, so a loaded empty list with no selection counts as all selected (0 ==
     * 0).
     */
    public boolean isSelectedAll() {
        return mContactInfos != null && mContactInfos.size() == mSelectedGroups.size();
    }

    /**
     * Replaces the whole selection: it clears it, selects every loaded contact when asked, then
     * redraws so the select icons show or hide for the new editing state. mContactInfos must be
     * loaded when isSelectedAll is true, because its elements are copied in.
     */
    public void reload(boolean isEditing, boolean isSelectedAll) {
        mSelectedGroups.clear();
        if (isSelectedAll) {
            mSelectedGroups.addAll(mContactInfos);
        }
        mIsEditing = isEditing;
        notifyDataSetChanged();
    }

    /**
     * Unwraps the selection into a new list in the same order as mSelectedGroups.
     */
    public List<ContactInfo> getSelectedContacts() {
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        for (WrapContact wrapContact : mSelectedGroups) {
            contacts.add(wrapContact.contactInfo);
        }
        return contacts;
    }

    @Override
    public void reload() {
        // Both callbacks hide the loading view; only success replaces the data, so after a failure
        // the rows already shown stay.
        ContactModel.getInstance().asyncGetAllContactInfo(new AsyncModelCallback<List<ContactInfo>>() {
            @Override
            public void onFailed(int statusCode) {
                mSyvariaListView.hideLoading();
            }

            @Override
            public void onCompleted(List<ContactInfo> contactInfos) {
                mSyvariaListView.hideLoading();
                dataReady(contactInfos);
            }
        });
    }

    /**
     * A null result gives an empty list and null entries are skipped, so no row holds a null
     * contact. The launcher snapshot is refreshed with the data, before the redraw.
     */
    private void dataReady(List<ContactInfo> infos) {
        List<WrapContact> wrapList = new ArrayList<WrapContact>();
        if (null != infos) {
            for (ContactInfo info : infos) {
                if (info != null) {
                    WrapContact wrapContact = new WrapContact(info);
                    wrapList.add(wrapContact);
                }
            }
        }
        mContactInfos = wrapList;
        mInLauncherContacts = LauncherUtil.getAllContactInLuancher(mContext);
        notifyDataSetChanged();
    }

    public int getCount() {
        return mContactInfos == null ? 0 : mContactInfos.size();
    }

    /**
     * Returns the position itself, and getItemId returns a constant 0; getView binds rows straight
     * from mContactInfos.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItemModel viewModel = null;
        // Recycled rows carry their ViewItemModel in the tag, so the child lookups run once per
        // inflated row.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_contact_list, null);
            viewModel = new ViewItemModel(convertView);
            convertView.setTag(viewModel);
        } else {
            viewModel = (ViewItemModel) convertView.getTag();
        }

        final WrapContact wrapContact = mContactInfos.get(position);
        String displayName = ContactInfoHelper.getDisplayName(mContext, wrapContact.contactInfo, null);
        viewModel.mTextContactName.setText(displayName);
        viewModel.mImageContactFace.setVisibility(View.GONE);

        viewModel.mLayoutHomeOper.setVisibility(mIsFromHome ? View.VISIBLE : View.GONE);
        // In home mode, contacts already on the launcher get a tick and a selected name, and
        // others get the insert button. Both branches set both states because rows are recycled.
        if(mIsFromHome){
            if(isInLauncher(wrapContact.contactInfo)){
                viewModel.mImageOpIco.setImageResource(R.drawable.ico_tick);
                viewModel.mTextContactName.setSelected(true);
            }else{
                viewModel.mImageOpIco.setImageResource(R.drawable.box_app_insert_btn_selector);
                viewModel.mTextContactName.setSelected(false);
            }
        }
        
        // Both branches reset visibility, because a recycled row may still show the select state
        // of another contact.
        if (mIsEditing) {
            boolean isSelected = mSelectedGroups.contains(wrapContact);
            viewModel.mImageSelectIco.setSelected(isSelected);
            viewModel.mImageSelectIco.setVisibility(View.VISIBLE);
        } else {
            viewModel.mImageSelectIco.setVisibility(View.GONE);
        }
        final View selectIcon = viewModel.mImageSelectIco;
        // A new listener is set on every bind so that it captures this row's contact and replaces
        // the one left on the recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mIsEditing) {
                    boolean isSelected = false;
                    if (mSelectedGroups.contains(wrapContact)) {
                        mSelectedGroups.remove(wrapContact);
                    } else {
                        mSelectedGroups.add(wrapContact);
                        isSelected = true;
                    }
                    // Only this row's icon is updated; the rest of the list is not redrawn.
                    selectIcon.setSelected(isSelected);
                    if (mSelectedListener != null) {
                        mSelectedListener.onSelected();
                    }
                } else {
                    if(mIsFromHome){
                        opearteContactInLauncher(wrapContact.contactInfo);
                    }else{
                      String phone = "";
                    // Passes the first stored number, or an empty string when the contact has
                    // none.
                    if (null != wrapContact.contactInfo
                            && null != wrapContact.contactInfo.phoneList
                            && wrapContact.contactInfo.phoneList.size() > 0) {
                        phone = wrapContact.contactInfo.phoneList.get(0).phoneNumberEx.number;
                    }
                    ContactActivity.startContactActivity(mContext, wrapContact.contactInfo.contactId, phone, mIsFromHome, null);
                }
                }
            }
        });
        return convertView;
        
    }
    
    /**
     * Reads the snapshot from the last load, not a fresh launcher query; the long contactId is
     * boxed to Long for contains.
     */
    private boolean isInLauncher(ContactInfo contactInfo){
        if(contactInfo != null && mInLauncherContacts != null && !mInLauncherContacts.isEmpty()){
            return mInLauncherContacts.contains(contactInfo.contactId);
        }
        return false;
    }
    
    private void opearteContactInLauncher(final ContactInfo contactInfo){
        if(contactInfo == null){
            return;
        }
        // Queries the launcher directly rather than the snapshot. A contact already there gets no
        // dialog; otherwise confirming the dialog runs the change.
        boolean isInLauncher = LauncherUtil.isContactInLauncher(mContext, contactInfo.contactId);
        if(isInLauncher)
        {
            return;
        }
        else
        {
            SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(mContext);
            builder.setContent(isInLauncher ? mContext.getString(R.string.remove_contact_from_launcher_hint, contactInfo.contactName)
                    : mContext.getString(R.string.insert_contact_to_launcher_hint, contactInfo.contactName));
            builder.setButtonOK(mContext.getString(R.string.text_ok), new SyvariaAlertDialog.IDialogClickListener() {
                @Override
                public void onClick(Dialog dlg) {
                    insertOrDeleteContactInLauncher(contactInfo);
                }
            });
            builder.setButtonCancel(mContext.getString(R.string.text_cancel), null);
            SyvariaAlertDialog dlg = builder.create();
            dlg.show(); 
        }
    }
    
    /**
     * Reads launcher state again when the dialog is confirmed, then inserts or removes and shows a
     * toast for the result code; any code not matched explicitly gets the generic failure toast.
     */
    private void insertOrDeleteContactInLauncher(ContactInfo contactInfo){
        if(contactInfo == null){
            return;
        }
        int result = -1;
        boolean isInLauncher = LauncherUtil.isContactInLauncher(mContext, contactInfo.contactId);
        if(!isInLauncher){
            result = LauncherUtil.insertContactToLauncher(mContext, contactInfo);
            if( result == LauncherUtil.RESULT_SUCCEED ){
                ToastUtil.showTimeShort(mContext.getString(R.string.contact_insert_screen_succeed));
            }else if(result == LauncherUtil.RESULT_LAUNCHER_FULL){
                ToastUtil.showTimeShort(mContext.getString(R.string.contact_insert_screen_launcher_full));
            }else if(result == LauncherUtil.RESULT_LOCK_LAUNCHER){
            	ToastUtil.showTimeShort(mContext.getString(R.string.lock_launcher_toast_hint));
            }
            else{
                ToastUtil.showTimeShort(mContext.getString(R.string.contact_insert_screen_failed));
            }
        }else{
            result = LauncherUtil.removeContactFromLauncher(mContext, contactInfo.contactId);
            if( result == LauncherUtil.RESULT_SUCCEED){
                ToastUtil.showTimeShort(mContext.getString(R.string.contact_remove_from_screen_succeed));
            }else if(result == LauncherUtil.RESULT_LOCK_LAUNCHER){
            	ToastUtil.showTimeShort(mContext.getString(R.string.lock_launcher_toast_hint));
            }
            else{
                ToastUtil.showTimeShort(mContext.getString(R.string.contact_remove_from_screen_failed));
            }
        }
        // On success the launcher activity is started with FLAG_ACTIVITY_NEW_TASK, which allows a
        // non-Activity context to start it, and a hosting Activity is finished so that the
        // launcher is what remains.
        if(result == LauncherUtil.RESULT_SUCCEED){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mContext.getPackageName(), Launcher.class.getName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_MOVE_FLAG, 0);
            mContext.startActivity(intent);
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * Keeps the first bitmap stored under a key; a later bitmap for the same key is dropped and
     * does not replace it.
     */
    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemoryCache(key) == null) {
            mLruCache.put(key, bitmap);
        }
    }

    private Bitmap getBitmapFromMemoryCache(String key) {
        return mLruCache.get(key);
    }

    /**
     * Lets lists match a contact by id: hashCode is the contact id cast to int, and equals
     * compares those hash codes, so two wrappers for the same contact are equal.
     */
    private static class WrapContact {

        private WrapContact(ContactInfo contactInfo) {
            this.contactInfo = contactInfo;
        }

        @Override
        public int hashCode() {
            return (int) contactInfo.contactId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof WrapContact)) {
                return false;
            }
            return (hashCode() == o.hashCode());
        }

        public ContactInfo contactInfo;

    }

    /**
     * Holds a row's child views, looked up once when the row is inflated.
     */
    private static class ViewItemModel {
        public ViewItemModel(View convertView) {
            mTextContactName = (TextView) convertView.findViewById(R.id.text_contact_name);
            mImageContactFace = (ImageView) convertView.findViewById(R.id.image_contact_face);
            mLayoutHomeOper = convertView.findViewById(R.id.layout_image_remove);
            mImageOpIco = (ImageView) convertView.findViewById(R.id.image_remove);
            mImageSelectIco = convertView.findViewById(R.id.image_select);
            mLayoutImageView = convertView.findViewById(R.id.layout_image_head);
            mImageHead = (ImageView) convertView.findViewById(R.id.image_head);
            mViewCover = convertView.findViewById(R.id.view_cover);
        }

        private TextView mTextContactName;
        private ImageView mImageContactFace;
        private View mLayoutHomeOper;
        private ImageView mImageOpIco;
        private View mImageSelectIco;
        private View mLayoutImageView;
        private ImageView mImageHead;
        private View mViewCover;
    }
}
