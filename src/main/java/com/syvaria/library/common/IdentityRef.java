/*
 * Wraps an object so that hashing and equality use reference identity instead of the object's own
 * equals and hashCode, for example as a hash map key. The factories return null for null input, so
 * a created wrapper never holds null.
 */
package com.syvaria.library.common;

public class IdentityRef<T>
{
    public static <U> IdentityRef<U> makeIdentityRef(U obj)
    {
        if ( null != obj )
        {
            return new IdentityRef<U>(obj);
        }

        return null;
    }

    /**
     * Unwraps and rewraps the object: a null wrapper gives null, and otherwise the result is a new
     * wrapper equal to the given one.
     */
    public static <U> IdentityRef<U> makeIdentityRef(IdentityRef<U> identityObj)
    {
        U realObj = (null != identityObj)
                ? identityObj.m_obj
                : null;

        return makeIdentityRef(realObj);
    }

    public T get()
    {
        return this.m_obj;
    }

    public int hashCode()
    {
        // Uses identityHashCode to match the reference comparison in equals.
        return System.identityHashCode(this.m_obj);
    }

    public boolean equals(Object anotherObj)
    {
        // Returns true both for another wrapper of the same instance and for the raw instance
        // itself.
        if ( this == anotherObj || this.m_obj == anotherObj )
        {
            return true;
        }

        if ( anotherObj instanceof IdentityRef<?> )
        {
            return (this.m_obj == ((IdentityRef<?>) anotherObj).m_obj);
        }

        return false;
    }

    @Override
    public String toString()
    {
        return ((null != this.m_obj) ? this.m_obj.toString() : "");
    }

    private IdentityRef(T obj)
    {
        this.m_obj = obj;
    }
    private T m_obj;
}
