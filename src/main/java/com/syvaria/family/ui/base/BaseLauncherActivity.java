package com.syvaria.family.ui.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

import com.syvaria.family.MyApplication;

/**
 * A screen that hosts other screens inside it (tabs, pages, a home chosen at run time), each
 * started under an id of its own; starting another intent under an id replaces the screen there.
 */
public class BaseLauncherActivity extends ActivityGroup {

    public BaseLauncherActivity() {
        super();
    }

    /**
     * singleActivityMode: only one hosted screen is resumed at a time.
     */
    public BaseLauncherActivity(boolean singleActivityMode) {
        super(singleActivityMode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void handleIntent(Intent intent) {
    }

    /**
     * Starts the intent as the hosted screen with the id and returns that screen.
     */
    protected Activity startEmbeddedActivity(String id, Intent intent) {
        getLocalActivityManager().startActivity(id, intent);
        return getLocalActivityManager().getActivity(id);
    }

    protected Activity startChildActivity(String id, Intent intent) {
        return startEmbeddedActivity(id, intent);
    }

    protected Activity launchActivity(String id, Intent intent) {
        return startEmbeddedActivity(id, intent);
    }
}
