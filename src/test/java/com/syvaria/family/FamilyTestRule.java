package com.syvaria.family;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Each test gets a new MyApplication; the family singletons made for it are dropped when the test
 * ends, so that the next application makes its own, as a new process would.
 */
public class FamilyTestRule extends ExternalResource {
    static final String[] SINGLETONS = { "AppSettings", "biz.AppConfigManager", "biz.SmsDraftManager",
            "biz.ContactManager", "biz.XmsBiz", "biz.CallBizManager", "biz.AppBizManager", "biz.AccountBiz",
            "biz.QunBizManager", "biz_assist.QunIndicatorCenter", "receiver.ReceiveSmsReceiver",
            "receiver.AppReceiver", "receiver.StorageReceiver", "receiver.NetworkChangedReceiver" };

    @Override
    protected void after() {
        try {
            drop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void drop() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> cls;
            try {
                cls = Class.forName("com.syvaria.family." + name);
            } catch (ClassNotFoundException e) {
                // the group part's classes are in the build only with its screens
                continue;
            }
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls
                        && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
