/*
 * Wraps a non-null object so that hashing and equality follow reference identity rather than the
 * object's own equals and hashCode.
 */
package com.syvaria.library.tools;

public class IdentityRef<T> {
	
	public static<U> IdentityRef<U> makeIdentityRef(U obj) {
		// Null input gives a null reference, so a wrapper built here always holds an object.
		return obj != null ? new IdentityRef<U>(obj) : null;
	}
	
	public static<U> IdentityRef<U> makeIdentityRef(IdentityRef<U> ref) {
		return IdentityRef.makeIdentityRef(ref != null ? ref.m_obj : null);
	}
	
	public T get() {
		return m_obj;
	}
	
	@Override
	public int hashCode() {
		return System.identityHashCode(m_obj);
	}
	
	@Override
	public boolean equals(Object other) {
		// Matches this wrapper, the bare wrapped object, or another wrapper around the same
		// instance.
		return this == other || m_obj == other || other instanceof IdentityRef<?>
		&& m_obj == ((IdentityRef<?>)other).m_obj;
	}
	
	@Override
	public String toString() {
		return m_obj != null ? m_obj.toString() : "";
	}
	
	private IdentityRef(T obj) {
		m_obj = obj;
	}
	
	private T m_obj;

}
