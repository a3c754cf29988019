/*
 * Application-level services the message center reaches through AppEnv.app: background execution,
 * optionally delayed, plus the popup task stacks and callback registration.
 */
package com.syvaria.message.center;

import android.net.Uri;

import com.syvaria.message.model.MessageCallback;

public interface IApplication {
    public void runOnWorkThread(Runnable action);
    public void runOnWorkThread(final Runnable action, long delayMs);

    void addTask(String pkgName, String PkgAndUUID, Uri uri);

    Uri getNewTask(String pkgName);

    Uri removeTaskBy(String pkgName);

    void removeTaskBy(String pkgName, String PkgAndUUID);

    void registerCallback(MessageCallback callback);
}
