/*
 * Keeps argument arrays in one process-wide store so they can be handed over by a numeric id
 * instead of by reference. Each save takes the next id from a counter starting at 0, and readers
 * fetch a value or type by id and index. Entries stay until clearArgs drops them all, and ids are
 * not reused after a clear because the counter is never reset.
 */
package com.syvaria.v3.webengine.jsi;

import java.util.HashMap;

public class ArgumentContainer {

    private static final Object sInstanceLocker = new Object();

    private static volatile ArgumentContainer sInstance = null;

    public static class Argument {
        public Class<?> type;
        public Object value;
    }

    @android.webkit.JavascriptInterface
    public static ArgumentContainer getInstance() {
        if (sInstance == null) {
            synchronized (sInstanceLocker) {
                if (sInstance == null) {
                    sInstance = new ArgumentContainer();
                }
            }
        }
        return sInstance;
    }

    /**
     * Guarded by mLocker together with the map, so concurrent saves get distinct ids.
     */
    private long mSeedId = 0;

    private Object mLocker = new Object();

    private HashMap<Long, Argument[]> mArguments = new HashMap<Long, Argument[]>();

    private ArgumentContainer() {

    }

    @android.webkit.JavascriptInterface
    public long saveArg(Argument arg) {
        synchronized (mLocker) {
            long argId = mSeedId++;
            Argument[] args = new Argument[1];
            args[0] = arg;
            mArguments.put(argId, args);
            return argId;
        }
    }

    /**
     * Stores the caller's array itself, so later changes to its elements show through the getters.
     */
    @android.webkit.JavascriptInterface
    public long saveArgs(Argument[] args) {
        synchronized (mLocker) {
            long argId = mSeedId++;
            mArguments.put(argId, args);
            return argId;
        }
    }

    /**
     * Returns null for an unknown or cleared id or an index outside the array. For a two-element
     * save, index 2 and index -1 both give null, as does a stored null value.
     */
    @android.webkit.JavascriptInterface
    public Object getArgValueAt(long argId, int atIndex) {
        synchronized (mLocker) {
            Argument[] arguments = mArguments.get(argId);
            if (arguments == null || atIndex < 0 || arguments.length <= atIndex) {
                return null;
            }
            Argument arg = arguments[atIndex];
            return arg.value;
        }
    }

    /**
     * Same lookup as getArgValueAt, but yields the recorded Class instead of the value.
     */
    @android.webkit.JavascriptInterface
    public Object getArgTypeAt(long argId, int atIndex) {
        synchronized (mLocker) {
            Argument[] arguments = mArguments.get(argId);
            if (arguments == null || atIndex < 0 || arguments.length <= atIndex) {
                return null;
            }
            Argument arg = arguments[atIndex];
            return arg.type;
        }
    }

    @android.webkit.JavascriptInterface
    public void clearArgs() {
        synchronized (mLocker) {
            mArguments.clear();
        }
    }

}
