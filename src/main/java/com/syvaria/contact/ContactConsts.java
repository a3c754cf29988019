package com.syvaria.contact;

import android.app.Activity;

public class ContactConsts {
    public static final int RESULT_CODE_OK = Activity.RESULT_FIRST_USER;
    public static final int RESULT_CODE_CANCEL = Activity.RESULT_FIRST_USER + 1;
    public static final int RESULT_CODE_DELETED = Activity.RESULT_FIRST_USER + 2;
    public static final int REQUEST_CODE_EDIT_CONTACT = Activity.RESULT_FIRST_USER + 0;
    public static final String CONTACT_UNREAD_CHANGED = "com.syvaria.contact.MSG_CHANGED";

    public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
    public static final String EXTRA_MUTUAL_NUMBER = "extra_mutual_number";
    public static final String EXTRA_TO_DIAL = "extra_to_dial";
    public static final String EXTRA_CONTACT_ID = "extra_contact_id";
    public static final String EXTRA_FROM_HOME = "extra_from_home";
}
