package com.syvaria.family.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvaria.family.MyApplication;
import com.syvaria.family.biz.AccountBiz;

import java.util.UUID;

/**
 * Who this install is: a GUID made once, and the session of the account logged in.
 */
public final class DeviceIdentity {
    public static final class Session {
        public final String token;

        Session(String token) {
            this.token = token;
        }
    }

    private static final DeviceIdentity instance = new DeviceIdentity();

    public static DeviceIdentity getInstance() {
        return instance;
    }

    public synchronized String getGuid() {
        SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences("family_identity", Context.MODE_PRIVATE);
        String guid = prefs.getString("guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            prefs.edit().putString("guid", guid).commit();
        }
        return guid;
    }

    public Session getSession() {
        return new Session(AccountBiz.getInstance().getSession());
    }
}
