package com.syvaria.library.tools;

import java.lang.reflect.Array;

public class ArrayUtil {
	/**
	 * 把一组元素重复覆盖到数组中，可以用来初始化中间值不从0开始的数组，目标数组会全被填充<br/>
	 * <pre>
	 * <b>其他注意事项和{@link System#arraycopy(Object, int, Object, int, int)}一致</b>
	 * 
	 * 该函数和 {@link java.util.Arrays#fill(Object[], Object)} 的区别在于
	 * 一个是重复填充，一个是重复对象填充。
	 * </pre>
	 * @see {@link System#arraycopy(Object, int, Object, int, int)}
	 * @param dst
	 * @param src
	 */
	public static void arrayRepeatFill(Object dst, Object src) {
		arrayRepeatFill(dst, 0, Array.getLength(dst), src);
	}
	
	/**
	 * 把一组元素重复覆盖到数组中指定的范围内
	 * <pre>
	 * <b>其他注意事项和{@link System#arraycopy(Object, int, Object, int, int)}一致</b>
	 * </pre>
	 * @see {@link #arrayRepeatFill(Object, Object)}
	 * @param dst
	 * @param dstBegin
	 * @param dstEnd 填充范围的结束位置(不包含)
	 * @param src
	 */
	public static void arrayRepeatFill(Object dst, int dstBegin, int dstEnd, Object src) {
		if (dstBegin >= dstEnd) {
			return;
		}
		final int srcLength = Array.getLength(src);
		if (srcLength <= 0) {
			return;
		}
		for (; dstBegin < dstEnd; dstBegin += srcLength) {
			System.arraycopy(src, 0, dst, dstBegin, srcLength <= (dstEnd - dstBegin) ? srcLength : (dstEnd - dstBegin));
		}
	}
	
	/**
	 * 对数组中的所有元素复制multiply次并构造成一个新数组返回<br/>
	 * <pre>
	 * <b>其他注意事项和{@link System#arraycopy(Object, int, Object, int, int)}一致</b>
	 * </pre>
	 * @see {@link System#arraycopy(Object, int, Object, int, int)}
	 * @param src
	 * @param multiply
	 * @return
	 */
	public static Object arrayMultiply(Object src, int multiply) {
		final int srcLength = Array.getLength(src);
		final int multippliedLength = srcLength * multiply;
		Object dst = Array.newInstance(src.getClass().getComponentType(), 
				multippliedLength < 0 ? 0 : multippliedLength);
		for (int i = 0, dstBegin=0; i < multiply; dstBegin += srcLength, ++i) {
			System.arraycopy(src, 0, dst, dstBegin, srcLength);
		}
		return dst;
	}

	/**
	 * 对给定的所有数组依次复制到新建的数组中然后返回新的数组<br/>
	 * <pre>
	 * <b>其他注意事项和 {@link System#arraycopy(Object, int, Object, int, int)}一致</b>
	 * </pre>
	 * @see {@link System#arraycopy(Object, int, Object, int, int)}
	 * @param array1
	 * @param others 可变参数 多个数组，可以是null，相当于0长度的数组
	 * @return 返回拼接后的数组
	 */
	public static Object arrayConcat(Object array1, Object... others) {
		final int array1Length = Array.getLength(array1);
		int resultLength = array1Length;
		if (others != null) {
			Object oneArray;
			for (int i = 0, othersLength = others.length; i < othersLength; ++i) {
				if ((oneArray = others[i]) != null) {
					resultLength += Array.getLength(oneArray);
				}
			}
		}
		Object result = Array.newInstance(array1.getClass().getComponentType(), 
				resultLength);
		System.arraycopy(array1, 0, result, 0, array1Length);
		if (others != null) {
			int nextBegin = array1Length;
			for (Object oneArray : others) {
				if (oneArray != null) {
					final int oneArrayLength = Array.getLength(oneArray);
					System.arraycopy(oneArray, 0, result, nextBegin, oneArrayLength);
					nextBegin += oneArrayLength;
				}
			}
		}
		return result;
	}
	
	/**
	 * 计算一下给定的obj在数组arr中的元素中第一次出现的位置
	 * @param arr
	 * @param obj
	 * @return 小于0意味着不存在,否则返回存在的位置
	 */
	public static <T> int arrayIndexOf(Object arr, T obj) {
		return arrayIndexOf(arr, 0, arr != null ? Array.getLength(arr) : 0, obj);
	}
	
	public static <T> int arrayIndexOf(Object arr, int begRange, int endRange, T obj) {
		for (int searchPos = begRange; searchPos < endRange; ++searchPos) {
			Object subObjAtPos = Array.get(arr, searchPos);
			if (obj == subObjAtPos || (obj != null && subObjAtPos != null && subObjAtPos.equals(obj))) {
				return searchPos;
			}
		}
		return -1;
	}
}
