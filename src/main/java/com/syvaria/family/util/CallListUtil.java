package com.syvaria.family.util;

import com.syvaria.family.model.CallRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CallListUtil {
    /**
     * Newest first.
     */
    public static void sort(List<CallRecord> calls) {
        Collections.sort(calls, new Comparator<CallRecord>() {
            @Override
            public int compare(CallRecord a, CallRecord b) {
                return a.date > b.date ? -1 : (a.date == b.date ? 0 : 1);
            }
        });
    }

    /**
     * The first call of each number, in list order.
     */
    public static List<CallRecord> distinct(List<CallRecord> calls) {
        List<CallRecord> result = new ArrayList<CallRecord>();
        Set<String> numbers = new HashSet<String>();
        for (CallRecord call : calls) {
            if (numbers.add(call.phoneNumber.number)) {
                result.add(call);
            }
        }
        return result;
    }
}
