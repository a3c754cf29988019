/*
 * A list adapter over the contacts returned by ContactModel.asyncGetFriendContactInfo. It binds
 * each row to a name plus a selected mark taken from a SelectContactBridge. A row with one or no
 * numbers toggles that number directly. A row with several numbers opens a MenuDialog with
 * SelectPhoneAdapter to choose one. setBridge must be called before rows are bound, since getView
 * and the clicks use mBridge directly.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvaria.common.ui.base.AsyncModelCallback;
import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.contact.ContactModel;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.family.R;
import com.syvaria.mms.ui.widget.SelectContactBridge;

import java.util.List;

public class SelectFriendListAdapter extends SyvariaBaseAdapter{


    /**
     * 所有联系人
     */
    private List<ContactInfo> mContactInfos;

    private SelectContactBridge mBridge;

    private static class ViewItemModel{
        private TextView mTextContactName;
        private ImageView mImageSelected;
        private ViewGroup mLayoutContainer;

        public ViewItemModel(View parent){
            mTextContactName = (TextView) parent.findViewById(R.id.text_contact_name);
            mImageSelected = (ImageView) parent.findViewById(R.id.image_contact_select);
            mLayoutContainer = (ViewGroup) parent.findViewById(R.id.layout_container);
        }
    }

    public SelectFriendListAdapter(Context context) {
        super(context);
        init();
    }

    public void setBridge(SelectContactBridge bridge){
        mBridge = bridge;
    }

    private void init(){

    }

    @Override
    public void reload() {
        // The literal 10 is passed through unchanged. onFailed is empty, so a failed load keeps
        // the old list.
        ContactModel.getInstance().asyncGetFriendContactInfo(10, new AsyncModelCallback<List<ContactInfo>>() {
            @Override
            public void onCompleted(List<ContactInfo> contactInfos) {
                dataReady(contactInfos);
            }

            @Override
            public void onFailed(int errorCode) {

            }
        });
    }

    private void dataReady(List<ContactInfo> contactInfos){
        // The list reference is replaced rather than copied; null makes getCount return 0.
        mContactInfos = contactInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(mContactInfos == null)
            return 0;
        return mContactInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // The position itself is returned as the item, and every row's id is 0.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItemModel viewItemModel= null;
        // ViewHolder pattern: child views are looked up once per inflated row and cached in its
        // tag.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_select_contact_list, null);
            viewItemModel = new ViewItemModel(convertView);
            convertView.setTag(viewItemModel);
        }else{
            viewItemModel = (ViewItemModel) convertView.getTag();
        }
        
        final ContactInfo contactInfo = mContactInfos.get(position);
        // Cleared on every bind so a recycled row drops children left over from another contact.
        viewItemModel.mLayoutContainer.removeAllViews();
        viewItemModel.mTextContactName.setText(contactInfo.contactName);
        boolean isSelected = false;

        // Selected if any number of the contact is selected in the bridge; the loop stops at the
        // first match.
        for(ContactInfo.PhoneItem phoneItem : contactInfo.phoneList){
            String phoneNumber = phoneItem.phoneNumberEx.number;
            isSelected = mBridge.isSelected(phoneNumber);
            if(isSelected){
                break;
            }
        }
        viewItemModel.mTextContactName.setSelected(isSelected);
        viewItemModel.mImageSelected.setSelected(isSelected);
        
        // Example: a contact with three numbers opens the picker dialog, while one with a single
        // number toggles it directly. A contact with no numbers uses the empty-string fallback.
        if (contactInfo.phoneList.size() <= 1) {
            String phoneNumber = contactInfo.phoneList.size() > 0 ? contactInfo.phoneList.get(0).phoneNumberEx.number : "";
            convertView.setOnClickListener(new SelectContactClick(phoneNumber, contactInfo.contactName));
        }else{
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final MenuDialog menuDialog = new MenuDialog(mContext);
                    menuDialog.setListAdapter(new SelectPhoneAdapter(mContext, menuDialog, contactInfo, mBridge));
                    menuDialog.show();
                }
            });
        }

        return convertView;
    }
    
    /**
     * Captures the number and name at bind time; unlike the contact adapter's version, it carries
     * no contact id.
     */
    private class SelectContactClick implements View.OnClickListener{
        
        private String mPhoneNumber;
        private String mContactName;
        
        private SelectContactClick(String phoneNumber, String contactName){
            mPhoneNumber = phoneNumber;
            mContactName = contactName;
        }
        
        @Override
        public void onClick(View view) {
            SelectContactBridge.SelectedContact selectedContact = new SelectContactBridge.SelectedContact();
            selectedContact.contactName = mContactName;
            selectedContact.contactNumber = mPhoneNumber;
            // A plain toggle: an unselected number is added, and a selected one is removed with no
            // canUnselect check.
            if(!mBridge.isSelected(mPhoneNumber)){
                mBridge.onSelected(selectedContact);
            }else{
                mBridge.onRemoved(mPhoneNumber);
            }
        }
        
    }

}
