package com.syvaria.common.util;

/**
 * Static helpers for comparing primitives, null-tolerant equality and hashing, and simple value
 * holders.
 */
public class LangUtil {
	public interface IObjectFilter<T, RET> {
		RET filter(T in);
	}

	/**
	 * <pre>
	 * Make compiler unused check clean.
	 * For example:
	 * 	private void doSomthing() {
	 * 		// do required work.
	 * 	}
	 * 
	 * 	private void useInLongerTerm() {
	 * 		// some required work cancel, but still keep this method's signature.
	 * 		noop();
	 * 	}
	 * </pre>
	 * 
	 * @param x
	 */
	public static void noop(Object... x) {
	}

	/**
	 * 
	 * @param v1
	 * @param v2
	 * @return int compare result between v1 and v2 .</br>
	 *         <b>0</b>: indicates the v1 equal to v2. </br>
	 *         <b>value < 0:</b> indicates the v1 is less than v2. </br>
	 *         <b>value > 0:</b> indicates the v1 is greater than v2.
	 */
	public static int compareDouble(double v1, double v2) {
		// If either value is NaN, both tests below are false and 1 is returned. -0.0 and 0.0
		// compare as equal.
		if (v1 < v2)
			return -1;
		else if (v1 == v2)
			return 0;
		return 1;
	}

	/**
	 * 
	 * @param v1
	 * @param v2
	 * @return int compare result between v1 and v2 .</br>
	 *         <b>0</b>: indicates the v1 equal to v2. </br>
	 *         <b>value < 0:</b> indicates the v1 is less than v2. </br>
	 *         <b>value > 0:</b> indicates the v1 is greater than v2.
	 */
	public static int compareFloat(float v1, float v2) {
		if (v1 < v2)
			return -1;
		else if (v1 == v2)
			return 0;
		return 1;
	}

	/**
	 * 
	 * @param v1
	 * @param v2
	 * @return int compare result between v1 and v2 .</br>
	 *         <b>0</b>: indicates the v1 equal to v2. </br>
	 *         <b>value < 0:</b> indicates the v1 is less than v2. </br>
	 *         <b>value > 0:</b> indicates the v1 is greater than v2.
	 */
	public static int compareLong(long v1, long v2) {
		// Explicit comparisons are used because a long difference can overflow and does not fit
		// the int result.
		if (v1 < v2)
			return -1;
		else if (v1 == v2)
			return 0;
		return 1;
	}

	/**
	 * 
	 * @param v1
	 * @param v2
	 * @return int compare result between v1 and v2 .</br>
	 *         <b>0</b>: indicates the v1 equal to v2. </br>
	 *         <b>value < 0:</b> indicates the v1 is less than v2. </br>
	 *         <b>value > 0:</b> indicates the v1 is greater than v2.
	 */
	public static int compareInt(int v1, int v2) {
		if (v1 < v2)
			return -1;
		else if (v1 == v2)
			return 0;
		return 1;
	}

	/**
	 * 
	 * @param v1
	 * @param v2
	 * @return int compare result between v1 and v2 .</br>
	 *         <b>0</b>: indicates the v1 equal to v2. </br>
	 *         <b>value < 0:</b> indicates the v1 is less than v2. </br>
	 *         <b>value > 0:</b> indicates the v1 is greater than v2.
	 */
	public static int compareShort(short v1, short v2) {
		// Both shorts widen to int, so the difference cannot overflow. The result is the full
		// difference, not just its sign: 100 and -200 give 300.
		return (v1 - v2);
	}

	/**
	 * 
	 * @param v1
	 * @param v2
	 * @return int compare result between v1 and v2 .</br>
	 *         <b>0</b>: indicates the v1 equal to v2. </br>
	 *         <b>value < 0:</b> indicates the v1 is less than v2. </br>
	 *         <b>value > 0:</b> indicates the v1 is greater than v2.
	 */
	public static int compareChar(char v1, char v2) {
		// The chars widen to int and the difference stays in -65535..65535, so subtraction is
		// exact.
		return (v1 - v2);
	}

	/**
	 * 
	 * @param v1
	 * @param v2
	 * @return int compare result between v1 and v2 .</br>
	 *         <b>0</b>: indicates the v1 equal to v2. </br>
	 *         <b>value < 0:</b> indicates the v1 is less than v2. </br>
	 *         <b>value > 0:</b> indicates the v1 is greater than v2.
	 */
	public static int compareByte(byte v1, byte v2) {
		// The bytes widen to int, so the difference stays in -255..255.
		return (v1 - v2);
	}

	/**
	 * Checks whether or not the given <code>Object</code> are equal.
	 * 
	 * @param obj1
	 *            The first <code>Object</code> to compare
	 * @param obj2
	 *            The second <code>Object</code> to compare
	 * @return true if both are the same reference, or both are non-null and
	 *         <code>obj1.equals(obj2)</code>.
	 * @see Object#equals(Object)
	 */
	public static boolean equalsObject(Object obj1, Object obj2) {
		// The same reference, including two nulls, counts as equal.
		if (obj1 == obj2)
			return true;
		if (obj1 == null || obj2 == null)
			return false;
		return obj1.equals(obj2);
	}

	public static int hashObject(Object obj) {
		// null hashes to 17, the same seed that hashMultiObjects uses.
		return obj == null ? 17 : obj.hashCode();
	}
	
	/**
	 * hash more than one objects.
	 */
	public static int hashMultiObjects(Object... objs) {
		// The order of the objects matters. A single null gives 31*17+17 = 544. A null or empty
		// array gives 17. The int arithmetic wraps on overflow.
		int result = 17;
		if(objs != null) {
			for(Object obj : objs) {
				result = 31 * result + LangUtil.hashObject(obj);
			}
		}
		
		return result;
	}
	
	public static int boolToInt(boolean f) {
		return f ? 1 : 0;
	}
	
	public static boolean boolFromInt(int n){
		return n != 0;
	}

	/**
	 * A mutable holder whose equals compares its content against another holder's content or
	 * against a bare value.
	 */
	public static class ObjectBoxing<T> {
		private T m_obj;

		public ObjectBoxing(T obj) {
			m_obj = obj;
		}

		/**
		 * The copy shares the referent. A null source gives an empty holder.
		 */
		public ObjectBoxing(ObjectBoxing<T> r) {
			m_obj = (r != null ? r.m_obj : null);
		}

		@Override
		public String toString() {
			return m_obj != null ? m_obj.toString() : "";
		}

		@Override
		public int hashCode() {
			return m_obj != null ? m_obj.hashCode() : 0;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			if (obj instanceof ObjectBoxing) {
				// The other holder's content goes back through this equals, so a content that is
				// itself a holder is unwrapped again.
				return equals(((ObjectBoxing<T>) obj).m_obj);
			}

			// An empty holder equals only null.
			if (m_obj == null) {
				return obj == null;
			} else {
				return m_obj.equals(obj);
			}
		}

		public T get() {
			return m_obj;
		}

		/**
		 * Returns the previous content so the caller can swap values in one step.
		 */
		public T set(T obj) {
			T oldObj = m_obj;
			m_obj = obj;

			return oldObj;
		}

		public static <T> ObjectBoxing<T> boxingOf(T obj) {
			return new ObjectBoxing<T>(obj);
		}
	}

	/**
	 * A mutable holder whose equality is reference identity of the content, not the content's
	 * equals().
	 */
	public static class ObjectReference<T> {
		private T m_obj;

		public ObjectReference() {
			m_obj = null;
		}

		public ObjectReference(T obj) {
			m_obj = obj;
		}

		public ObjectReference(ObjectReference<T> r) {
			m_obj = (r != null ? r.m_obj : null);
		}

		@Override
		public String toString() {
			return m_obj != null ? m_obj.toString() : "";
		}

		@Override
		public int hashCode() {
			return m_obj != null ? m_obj.hashCode() : 0;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			if (obj instanceof ObjectReference) {
				return equals(((ObjectReference<T>) obj).m_obj);
			}

			// Compared with != on purpose, so two equal but distinct objects do not match.
			if (m_obj != obj) {
				return false;
			} else {
				return true;
			}

		}

		public T get() {
			return m_obj;
		}

		public T set(T obj) {
			T oldObj = m_obj;
			m_obj = obj;

			return oldObj;
		}
	}

	/**
	 * A singleton marker. It is equal to null, to itself and to any NullObject, and its hashCode
	 * is always 0.
	 */
	public static class NullObject {
		private static NullObject ms_singleton = new NullObject();

		private NullObject() {}

		@Override
		public int hashCode() {
			return 0;
		}

		@Override
		public boolean equals(Object obj) {
			return obj == null || obj == this || obj instanceof NullObject;
		}

		public static NullObject nullObject() {
			return ms_singleton;
		}
	}
}
