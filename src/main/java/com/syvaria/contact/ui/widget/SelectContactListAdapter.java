/*
 * A list adapter over every contact, loaded asynchronously from ContactModel. Each row shows the
 * name and a selected mark taken from a SelectContactBridge. Tapping a row either toggles one
 * number through the bridge or opens a MenuDialog backed by SelectPhoneAdapter to pick among the
 * contact's numbers. setBridge must be called before rows are bound, because getView and the click
 * handlers call mBridge directly. reload swaps in the whole list and redraws.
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

public class SelectContactListAdapter extends SyvariaBaseAdapter{


    /**
     * 所有联系人
     */
    private List<ContactInfo> mContactInfos;

    private SelectContactBridge mBridge;
    
    /**
     * When true, every row uses the direct toggle on its first number, even for contacts that have
     * several numbers.
     */
    private boolean mIsGetContact = false;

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

    public SelectContactListAdapter(Context context) {
        super(context);
        init();
    }
    
    public void enableGetContact(boolean isGet){
        this.mIsGetContact = isGet;
    }

    public void setBridge(SelectContactBridge bridge){
        mBridge = bridge;
    }

    private void init(){

    }

    @Override
    public void reload() {
        // The callback's onFailed is empty, so a failed load keeps the previous data on screen.
        ContactModel.getInstance().asyncGetAllContactInfo(new AsyncModelCallback<List<ContactInfo>>() {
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
        // The list reference is replaced rather than copied; a null result makes getCount return
        // 0.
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
        // The item is the position itself, boxed as an Integer, not the contact. getItemId returns
        // 0 for every row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItemModel viewItemModel= null;
        // ViewHolder pattern: a new row gets its child lookups cached in a tag, and a recycled row
        // reuses them.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.item_select_contact_list, null);
            viewItemModel = new ViewItemModel(convertView);
            convertView.setTag(viewItemModel);
        }else{
            viewItemModel = (ViewItemModel) convertView.getTag();
        }
        
        final ContactInfo contactInfo = mContactInfos.get(position);
        // The container is cleared on every bind so a recycled row does not keep children from an
        // earlier contact.
        viewItemModel.mLayoutContainer.removeAllViews();
        viewItemModel.mTextContactName.setText(contactInfo.contactName);
        boolean isSelected = false;

        // A row counts as selected if any of its numbers is selected in the bridge; the scan stops
        // at the first hit.
        for(ContactInfo.PhoneItem phoneItem : contactInfo.phoneList){
            String phoneNumber = phoneItem.phoneNumberEx.number;
            isSelected = mBridge.isSelected(phoneNumber);
            if(isSelected){
                break;
            }
        }
        viewItemModel.mTextContactName.setSelected(isSelected);
        viewItemModel.mImageSelected.setSelected(isSelected);
        
        // Example: a contact with two numbers opens the picker dialog when get-contact mode is
        // off. A contact with one or no numbers toggles directly, and a contact with no numbers
        // uses the empty-string fallback below.
        if (mIsGetContact || contactInfo.phoneList.size() <= 1) {
            String phoneNumber = contactInfo.phoneList.size() > 0 ? contactInfo.phoneList.get(0).phoneNumberEx.number : "";
            // A fresh listener is attached on each bind, replacing the one a recycled row carried.
            convertView.setOnClickListener(new SelectContactClick(contactInfo.contactId, phoneNumber, contactInfo.contactName));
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
     * Holds the id, number and name captured at bind time, so a tap acts on the contact that row
     * showed when it was bound.
     */
    private class SelectContactClick implements View.OnClickListener{
        
        private String mPhoneNumber;
        private String mContactName;
        private long mContactId;
        
        private SelectContactClick(long contactId, String phoneNumber, String contactName){
            mContactId = contactId;
            mPhoneNumber = phoneNumber;
            mContactName = contactName;
        }
        
        @Override
        public void onClick(View view) {
            SelectContactBridge.SelectedContact selectedContact = new SelectContactBridge.SelectedContact();
            selectedContact.contactName = mContactName;
            selectedContact.contactNumber = mPhoneNumber;
            selectedContact.contactId = mContactId;
            // Toggle: an unselected number is added. A selected one is removed only when the
            // bridge allows unselecting, and otherwise the tap does nothing.
            if(!mBridge.isSelected(mPhoneNumber)){
                mBridge.onSelected(selectedContact);
            }else{
                if (mBridge.canUnselect())
                mBridge.onRemoved(mPhoneNumber);
            }
        }
        
    }

}
