/*
 * Reads and changes the home launcher's stored apps, light apps and contacts through its content
 * provider, and sends per-app message broadcasts to it. The nested LauncherProviderModel holds the
 * authority, URIs and column keys, and every query, insert, delete and update here goes through
 * context.getContentResolver() against those URIs. Insert and remove methods first reject empty
 * input, then refuse with RESULT_LOCK_LAUNCHER while SettingBiz reports the launcher locked, then
 * map the provider's answer onto the RESULT_ codes. Read methods return null or false on an empty
 * cursor or any exception, and close the cursor in finally.
 */
package com.syvaria.common.util;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.family.R;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.foundation.lightapp.LightApp;

import java.util.ArrayList;
import java.util.List;

public class LauncherUtil {

    /**
     * Contract for the launcher provider: each nested class pairs a table path with the column
     * names that the insert and query calls below use.
     */
    public static class LauncherProviderModel {
        /**
         * Picked once, when the class is initialized: the general authority when OemManager
         * reports OemType.GENERAL, the other for every other type. Every URI below is built from
         * it, so they all share that choice.
         */
        public static final String LAUNCHER_AUTHORITY =
                OemManager.getInstance().getOemType() == OemType.GENERAL ?
                "com.syvaria.home.general.provider" : "com.syvaria.home.provider";
        public static final Uri LAUNCHER_URI = Uri.parse("content://" + LAUNCHER_AUTHORITY);
        public static final String BUNDLE_RESULT = "RESULT";

        /**
         * 应用表
         */
        public static class App {
            /**
             * Column keys for the ContentValues sent by insertAppToLauncher.
             */
            public static final String packageName = "package_name";
            public static final String className = "class_name";
            public static final Uri LAUNCHER_APP_URI =
                    Uri.parse("content://" + LAUNCHER_AUTHORITY + "/APP");
            /**
             * Queried by isAppInLauncher with package and class as selection arguments.
             */
            public static final Uri LAUNCHER_CHECK_APP_EXIST_URI =
                    Uri.parse("content://" + LAUNCHER_AUTHORITY + "/CHECK_APP_EXIST");
            public static final Uri LAUNCHER_GET_ALL_APP_URI =
                    Uri.parse("content://" + LAUNCHER_AUTHORITY + "/GET_ALL_APP");
        }

        /**
         * 轻应用表
         */
        public static class LightApp {
            /**
             * Spelled exactly as the provider's columns; changing these strings breaks both
             * insertLightAppToLauncher and the by-name column lookups in getAllLightAppInLauncher.
             */
            public static final String COLUMES_LIGHTAPP_LABAL = "app_labal";
            public static final String COLUMES_LIGHTAPP_VER = "app_ver";
            public static final String COLUMES_LIGTHAPP_ICON = "app_icon";
            public static final String COLUMES_LIGTHAPP_URL = "app_url";
            public static final Uri LAUNCHER_LIGHT_APP_URI =
                    Uri.parse("content://" + LAUNCHER_AUTHORITY + "/LIGHTAPP");
            public static final Uri LAUNCHER_GET_ALL_LIGHTAPP_URI =
                    Uri.parse("content://" + LAUNCHER_AUTHORITY + "/GET_ALL_LIGHTAPP");
        }

        /**
         * 联系人表
         */
        public static class Contact {
            public static final Uri LAUNCHER_CONTACT_URI =
                    Uri.parse("content://" + LAUNCHER_AUTHORITY + "/CONTACT");
            /**
             * isContactInLauncher appends the contact id to this URI as a path segment rather than
             * passing it as a selection argument.
             */
            public static final Uri LAUNCHER_CHECK_CONTACT_EXIST_URI =
                    Uri.parse("content://" + LAUNCHER_AUTHORITY + "/CHECK_CONTACT_EXIST");
            public static final Uri LAUNCHER_GET_ALL_CONTACTS_URI =
                    Uri.parse("content://" + LAUNCHER_AUTHORITY + "/GET_ALL_CONTACTS");
            public static final String contactId = "contact_id";
            public static final String contactName = "contact_name";
            public static final String contactPhoneNumber = "contact_number";
			
			public static final String CONTACT_METHOD_IS_IN_SCREEN = "isInScreen";
        }
    }

    /**
     * Return codes of the insert and remove methods. insertAppToLauncher and
     * insertLightAppToLauncher also return -1 when an exception is thrown.
     */
    public static final int RESULT_SUCCEED = 1;
    public static final int RESULT_FAILED = 2;

    public static final int RESULT_LOCK_LAUNCHER = -101;
    /**
     * Returned when the id at the end of the URI that the provider hands back from an insert is
     * exactly -100.
     */
    public static final int RESULT_LAUNCHER_FULL = -100;

    /**
     * True only when the provider returns a non-empty cursor whose first column reads 1; a null or
     * empty cursor, or any exception, gives false. Package and class go in as selection arguments
     * with a null selection, so how they are matched is left to the provider.
     */
    public static boolean isAppInLauncher(Context context, String packageName, String className) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(LauncherProviderModel.App.LAUNCHER_CHECK_APP_EXIST_URI,
                    null, null, new String[] { packageName, className }, null);
            if (cursor == null || cursor.getCount() == 0) {
                return false;
            }
            return cursor.getInt(0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return false;
    }

    /**
     * Returns null, not an empty list, both when the provider has nothing and when the query
     * throws, so callers must null-check. For each index from 0 to the count minus one it reads a
     * string and parses it with ComponentName.unflattenFromString; a parse that throws is logged
     * and skipped without ending the loop.
     */
    public static List<ComponentName> getAllAppInLaunhcer(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(LauncherProviderModel.App.LAUNCHER_GET_ALL_APP_URI,
                    null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            int cnt = cursor.getCount();
            List<ComponentName> appComponentList = new ArrayList<ComponentName>();
            for (int i = 0; i < cnt; i++) {
                String key = cursor.getString(i);
                try {
                    appComponentList.add(ComponentName.unflattenFromString(key));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return appComponentList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
    
    /**
     * Returns null when the provider has no light apps or when anything throws, otherwise one
     * LightApp per row.
     */
    public static List<LightApp> getAllLightAppInLauncher(Context context) 
    {
		Cursor cursor = null;
		try 
		{
			cursor = context.getContentResolver().query(LauncherProviderModel.LightApp.LAUNCHER_GET_ALL_LIGHTAPP_URI,
			        null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) 
			{
				return null;
			}
			List<LightApp> lightapplist = new ArrayList<LightApp>();
			// Walks rows with moveToNext, so each row becomes one LightApp filled from its four
			// columns, each looked up by name.
			while(cursor.moveToNext())
            {
				LightApp app = new LightApp();
				app.appUrl =
				        cursor.getString(cursor.getColumnIndex(LauncherProviderModel.LightApp.COLUMES_LIGTHAPP_URL));
				app.appLabel =
				        cursor.getString(cursor.getColumnIndex(LauncherProviderModel.LightApp.COLUMES_LIGHTAPP_LABAL));
				app.appVer =
				        cursor.getString(cursor.getColumnIndex(LauncherProviderModel.LightApp.COLUMES_LIGHTAPP_VER));
				app.iconFilePath =
				        cursor.getString(cursor.getColumnIndex(LauncherProviderModel.LightApp.COLUMES_LIGTHAPP_ICON));
				
				lightapplist.add(app);
            }
			return lightapplist;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally 
		{
			if (cursor != null)
				cursor.close();
		}
		return null;
    }

    /**
     * Same shape as getAllAppInLaunhcer: reads getLong at each index up to the count, and returns
     * null when empty or on any exception, which here is dropped without a log.
     */
    public static List<Long> getAllContactInLuancher(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(LauncherProviderModel.Contact.LAUNCHER_GET_ALL_CONTACTS_URI,
                    null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            int cnt = cursor.getCount();
            List<Long> contactIdList = new ArrayList<Long>();
            for (int i = 0; i < cnt; i++) {
                long id = cursor.getLong(i);
                try {
                	contactIdList.add(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return contactIdList;
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    public static boolean isContactInLauncher(Context context, long contactId) {
        Cursor cursor = null;
        try {
            // The id rides on the URI path, e.g. 42 gives .../CHECK_CONTACT_EXIST/42; the answer
            // is then read the same way as in isAppInLauncher.
            Uri uri = ContentUris.withAppendedId(LauncherProviderModel.Contact.LAUNCHER_CHECK_CONTACT_EXIST_URI, contactId);
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return false;
            }
            return cursor.getInt(0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return false;
    }

    public static int insertAppToLauncher(Context context, String packageName, String className) {
        try {
            // Checked before the lock, so a locked launcher still reports RESULT_FAILED for an
            // empty package or class.
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
                return RESULT_FAILED;
            }

            // While locked, shows the lock toast and returns without touching the provider.
            if (SettingBiz.getInstance().isEnableLockLauncher()) {
                ToastUtil.showTimeShort(context.getString(R.string.lock_launcher_toast_hint));
                return RESULT_LOCK_LAUNCHER;
            }

            Uri uri = LauncherProviderModel.App.LAUNCHER_APP_URI;
            ContentValues values = new ContentValues();
            values.put(LauncherProviderModel.App.packageName, packageName);
            values.put(LauncherProviderModel.App.className, className);
            uri = context.getContentResolver().insert(uri, values);
            if (uri == null) return RESULT_FAILED;
            // The provider's answer is the id at the end of the returned URI: above 0 is success,
            // exactly -100 is RESULT_LAUNCHER_FULL, and 0 or any other negative falls through to
            // RESULT_FAILED.
            long id = ContentUris.parseId(uri);
            if (id > 0) return RESULT_SUCCEED;
            if (id == -100) return RESULT_LAUNCHER_FULL;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception yields -1 here rather than RESULT_FAILED.
            return -1;
        }

        return RESULT_FAILED;
    }

    public static int removeAppFromLauncher(Context context, String packageName, String className) {
        try {
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
                return RESULT_FAILED;
            }

            if (SettingBiz.getInstance().isEnableLockLauncher()) {
                ToastUtil.showTimeShort(context.getString(R.string.lock_launcher_toast_hint));
                return RESULT_LOCK_LAUNCHER;
            }

            Uri uri = LauncherProviderModel.App.LAUNCHER_APP_URI;
            String condition = null;
            String[] condVals = new String[] { packageName, className };
            // The selection is null and package and class go in as selection arguments, so the
            // provider decides which row they match; a deleted count of 0 or less becomes
            // RESULT_FAILED.
            int ret = context.getContentResolver().delete(uri, condition, condVals);
            if (ret <= 0) {
                return RESULT_FAILED;
            }
            return RESULT_SUCCEED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RESULT_FAILED;
    }

    public static int insertLightAppToLauncher(Context context, LightApp lightapp) {
        try
		{
			// Only appUrl is required; label, version and icon path may be null and are sent as
			// they are.
			if (lightapp == null || TextUtils.isEmpty(lightapp.appUrl))
			{
				return RESULT_FAILED;
			}

			if (SettingBiz.getInstance().isEnableLockLauncher())
			{
				ToastUtil.showTimeShort(context.getString(R.string.lock_launcher_toast_hint));
				return RESULT_LOCK_LAUNCHER;
			}

			Uri uri = LauncherProviderModel.LightApp.LAUNCHER_LIGHT_APP_URI;
			ContentValues values = new ContentValues();
			values.put(LauncherProviderModel.LightApp.COLUMES_LIGHTAPP_LABAL, lightapp.appLabel);
			values.put(LauncherProviderModel.LightApp.COLUMES_LIGHTAPP_VER, lightapp.appVer);
			values.put(LauncherProviderModel.LightApp.COLUMES_LIGTHAPP_ICON, lightapp.iconFilePath);
			values.put(LauncherProviderModel.LightApp.COLUMES_LIGTHAPP_URL, lightapp.appUrl);

			uri = context.getContentResolver().insert(uri, values);
			if (uri == null)
				return RESULT_FAILED;

			// Same id mapping as insertAppToLauncher, including -1 on an exception.
			long id = ContentUris.parseId(uri);
			if (id > 0)
				return RESULT_SUCCEED;
			if (id == -100)
				return RESULT_LAUNCHER_FULL;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}

        return RESULT_FAILED;
	}

    public static int removeLightAppFromLauncher(Context context, String appUrl) {
        try {
            if (TextUtils.isEmpty(appUrl)) {
                return RESULT_FAILED;
            }

            if (SettingBiz.getInstance().isEnableLockLauncher()) {
                ToastUtil.showTimeShort(context.getString(R.string.lock_launcher_toast_hint));
                return RESULT_LOCK_LAUNCHER;
            }
            Uri uri = LauncherProviderModel.LightApp.LAUNCHER_LIGHT_APP_URI;
            String condition = null;
            // The url alone identifies the light app: it is the single selection argument, sent
            // with a null selection.
            String[] condVals = new String[] { appUrl };
            int ret = context.getContentResolver().delete(uri, condition, condVals);
            if (ret <= 0) {
                return RESULT_FAILED;
            }
            return RESULT_SUCCEED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RESULT_FAILED;
    }

    /**
     * Unlike the app methods, the contact methods return RESULT_LOCK_LAUNCHER without showing a
     * toast, and an exception here yields RESULT_FAILED rather than -1.
     */
    public static int insertContactToLauncher(Context context, ContactInfo contact) {
        if (contact == null) {
            return RESULT_FAILED;
        }

        try {
            if (SettingBiz.getInstance().isEnableLockLauncher()) {
                return RESULT_LOCK_LAUNCHER;
            }

            // Only the first phone entry is stored; a contact with no phones is stored with an
            // empty number instead of null.
            String contactNumber = "";
            if (contact.phoneList != null && !contact.phoneList.isEmpty()) {
                contactNumber = contact.phoneList.get(0).phoneNumberEx.number;
            }

            Uri uri = null;
            uri = LauncherProviderModel.Contact.LAUNCHER_CONTACT_URI;
            ContentValues values = new ContentValues();
            values.put(LauncherProviderModel.Contact.contactId, contact.contactId);
            values.put(LauncherProviderModel.Contact.contactName, contact.contactName);
            values.put(LauncherProviderModel.Contact.contactPhoneNumber, contactNumber);

            uri = context.getContentResolver().insert(uri, values);
            if (uri == null) return RESULT_FAILED;
            // Same id mapping as insertAppToLauncher: above 0 succeeds, -100 means full, anything
            // else fails.
            long id = ContentUris.parseId(uri);
            if (id > 0) return RESULT_SUCCEED;
            if (id == -100) return RESULT_LAUNCHER_FULL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return RESULT_FAILED;
    }

    public static int removeContactFromLauncher(Context context, long contactId) {
        // Ids of 0 or below are rejected before the lock setting is consulted.
        if (contactId <= 0) {
            return RESULT_FAILED;
        }

        try {
            if (SettingBiz.getInstance().isEnableLockLauncher()) {
                return RESULT_LOCK_LAUNCHER;
            }

            Uri uri = null;
            uri = LauncherProviderModel.Contact.LAUNCHER_CONTACT_URI;
            // Targets the row by appending the id, e.g. 42 gives .../CONTACT/42, so delete needs
            // no selection.
            uri = ContentUris.withAppendedId(uri, contactId);

            int ret = context.getContentResolver().delete(uri, null, null);
            if (ret <= 0) {
                return RESULT_FAILED;
            }
            return RESULT_SUCCEED;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return RESULT_FAILED;
    }

    /**
     * Returns a boolean rather than a RESULT_ code and has no lock check, so edits go through even
     * while the launcher is locked. True only when the provider reports at least one changed row.
     */
    public static boolean updateContactOnLauncher(Context context, ContactInfo contact) {
        if (contact == null) {
            return false;
        }

        try {
            String contactNumber = "";
            if (contact.phoneList != null && !contact.phoneList.isEmpty()) {
                contactNumber = contact.phoneList.get(0).phoneNumberEx.number;
            }
            Uri uri = LauncherProviderModel.Contact.LAUNCHER_CONTACT_URI;
            ContentValues values = new ContentValues();
            values.put(LauncherProviderModel.Contact.contactId, contact.contactId);
            values.put(LauncherProviderModel.Contact.contactName, contact.contactName);
            values.put(LauncherProviderModel.Contact.contactPhoneNumber, contactNumber);
            // With no selection, the only key the provider receives is the contact_id inside
            // values.
            String condition = null;
            String[] condVals = null;

            int ret = context.getContentResolver().update(uri, values, condition, condVals);
            return ret > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Sends the same action and extras as LauncherMessageUtil.notifyMessage but passes the
     * caller's Bundle unchanged, so no offset is added to any count it holds.
     */
    public static void sendAppMsgBoardcast(Context ctx, String packageName, String className, Bundle dataBundle) {
        Intent intent = new Intent();
        intent.setAction("com.syvaria.home.application.message");
        intent.putExtra("packagename", packageName);
        intent.putExtra("classname", className);
        intent.putExtra("data", dataBundle);
        ctx.sendBroadcast(intent);
    }
}
