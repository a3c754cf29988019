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

    // members of system classes that older versions lack

    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class<?>[] types)
            throws Exception {
        return Class.forName(className).getMethod(methodName, types == null ? new Class<?>[0] : types).invoke(null, args);
    }

    public static Class<?> getInnerClass(String outerName, String innerName) throws Exception {
        return Class.forName(outerName + "$" + innerName);
    }

    public static Object newInnerInstance(String outerName, String innerName, Object[] args, Class<?>[] types)
            throws Exception {
        return getInnerClass(outerName, innerName).getConstructor(types == null ? new Class<?>[0] : types)
                .newInstance(args);
    }

    public static Object getFieldValue(Object object, String fieldName) throws Exception {
        return object.getClass().getField(fieldName).get(object);
    }

    public static Object getInnerStaticField(String outerName, String innerName, String fieldName) throws Exception {
        return getInnerClass(outerName, innerName).getField(fieldName).get(null);
    }
}
