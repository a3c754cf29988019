package com.syvaria.family.receiver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Keeps the receiver's call flag right between broadcasts.
 */
final class PhoneStateWatcher extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        synchronized (PhoneStateChangedReceiver.lock) {
            PhoneStateChangedReceiver.inCall = state != TelephonyManager.CALL_STATE_IDLE;
        }
    }
}
