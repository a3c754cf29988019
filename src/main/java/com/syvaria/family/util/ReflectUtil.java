package com.syvaria.family.util;

import java.lang.reflect.Method;

/**
 * Reflection that returns null instead of throwing, for classes that may be absent.
 */
public final class ReflectUtil {
    public static Class forName(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Method getMethod(Class cls, String name, Class[] parameterTypes) {
        if (cls == null) {
            return null;
        }
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object invoke(Object target, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (Throwable e) {
            return null;
        }
    }
}
