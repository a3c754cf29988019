package com.syvaria.common.util;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers. The safe* methods wrap checked exceptions in RuntimeException after printing
 * them. The other methods let exceptions propagate to the caller.
 */
public class ReflectUtil {
	
	
	/**
	 * <p>method : safeClassForName</p>
	 * @param clsName
	 * @return Class<?>
	 */
	public static Class<?> safeClassForName(String clsName)
	{
		// Unchecked failure: a missing class surfaces as RuntimeException whose cause is the
		// ClassNotFoundException.
		try
		{
			return Class.forName(clsName);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * <p>method : safeGetMethod</p>
	 * @param cls
	 * @param methodName
	 * @param paramTypes
	 * @return Method
	 */
	public static Method safeGetMethod(Class<?> cls, String methodName, Class<?> ... paramTypes)
	{
		try
		{
			// getMethod sees only public methods, including inherited ones.
			return cls.getMethod(methodName, paramTypes);
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * <p>method : safeInvoke</p>
	 * @param target
	 * @param method
	 * @param args
	 * @return Object
	 */
	public static Object safeInvoke(Object target, Method method, Object ... args)
	{
		try
		{
			// An exception thrown by the target method arrives wrapped twice: RuntimeException
			// around InvocationTargetException.
			return method.invoke(target, args);
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * find public Property of the object's class
	 * @param object
	 * @param propertyName
	 * @return Object
	 */
	public static Object getProperty(Object object,String propertyName) throws Exception {
		// getField finds public fields only, inherited ones included. A missing field throws
		// NoSuchFieldException.
		Field field = object.getClass().getField(propertyName);
		if (field == null) {
			return null;
		}
		return field.get(object);
	}
	/**
	 * find public static Property of class
	 * @param className
	 * @param fieldName
	 * @throws Exception
	 */
	public static Object getStaticProperty(String className, String fieldName)
			throws Exception {
		Class<?> claz = Class.forName(className);
		
		Field field = claz.getField(fieldName);
		if (field == null) {
			return null;
		}
		return field.get(claz);
	}
	/**
	 * find private property declared in class
	 * @param className  class name
	 * @param fieldName  private field name
	 * @throws Exception
	 */
	public static Object getDeclaredStaticProperty(String className,
			String fieldName) throws Exception {
		Class<?> claz = Class.forName(className);
		
		// getDeclaredField searches this class only, so inherited fields are not found.
		// setAccessible lets private fields be read. The null receiver means the field must be
		// static.
		Field field = claz.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(null);
	}
	/**
	 * find Property field declared in TopClassName$SubClassName
	 * @param topClassName  Top class name
	 * @param subClassName  Sub class name in Top class
	 * @param fieldName  Sub class field name 
	 * @return Object
	 * @throws Exception
	 */
	public static Object getStaticProperty(String topClassName,
			String subClassName, String fieldName) throws Exception {
		// Resolves the nested class by the binary name "Top$Sub", e.g. "a.B" plus "C" gives
		// "a.B$C".
		Class<?> claz = getInnerClass(topClassName, subClassName);
		
		Field field = claz.getField(fieldName);
		
		if (field == null) {
			return null;
		}
		
		return field.get(claz);
	}
	/**
	 * <p>method : invokeMethod</p>
	 * @param object
	 * @param methodName
	 * @param objArgs
	 * @param clsArgs
	 * @return Object
	 */
	public static Object invokeMethod(Object object, String methodName,Object[] objArgs,Class<?>[] clsArgs) throws Exception{
		Class<?> claz = object.getClass();
		// Mismatched argument and type counts return null instead of throwing. The same rule holds
		// in invokeStaticMethod and in both newInstance overloads.
		if((objArgs != null && clsArgs != null && objArgs.length != clsArgs.length)){
			return null;
		}
		// getDeclaredMethod looks only at the object's runtime class, not its superclasses.
		// setAccessible below allows private methods to be called.
		Method method = claz.getDeclaredMethod(methodName, clsArgs);
		if(method == null){
			return null;
		}
		method.setAccessible(true);

		return method.invoke(object, objArgs);
	}
	/**
	 * <p>method : invokeStaticMethod</p>
	 * @param className
	 * @param methodName
	 * @param objArgs
	 * @param clsArgs
	 * @return Object
	 * @throws Exception
	 */
	public static Object invokeStaticMethod(String className,String methodName,Object[] objArgs,Class<?>[] clsArgs) throws Exception{
		Class<?> claz = Class.forName(className);
		if((objArgs != null && clsArgs != null && objArgs.length != clsArgs.length)){
			return null;
		}
		
		// Public static methods only, found through getMethod.
		Method method = claz.getMethod(methodName, clsArgs);
		if(method == null){
			return null;
		}

		return method.invoke(null, objArgs);
	}
	
	/**
	 * <p>method : newInstance</p>
	 * @param className
	 * @param objArgs
	 * @param clsArgs
	 * @return Object
	 * @throws Exception
	 */
	public static Object newInstance(String className,Object[] objArgs,Class<?>[] clsArgs) throws Exception{
		Class<?> claz = Class.forName(className);
		if((objArgs != null && clsArgs != null && objArgs.length != clsArgs.length)){
			return null;
		}
		
		// getConstructor accepts public constructors only.
		Constructor<?> method = claz.getConstructor(clsArgs);
		if(method == null){
			return null;
		}

		return method.newInstance(objArgs);
	}
	/**
	 * <p>method : newInstance</p>
	 * @param topClassName
	 * @param subClassName
	 * @param objArgs
	 * @param clsArgs
	 * @return Object
	 * @throws Exception
	 */
	public static Object newInstance(String topClassName,String subClassName,Object[] objArgs,Class<?>[] clsArgs) throws Exception{
		Class<?> claz = getInnerClass(topClassName, subClassName);
		if((objArgs != null && clsArgs != null && objArgs.length != clsArgs.length)){
			return null;
		}
		
		Constructor<?> method = claz.getConstructor(clsArgs);
		if(method == null){
			return null;
		}

		return method.newInstance(objArgs);
	}
	
	/**
	 * <p>method : getInnerClass</p>
	 * @param topClassName
	 * @param subClassName
	 * @return Class<?>
	 * @throws Exception
	 */
	public static Class<?> getInnerClass(String topClassName, String subClassName)
			throws Exception {
		// getDeclaredClasses lists only the direct member classes of topClassName. Classes nested
		// deeper are never matched, and no match returns null.
		Class<?> topClass = Class.forName(topClassName);
		Class<?>[] claz = topClass.getDeclaredClasses();
		
		if (claz == null || claz.length == 0) {
			return null;
		}
		
		Class<?> foundClass = null;
		for (int i = 0; i < claz.length; i++) {
			if (claz[i] == null) {
				continue;
			}
			String name = claz[i].getName();
			// Nested class names use '$', so subClassName is the simple name of the member class.
			if (name.equals(topClassName + "$" + subClassName)) {
				foundClass = claz[i];
				break;
			}
		}
		if (foundClass == null) {
			return null;
		}
		
		return foundClass;
	}

	/**
	 * <p>method : isInstance</p>
	 * @param object
	 * @param clazz
	 * @return boolean
	 */
	public static boolean isInstance(Object object,Class<?> clazz){
		return clazz.isInstance(object);
	}
	
	/**
	 * <p>method : getByArray</p>
	 * <p>description :  array get value</p>
	 * @param array
	 * @param index
	 * @return Object
	 */
	public static Object getByArray(Object array,int index){
		return Array.get(array, index);
	}
}
