/*
 * Wraps a MenuDialog that lists up to three phone numbers from a ContactInfo. Tapping a row passes
 * that number to an optional IItemAction and then closes the dialog. The inner adapter reads the
 * outer mContactInfo only in reload, so rows change only through setContactInfo. Each row looks up
 * locale text for its number asynchronously and shows its divider only when that text is not
 * empty.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.family.R;

import java.util.List;

public class ChoosePhoneNumberDialog {

    /**
     * Gets the dialog's context and the tapped number string.
     */
    public interface IItemAction {
        void doAction(Context context, String phoneNumber);
    }

    private Context mContext;
    private MenuDialog mDialog;
    private DialogAdapter mAdapter;
    private ContactInfo mContactInfo;
    private IItemAction mItemAction;

    public ChoosePhoneNumberDialog(Context context) {
        mContext = context;
        mDialog = new MenuDialog(mContext);
        // The adapter is bound once here, and later data changes reach the dialog through
        // notifyDataSetChanged in reload.
        mAdapter = new DialogAdapter(mContext);
        mDialog.setListAdapter(mAdapter);
    }

    public void setContactInfo(ContactInfo contactInfo) {
        // Assigned before reload, because reload reads this field.
        mContactInfo = contactInfo;
        mAdapter.reload();
    }

    public void setTitle(String title) {
        mDialog.setTitle(title);
    }

    public void show() {
        mDialog.show();
    }

    public void hide() {
        mDialog.dismiss();
    }
    
    public void setItemAction(IItemAction itemAction){
        // May stay null; a tap then only dismisses the dialog.
        mItemAction = itemAction;
    }

    private class DialogAdapter extends SyvariaBaseAdapter {

        /**
         * Holds the contact's phoneList reference itself. Null means no rows.
         */
        private List<ContactInfo.PhoneItem> mPhoneItems = null;

        public DialogAdapter(Context context) {
            super(context);
        }

        @Override
        public void reload() {
            if (mContactInfo == null || mContactInfo.phoneList == null) {
                mPhoneItems = null;
            } else {
                mPhoneItems = mContactInfo.phoneList;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (mPhoneItems == null) {
                return 0;
            }

            // at most three numbers are offered
            return Math.min(mPhoneItems.size(), 3);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Row views are reused, so every field below is set again on each bind.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.item_choose_phone_number, null);
            }

            TextView textPhone = (TextView) convertView.findViewById(R.id.text_contact_phone);
            final LocaleTextView textPhoneLocale = (LocaleTextView) convertView
                    .findViewById(R.id.text_contact_locale);

            final View layoutLine = convertView.findViewById(R.id.layout_line);
            // Hidden before the async lookup, so a reused row does not keep a divider from an
            // earlier number until the callback runs.
            layoutLine.setVisibility(View.GONE);
            
            final ContactInfo.PhoneItem item = mPhoneItems.get(position);

            textPhone.setText(item.phoneNumberEx.number);
            textPhoneLocale.findLocale(item.phoneNumberEx.number, new Runnable() {

                @Override
                public void run() {
                    if (textPhoneLocale.getText().length() > 0) {
                        layoutLine.setVisibility(View.VISIBLE);
                    } else {
                        layoutLine.setVisibility(View.GONE);
                    }
                }

            });

            // The listener captures this position's item; rebinding a reused row replaces it.
            convertView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if(mItemAction != null){
                        mItemAction.doAction(mContext, item.phoneNumberEx.number);
                    }
                    mDialog.dismiss();
                }
            });

            // Position 0 gets the top-bar background and every other row gets the plain item
            // background.
            if (position == 0) {
                convertView.setBackgroundResource(R.drawable.common_menu_topbar_bg_selector);
            } else {
                convertView.setBackgroundResource(R.drawable.common_menu_item_bg_selector);
            }

            return convertView;
        }
    }

}
