/*
 * Extends the contact result with names to send to and the channels to use, and fixes both command
 * and action type.
 */
package com.miui.voicerecognizer.common.model;

import java.util.ArrayList;
import java.util.List;

public class ContactSendRecognitionResult extends ContactRecognitionResult {
    public List<String> mNameToSend = new ArrayList<String>();
    public List<String> mChannels = new ArrayList<String>();

    public ContactSendRecognitionResult() {
        mCommandType = CommandType.CT_CONTACT;
        // The superclass constructor runs first and already sets the contact command, so this
        // action value is what marks a send.
        mActionType = ActionType.AT_SEND;
    }
}
