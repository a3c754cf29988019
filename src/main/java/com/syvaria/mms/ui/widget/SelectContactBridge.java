/*
 * Keeps the shared selection state for a contact picker and tells every registered receiver about
 * each add, remove and clear. A map keyed by phone number decides membership and count. A list
 * holds the full contact entries in the order they were added. Numbers preset through
 * setSelectedPhones go into the map only, so they count as selected but never appear in the
 * contact list and are never reached by removeFromBack.
 */
package com.syvaria.mms.ui.widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectContactBridge {
    private List<IBridgeReceiver> mReceivers = new ArrayList<IBridgeReceiver>();
    /**
     * A value is null for numbers preset by setSelectedPhones, and a SelectedContact for numbers
     * added through onSelected.
     */
    private HashMap<String, SelectedContact> mSelectedPhoneNumbers = new HashMap<String, SelectedContact>();
    /**
     * Holds entries in insertion order, which removeFromBack relies on to find the most recent
     * pick.
     */
    private List<SelectedContact> mSelectContacts = new ArrayList<SelectedContact>();

    /**
     * The bridge only stores this flag, and none of its own methods check it.
     */
    private boolean mCanUnselect = true;

    public SelectContactBridge() {

    }

    public void addReceiver(IBridgeReceiver receiver) {
        mReceivers.add(receiver);
    }

    public void setCanRemoved(boolean enable) {
        mCanUnselect = enable;
    }

    public boolean canUnselect() {
        return mCanUnselect;
    }

    public void setSelectedPhones(String[] phones) {
        if (phones == null) {
            return;
        }

        for (String num : phones) {
            // Presets put a null value, which later tells onRemoved there is no list entry to
            // drop.
            mSelectedPhoneNumbers.put(num, null);
        }
    }


    public List<SelectedContact> getSelectedContacts() {
        // Returns the live list itself, so callers see later changes.
        return mSelectContacts;
    }
    /**
     * The order follows HashMap iteration, not selection order.
     */
    public ArrayList<String> getSelectedNumber() {
        ArrayList<String> list = new ArrayList<String>();
        for (Map.Entry<String, SelectedContact> entry : mSelectedPhoneNumbers.entrySet()) {
            list.add(entry.getKey());
        }

        return list;
    }

    public int getSelectedCount() {
        return mSelectedPhoneNumbers.size();
    }

    public boolean isSelected(String number) {
        return mSelectedPhoneNumbers.containsKey(number);
    }

    public void onSelected(SelectedContact selectedContact) {
        if (selectedContact == null) {
            return;
        }
        // A number is accepted only once, so a second contact with the same number is ignored and
        // receivers hear nothing.
        if (isSelected(selectedContact.contactNumber)) {
            return;
        }
        mSelectedPhoneNumbers.put(selectedContact.contactNumber, selectedContact);
        mSelectContacts.add(selectedContact);
        for (IBridgeReceiver receiver : mReceivers) {
            receiver.onAdded(selectedContact);
        }
    }

    public void onClear() {
        if (mSelectedPhoneNumbers != null) {
            mSelectedPhoneNumbers.clear();
        }
        if (mSelectContacts != null) {
            mSelectContacts.clear();
        }
        for (IBridgeReceiver receiver : mReceivers) {
            receiver.onCleared();
        }

    }

    public void onRemoved(String phoneNum) {
        if (!isSelected(phoneNum)) {
            return;
        }
        // The value removed from the map says whether a list entry exists, so preset numbers are
        // dropped without touching the list.
        SelectedContact selectedContact = mSelectedPhoneNumbers.remove(phoneNum);
        if (selectedContact != null) {
            mSelectContacts.remove(selectedContact);
        }
        for (IBridgeReceiver receiver : mReceivers) {
            receiver.onRemoved(phoneNum);
        }
    }

    /**
     * This acts like a backspace: with picks A then B, it removes B through onRemoved, so
     * receivers get the same callback as a manual removal.
     */
    public void removeFromBack() {
        if (mSelectContacts.size() > 0) {
            SelectedContact selectedContact = mSelectContacts.get(mSelectContacts.size() - 1);
            if (selectedContact != null) {
                onRemoved(selectedContact.contactNumber);
            }
        }
    }

    public static interface IBridgeReceiver {
        void onAdded(SelectedContact selectedPeople);

        void onRemoved(String phoneNum);

        void onCleared();

        void setBridge(SelectContactBridge bridge);
    }


    public static class SelectedContact {
        public String contactNumber;
        public String contactName;
        public long contactId;

    }
}
