package com.syvaria.family.util;

import android.util.Pair;

import com.syvaria.family.model.SmsRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SmsListUtils {
    /**
     * Oldest first.
     */
    public static void sort(List<SmsRecord> list) {
        Collections.sort(list, new Comparator<SmsRecord>() {
            @Override
            public int compare(SmsRecord a, SmsRecord b) {
                return a.date < b.date ? -1 : (a.date == b.date ? 0 : 1);
            }
        });
    }

    /**
     * The unread messages of the list and, at the same places, their copies marked read; null when
     * all are read.
     */
    public static Pair<List<SmsRecord>, List<SmsRecord>> split(List<SmsRecord> list) {
        if (list == null) {
            return null;
        }
        List<SmsRecord> unread = new ArrayList<SmsRecord>();
        List<SmsRecord> read = new ArrayList<SmsRecord>();
        for (SmsRecord sms : list) {
            if (!sms.read) {
                SmsRecord copy = new SmsRecord();
                copy.id = sms.id;
                copy.phoneNumber = sms.phoneNumber;
                copy.body = sms.body;
                copy.date = sms.date;
                copy.type = sms.type;
                copy.status = sms.status;
                copy.read = true;
                unread.add(sms);
                read.add(copy);
            }
        }
        return unread.isEmpty() ? null : new Pair<List<SmsRecord>, List<SmsRecord>>(unread, read);
    }
}
