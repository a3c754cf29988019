/*
 * Tracks every live JActivity and its lifecycle state in static fields updated from the lifecycle
 * callbacks, so any code can list the activities or find the one in front. onCreate registers the
 * instance and onDestroy removes it. onResume records the instance as foreground, and onPause
 * clears that record.
 */
package com.syvaria.library.ui;

import android.app.Activity;
import android.os.Bundle;

import java.util.IdentityHashMap;

public abstract class JActivity extends Activity {

    /**
     * Keys are compared by reference and values are always null, so the map serves as a set of
     * instances.
     */
    private static IdentityHashMap<JActivity, Object> _allJActivities = new IdentityHashMap<JActivity, Object>();
    private static JActivity _foregroundJActivity = null;
    private ActivityState mActivityState = ActivityState.INVALID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mActivityState = ActivityState.STOPPED;
        _allJActivities.put(this, null);
    }

    @Override
    protected void onStart() {

        super.onStart();
        mActivityState = ActivityState.PAUSED;
    }

    @Override
    protected void onResume() {

        super.onResume();
        mActivityState = ActivityState.RUNNING;
        _foregroundJActivity = this;
    }

    @Override
    protected void onPause() {

        // Clears the foreground only if it still points to this instance, so an activity recorded
        // later is not erased.
        if (_foregroundJActivity == this) {
            _foregroundJActivity = null;
        }
        mActivityState = ActivityState.PAUSED;
        super.onPause();
    }

    @Override
    protected void onStop() {

        mActivityState = ActivityState.STOPPED;
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        _allJActivities.remove(this);
        mActivityState = ActivityState.INVALID;
        super.onDestroy();
    }

    public static JActivity[] getAllJActivities() {

        // Returns a new array, so the caller's copy does not change as activities are created or
        // destroyed.
        return _allJActivities.keySet().toArray(new JActivity[_allJActivities.size()]);
    }

    public static JActivity getForegroundJActivity() {

        return _foregroundJActivity;
    }

    /**
     * 当前Activity的状态
     * RUNNING：当前Activity在前台
     * PAUSED：当前Activity不在前台，但是可见（例如最上层页面是dialog的场景）
     * STOPPED：当前Activity不可见
     * INVALID：当前Activity未创建或已销毁
     */
    public ActivityState getActivityState() {

        return mActivityState;
    }

    public static enum ActivityState {

        /* 无效状态，当前Activity处于不可用状态 */
        INVALID,
        /* 当前Activity在前台 */
        RUNNING,
        /* 当前Activity不在前台，但是可见（例如最上层页面是dialog的场景） */
        PAUSED,
        /* 当前Activity不可见 */
        STOPPED,
    }
}
