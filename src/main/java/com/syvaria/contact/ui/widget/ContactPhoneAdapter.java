/*
 * Lists the phone numbers to show for one contact or caller, each with a locale line under it.
 * load() stores a contact id, the caller's number, an optional mutual number and an optional
 * yellow-page entry, then reload() rebuilds the rows from the saved contact looked up by that id.
 * getView shows either the number or a stranger label, then fills in the locale asynchronously.
 */
package com.syvaria.contact.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.common.ui.base.SyvariaBaseAdapter;
import com.syvaria.contact.SpecialNumberUtils;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.family.R;
import com.syvaria.home.foundation.SyvariaYellowPageManager;

import java.util.ArrayList;
import java.util.List;

public class ContactPhoneAdapter extends SyvariaBaseAdapter {

    private long mContactId;
    private ContactInfo mContactInfo;
    private PhoneNumberEx mPhoneNumberEx;
    private PhoneNumberEx mMutualNumberEx;
    private SyvariaYellowPageManager.YellowPage mYellowPage;

    private List<ContactInfo.PhoneItem> mPhoneItemList = new ArrayList<ContactInfo.PhoneItem>();

    public ContactPhoneAdapter(Context context) {
        super(context);
    }

    /**
     * Must run before the adapter is used, because reload() reads every field set here.
     */
    public void load(long contactId, PhoneNumberEx numberEx, PhoneNumberEx mutualNumberEx, SyvariaYellowPageManager.YellowPage yellowPage) {
        mContactId = contactId;
        mPhoneNumberEx = numberEx;
        mMutualNumberEx = mutualNumberEx;
        mYellowPage = yellowPage;
        reload();
    }

    public void reload() {
        mPhoneItemList.clear();
        mContactInfo = ContactBiz.getInstance().findContactByContactId(mContactId);
        // With no saved contact, the only row is the number that was passed in.
        if (mContactInfo == null) {
            ContactInfo.PhoneItem phoneItem = ContactInfo.PhoneItem.valueOf(mPhoneNumberEx);
            mPhoneItemList.add(phoneItem);
        } else {
            // A saved contact shows at most its first three numbers, so five stored numbers give
            // three rows; when a mutual number is given, a single row with that number replaces
            // them.
            if (mMutualNumberEx == null) {
                final int maxCount = 3;
                int count = Math.min(mContactInfo.phoneList.size(), maxCount);

                for (int i = 0; i < count; i++) {
                    ContactInfo.PhoneItem phoneItem = mContactInfo.phoneList.get(i);
                    mPhoneItemList.add(phoneItem);
                }
            } else {
                ContactInfo.PhoneItem mutualPhoneItem = new ContactInfo.PhoneItem();
                mutualPhoneItem.phoneNumberEx = mMutualNumberEx;
                mPhoneItemList.add(mutualPhoneItem);
            }
        }
    }

    public int getCount() {
        return mPhoneItemList.size();
    }

    /**
     * Returns the position and a constant id of 0; getView reads rows straight from
     * mPhoneItemList.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItemModel viewModel = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_contact_phone, null);
            viewModel = new ViewItemModel(convertView);
            convertView.setTag(viewModel);
        } else {
            viewModel = (ViewItemModel) convertView.getTag();
        }
        final ContactInfo.PhoneItem phoneItem = mPhoneItemList.get(position);

        // Treated as a stranger when there is no saved contact, unless this is the SYVARIA OEM and
        // the number has a special name. Such special numbers take the else branch and show the
        // number itself.
        if (mContactInfo == null && (OemManager.getInstance().getOemType() != OemType.SYVARIA || TextUtils.isEmpty(SpecialNumberUtils.getSpecialName(mContext, mPhoneNumberEx.number)))) {
            // 陌生联系人处理
            if (mYellowPage == null || TextUtils.isEmpty(mYellowPage.name)) {
                // A stranger with no yellow-page name shows a label instead of the number, and the
                // locale lookup below still runs.
                viewModel.mTextContactPhone.setText(R.string.strange_phone_number);
            } else {
                // A named yellow-page number shows the number without a locale, and the method
                // returns before the lookup.
                viewModel.mTextContactPhone.setText(phoneItem.phoneNumberEx.number);

                viewModel.mLayoutLine.setVisibility(View.GONE);
                // 隐藏归属地
                viewModel.mTextPhoneLocale.setText("");

                return convertView;
            }
        } else {
            viewModel.mTextContactPhone.setText(phoneItem.phoneNumberEx.number);
        }

        final ViewItemModel itemModel = viewModel;
        // Hidden first so that a recycled row does not keep the line of an earlier number while
        // the lookup runs; the callback shows it only when locale text was found.
        viewModel.mLayoutLine.setVisibility(View.GONE);
        viewModel.mTextPhoneLocale.findLocale(phoneItem.phoneNumberEx.number, new Runnable() {
            public void run() {
                if (itemModel.mTextPhoneLocale.getText().length() > 0) {
                    itemModel.mLayoutLine.setVisibility(View.VISIBLE);
                } else {
                    itemModel.mLayoutLine.setVisibility(View.GONE);
                }
            }
        });

        return convertView;
    }

    /**
     * Kept in the row tag so that the three child views are looked up once per inflated row.
     */
    private static class ViewItemModel {

        public ViewItemModel(View convertView) {
            mTextContactPhone = (TextView) convertView.findViewById(R.id.text_contact_phone);
            mTextPhoneLocale = (LocaleTextView) convertView.findViewById(R.id.text_contact_locale);
            mLayoutLine = convertView.findViewById(R.id.layout_line);
        }

        TextView mTextContactPhone;
        LocaleTextView mTextPhoneLocale;
        View mLayoutLine;
    }

}
