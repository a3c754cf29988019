package com.syvaria.family.plugin;

import com.syvaria.family.receiver.AppReceiver;
import com.syvaria.family.receiver.NetworkChangedReceiver;
import com.syvaria.family.receiver.PhoneStateChangedReceiver;
import com.syvaria.family.receiver.ReceiveSmsReceiver;
import com.syvaria.family.receiver.StorageReceiver;

/**
 * The family app's runtime parts that live as long as its process: the receivers that it
 * registers from code and the phone state listener.
 */
public final class MyApp {

    public static void init() {
        ReceiveSmsReceiver.register();
        AppReceiver.register();
        StorageReceiver.registerStorageReceiver();
        NetworkChangedReceiver.initialize();
        PhoneStateChangedReceiver.listenPhoneState();
    }

    public static void release() {
        ReceiveSmsReceiver.unregister();
        AppReceiver.unregister();
    }
}
