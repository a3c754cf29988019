package com.syvaria.family.ui.contacts;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The recipients chosen on the compose screen, number to name. The lists pick and drop
 * recipients through the recipient field, which reports each change back here.
 */
public class ContactSelectionBridge {
    private final CreateSmsActivity activity;
    final Map<String, String> selected = new LinkedHashMap<String, String>();

    ContactSelectionBridge(CreateSmsActivity activity) {
        this.activity = activity;
    }

    public void onContactAdded(String name, String number) {
        selected.put(number, name);
        activity.refresh();
        activity.contactAdapter.notifyDataSetChanged();
    }

    public void onContactRemoved(String number) {
        selected.remove(number);
        activity.refresh();
        activity.contactAdapter.notifyDataSetChanged();
    }

    public boolean isSelected(String number) {
        return selected.containsKey(number);
    }

    /**
     * Picks the contact, or drops it when it was picked.
     */
    public void toggle(String name, String number) {
        if (isSelected(number)) {
            activity.binding.recipientInput.removeContact(number);
        } else {
            activity.binding.recipientInput.addContact(name, number);
        }
    }
}
