package com.syvaria.family.ui.widget;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.syvaria.family.MyApplication;
import com.syvaria.family.R;
import com.syvaria.family.biz.ContactManager;
import com.syvaria.family.common.NotificationHelper;
import com.syvaria.family.common.NotificationType;
import com.syvaria.family.model.PhoneNumber;
import com.syvaria.family.ui.contacts.CallRecordActivity;
import com.syvaria.family.util.NotificationText;
import com.syvaria.family.window.IncomeWindowManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Follows each call that SyvariaService is told of: it shows the call window while the call
 * lasts, and tells of a call that rang and was not answered.
 */
public final class CallNotifier {
    private static final CallNotifier instance = new CallNotifier();
    private final Set<String> ringing = new HashSet<String>();
    private final Set<String> answered = new HashSet<String>();

    public static CallNotifier getInstance() {
        return instance;
    }

    /**
     * An intent of PhoneStateChangedReceiver: income_phonenumber, income_phone_receivetype (the
     * phone state or the outgoing call action) and income_outgoing.
     */
    public synchronized void handleIntent(Intent intent) {
        String number = intent.getStringExtra("income_phonenumber");
        String type = intent.getStringExtra("income_phone_receivetype");
        boolean outgoing = intent.getBooleanExtra("income_outgoing", false);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(type)) {
            ringing.add(number);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(type)) {
            answered.add(number);
        }
        IncomeWindowManager.getInstance().show(number, outgoing);
    }

    /**
     * The call with the number is over.
     */
    public void showIncome(String number) {
        IncomeWindowManager.getInstance().hide();
    }

    /**
     * Whether the number rang here without an answer; asking forgets the call.
     */
    public synchronized boolean shouldNotify(String number) {
        boolean missed = ringing.contains(number) && !answered.contains(number);
        ringing.remove(number);
        answered.remove(number);
        return missed;
    }

    public void notifyCall(String number) {
        String name = NotificationText.getDisplayName(
                ContactManager.getInstance().getContactByNumber(PhoneNumber.parse(number)), number);
        Intent intent = new Intent(MyApplication.getInstance(), CallRecordActivity.class);
        NotificationHelper.of(NotificationType.CallNotification).show(name, R.drawable.ico_call_notif,
                MyApplication.getInstance().getString(R.string.missed_call_from, name), intent, 6,
                System.currentTimeMillis());
    }
}
