/*
 * Groups callbacks of any type by request Action under a single lock on the map. Several callers
 * of an equal request can therefore be queued together and taken out at once with remove.
 */
package com.syvaria.familygallery.protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists are keyed by Action equality, meaning its type and params. An action changed after add no
 * longer finds its list.
 */
public class CallbackManager<T> {

    private Map<Action, List<T>> mCallbacks;

    public CallbackManager() {
        mCallbacks = new HashMap<Action, List<T>>();
    }

    public boolean check(Action Action) {
        synchronized (mCallbacks) {
            return mCallbacks.containsKey(Action);
        }
    }

    /**
     * The first add for an action creates its list. Duplicates are kept, so a callback added twice
     * is called twice.
     */
    public void add(Action Action, T callback) {
        synchronized (mCallbacks) {
            List<T> lst = mCallbacks.get(Action);
            if (lst == null) {
                lst = new ArrayList<T>();
                mCallbacks.put(Action, lst);
            }

            lst.add(callback);
        }
    }

    public List<T> remove(Action Action) {
        synchronized (mCallbacks) {
            return mCallbacks.remove(Action);
        }
    }

    /**
     * get and remove return the stored list itself, not a copy, and changes to it are not guarded
     * by this lock.
     */
    public List<T> get(Action Action) {
        synchronized (mCallbacks) {
            return mCallbacks.get(Action);
        }
    }

}
