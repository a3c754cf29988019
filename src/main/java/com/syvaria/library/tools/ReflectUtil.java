package com.syvaria.library.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection helpers that throw no checked exception: a failure gives null.
 * A Class given as target means a static member of that class.
 */
public class ReflectUtil {
	public static Class<?> classForName(String className) {
		try {
			return Class.forName(className);
		} catch (Throwable e) {
			return null;
		}
	}

	public static Method getMethod(Class<?> cls, String methodName, Class<?>... paramTypes) {
		try {
			Method method = cls.getDeclaredMethod(methodName, paramTypes);
			method.setAccessible(true);
			return method;
		} catch (NoSuchMethodException e) {
			try {
				return cls.getMethod(methodName, paramTypes);
			} catch (Throwable e2) {
				return null;
			}
		} catch (Throwable e) {
			return null;
		}
	}

	public static Object invokeMethod(Object target, Method method, Object... args) {
		try {
			return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, args);
		} catch (Throwable e) {
			return null;
		}
	}

	public static Object invokeMethodEasy(Object target, String methodName, Class<?>[] paramTypes, Object... args) {
		Class<?> cls = (target instanceof Class) ? (Class<?>) target : target.getClass();
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			Method method = getMethod(c, methodName, paramTypes);
			if (method != null) {
				return invokeMethod(target, method, args);
			}
		}
		return null;
	}

	public static Object getFieldValue(Object target, Field field) {
		try {
			field.setAccessible(true);
			return field.get(Modifier.isStatic(field.getModifiers()) ? null : target);
		} catch (Throwable e) {
			return null;
		}
	}

	public static Object getFieldValueEasy(Object target, String fieldName) {
		Class<?> cls = (target instanceof Class) ? (Class<?>) target : target.getClass();
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				return getFieldValue(target, c.getDeclaredField(fieldName));
			} catch (NoSuchFieldException e) {
				continue;
			}
		}
		return null;
	}
}
