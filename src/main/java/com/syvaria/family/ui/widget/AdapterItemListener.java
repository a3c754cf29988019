package com.syvaria.family.ui.widget;

import com.syvaria.family.model.ContactInfo2;

public interface AdapterItemListener {
    void onItemClick(ContactInfo2 contact);
}
