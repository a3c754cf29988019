/*
 * Holds a contact request as four separate string lists, each empty until filled, and stamps the
 * contact command type when constructed so callers can tell it apart from other results.
 */
package com.miui.voicerecognizer.common.model;

import java.util.ArrayList;
import java.util.List;

public class ContactRecognitionResult extends RecognitionResult {
    public List<String> mNameTo = new ArrayList<String>();
    public List<String> mNumberTo = new ArrayList<String>();
    public List<String> mNumberType = new ArrayList<String>();
    public List<String> mContent = new ArrayList<String>();

    public ContactRecognitionResult() {
        mCommandType = CommandType.CT_CONTACT;
    }
}
