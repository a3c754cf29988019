/*
 * Tracks pending popup tasks as two stacks of package_uuid keys, with one shared map from key to
 * message Uri. Keys from packages in the priority list go on their own stack, and that stack's top
 * wins over the normal stack when a task is chosen. Callers add keys with addTask, remove them one
 * at a time or per package, and read the next Uri with getTopTask, or with getNewTask, which first
 * discards the current top.
 */
package com.syvaria.message.cache;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class TaskCacheMgr {
    /**
     * Holds the Uri for every key in both stacks; each push and each removal updates a stack and
     * this map together so they stay matched.
     */
    private static Map<String, Uri> sUriMap = Collections.synchronizedMap(new LinkedHashMap<String, Uri>());
    private static Stack<String> sPkgAndUUIDStack = new Stack<>();
    private static Stack<String> sPirorStack = new Stack<>();

    private static List<String> sPirorPkgList = new ArrayList<>();
    static {
        sPirorPkgList.add("com.syvaria.smsdialog");
    }

    public static void addTask(String pkgName, String PkgAndUUID, Uri uri) {
        if (TextUtils.isEmpty(PkgAndUUID)) {
            return;
        }

        if (sPirorPkgList.contains(pkgName)) {
            pushTask(PkgAndUUID, sPirorStack, uri);
        } else {
            pushTask(PkgAndUUID, sPkgAndUUIDStack, uri);
        }
    }

    public static void removeTaskBy(String pkgName, String uuid) {
		// Keys are package, underscore, uuid: package a.b with uuid 7 gives a.b_7.
		String pkgAndUUID = pkgName + "_" + uuid;
        if (TextUtils.isEmpty(pkgAndUUID)) {
            return;
        }

        if (sPirorPkgList.contains(pkgName)) {
            removeTaskBy(pkgAndUUID, sPirorStack);
        } else {
            removeTaskBy(pkgAndUUID, sPkgAndUUIDStack);
        }
    }

    /**
     * Discards the last shown task and returns the Uri now on top. A non-empty priority stack is
     * popped first, and if another priority entry remains, its Uri is returned. Otherwise the
     * normal stack is used: for a priority package its top is only read, while for other packages
     * it is popped and the next top returned. Example: normal stack [a_1, b_2], empty priority
     * stack, pkgName b pops b_2 and returns the Uri of a_1.
     */
    public static Uri getNewTask(String pkgName) {
        Uri uri = null;

        if (!sPirorStack.empty()) {
            String pirorKey = sPirorStack.pop();
            sUriMap.remove(pirorKey);
            if (!sPirorStack.empty()) {
                pirorKey = sPirorStack.peek();
                uri = sUriMap.get(pirorKey);
                return uri;
            }
        }

        if (sPkgAndUUIDStack.empty()) {
            return null;
        }

        if (sPirorPkgList.contains(pkgName)) {
            String key = sPkgAndUUIDStack.peek();
            uri = sUriMap.get(key);
        } else {
            String key = sPkgAndUUIDStack.pop();
            sUriMap.remove(key);
            if (!sPkgAndUUIDStack.empty()) {
                key = sPkgAndUUIDStack.peek();
                uri = sUriMap.get(key);
            }
        }

        return uri;
    }

    /**
     * Drops every key of the package from the normal stack and, for priority packages, also from
     * the priority stack, then returns the Uri now on top; a non-null priority top overrides the
     * normal one.
     */
    public static Uri removeTaskBy(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        Uri uri = null;
        if (!sPkgAndUUIDStack.empty()) {
            uri = removeTask(pkgName, sPkgAndUUIDStack);
        }

        if (sPirorPkgList.contains(pkgName) && !sPirorStack.empty()) {
            Uri pirorUri = removeTask(pkgName, sPirorStack);
            if (pirorUri != null) {
                uri = pirorUri;
            }
        }

        return uri;
    }

    /**
     * Reads without removing anything: the priority top's Uri wins when it has one, else the
     * normal top's Uri, else null.
     */
    public static Uri getTopTask() {
        Uri uri = null;
        if (!sPkgAndUUIDStack.empty()) {
            String key = sPkgAndUUIDStack.peek();
            if (null != key) {
                uri = sUriMap.get(key);
            }
        }

        if (!sPirorStack.empty()) {
            String pirorKey = sPirorStack.peek();
            if (pirorKey != null) {
                Uri pirorUri = sUriMap.get(pirorKey);
                if (pirorUri != null) {
                    return pirorUri;
                }
            }
            return uri;
        }

        return uri;
    }


    /**
     * Adding a key already present moves it to the top of its stack with the new Uri, so no key
     * ever sits in a stack twice.
     */
    private static void pushTask(String pkgAndUUID, Stack<String> stack, Uri uri) {
        int seek = stack.indexOf(pkgAndUUID);
        if (seek == -1) {
            stack.push(pkgAndUUID);
            sUriMap.put(pkgAndUUID, uri);
        } else {
            stack.remove(seek);
            sUriMap.remove(pkgAndUUID);
            stack.push(pkgAndUUID);
            sUriMap.put(pkgAndUUID, uri);
        }
    }

    private static Uri removeTask(String pkgName, Stack<String> stack) {
        Iterator<String> it = stack.iterator();
        while (it.hasNext()) {
            String str = it.next();
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            // The prefix includes the underscore, so removing package a.b leaves a key such as
            // a.bc_1 untouched.
            if (str.startsWith(pkgName + "_")) {
                sUriMap.remove(str);
                // Removing through the iterator lets the stack change while it is being walked.
                it.remove();
            }
        }

        if (!stack.empty()) {
            String key = stack.peek();
            return sUriMap.get(key);
        }

        return null;
    }

    private static void removeTaskBy(String pkgAndUUID, Stack<String> stack){
        stack.remove(pkgAndUUID);
        sUriMap.remove(pkgAndUUID);
    }
}
