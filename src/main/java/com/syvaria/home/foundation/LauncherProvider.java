/*
 * Exposes the launcher's home screen to other apps as a content provider, so they can add, remove,
 * update and look up contacts, installed apps and light apps placed on it. Every request goes
 * through the static URI matcher, then to the application's launcher model. Contact updates first
 * look up the existing item through LauncherBiz. Simple results are returned through the
 * one-column LiteCursor, light app lists through a four-column MatrixCursor, and the contact
 * on-screen check is also offered through call().
 */
package com.syvaria.home.foundation;

import static com.syvaria.home.foundation.ProviderModel.*;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvaria.common.util.LauncherUtil;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.LauncherBiz;
import com.syvaria.home.biz.model.LauncherAppInfo;
import com.syvaria.home.biz.model.LauncherContactInfo;
import com.syvaria.home.biz.model.LauncherShortcutInfo;
import com.syvaria.home.foundation.lightapp.LightAppHelper;

import java.util.ArrayList;
import java.util.List;

public class LauncherProvider extends ContentProvider {

    /**
     * Maps each path under LAUNCHER_AUTHORITY to a ProviderModel code; any other URI yields
     * UriMatcher.NO_MATCH, which is -1.
     */
    private static UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sMatcher.addURI(LAUNCHER_AUTHORITY, "CONTACT", CONTACT);
        // Both the bare and the id-suffixed forms map to CONTACT, so insert can target the
        // collection URI while delete parses the trailing id; "#" only matches a numeric segment.
        sMatcher.addURI(LAUNCHER_AUTHORITY, "CONTACT/#", CONTACT);
        sMatcher.addURI(LAUNCHER_AUTHORITY, "CHECK_CONTACT_EXIST/#", CHECK_CONTACT_EXIST);

        sMatcher.addURI(LAUNCHER_AUTHORITY, "APP", APP);
        // CHECK_APP_EXIST takes no id in the path; the package and class arrive as the two
        // selection arguments of query.
        sMatcher.addURI(LAUNCHER_AUTHORITY, "CHECK_APP_EXIST", CHECK_APP_EXIST);

        sMatcher.addURI(LAUNCHER_AUTHORITY, "GET_ALL_CONTACTS", GET_ALL_CONTACTS);

        sMatcher.addURI(LAUNCHER_AUTHORITY, "GET_ALL_APP", GET_ALL_APP);
        sMatcher.addURI(LAUNCHER_AUTHORITY, "LIGHTAPP", LIGHT_APP);
        sMatcher.addURI(LAUNCHER_AUTHORITY, "GET_ALL_LIGHTAPP", GET_ALL_LIGHT_APP);
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;

        int match = sMatcher.match(uri);
        // A code below 1 covers NO_MATCH, so unknown URIs delete nothing and report 0 rows.
        if (match < 1) {
            return 0; // Failed
        }

        if (match == CONTACT) {
            long contactId = ContentUris.parseId(uri);
            result = SyvariaApplication.getInstance().getLauncherModel().deleteContact(contactId);
        } else if (match == APP) {
            // App deletion needs exactly two selection arguments, package name then class name;
            // any other count leaves the result at 0.
            if (selectionArgs != null && selectionArgs.length == 2) {
                String packageName = selectionArgs[0];
                String className = selectionArgs[1];
                result = SyvariaApplication.getInstance().getLauncherModel().deleteApp(packageName, className);
            }
        } else if (match == LIGHT_APP) {
            // A light app is removed by its single selection argument, which is passed as-is to
            // the model.
            if (selectionArgs != null && selectionArgs.length == 1) {
                result = SyvariaApplication.getInstance().getLauncherModel().deleteLigthApp(selectionArgs[0]);
            }
        }

        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri ret = null;

        int match = sMatcher.match(uri);
        // Unknown URIs return null, the failure value callers see for insert.
        if (match < 1) {
            return null; // Failed
        }

        if (match == CONTACT) {
            long contactId = values.getAsLong(Contact.contactId);
            String contactName = values.getAsString(Contact.contactName);
            String contactPhoneNumber = values.getAsString(Contact.contactPhoneNumber);
            // A contact without a name is refused, while an empty phone number is still accepted
            // here.
            if (TextUtils.isEmpty(contactName)) {
                return null; // Failed
            }

            boolean isExistOnLauncher = SyvariaApplication.getInstance().getLauncherModel().isContactExistInScreen(contactId);
            // Adding a contact already on screen returns null instead of a second copy.
            if (isExistOnLauncher) {
                return null; // Exist on launcher already
            }

            LauncherContactInfo newContact = new LauncherContactInfo();
            newContact.contactName = contactName;
            newContact.contactId = contactId;
            newContact.contactPhone = contactPhoneNumber;
            // The intent is built from the id and phone after the fields are set, so the stored
            // item launches the contact it names.
            newContact.setIntent(contactId, contactPhoneNumber);

            long newItemId = SyvariaApplication.getInstance().getLauncherModel().addContactToScreen(newContact);
            // A positive item id becomes the returned URI, for example CONTACT with id 12 gives
            // ".../CONTACT/12"; otherwise the URI carries LauncherUtil.RESULT_LAUNCHER_FULL so
            // callers can tell the screen had no room.
            if (newItemId > 0) {
                ret = ContentUris.withAppendedId(uri, newItemId);
            } else {
                ret = ContentUris.withAppendedId(uri, LauncherUtil.RESULT_LAUNCHER_FULL);
            }
        } else if (match == APP) {
            String packageName = values.getAsString(App.packageName);
            String className = values.getAsString(App.className);
            // Both parts of the component are required, because ComponentName needs a package and
            // a class.
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
                return null; // Failed
            }

            LauncherAppInfo newApp = new LauncherAppInfo();
            newApp.setActivity(new ComponentName(packageName, className));

            long newItemId = SyvariaApplication.getInstance().getLauncherModel().addAppToScreen(newApp);
            // Unlike contacts, a failed app add leaves ret null rather than appending the
            // full-screen code.
            if (newItemId > 0) {
                ret = ContentUris.withAppendedId(uri, newItemId);
            }
        } else if (match == LIGHT_APP) {
            // The light app fields are copied straight from the values without checks, then turned
            // into a shortcut by LightAppHelper before being placed.
            com.syvaria.home.foundation.lightapp.LightApp app = new com.syvaria.home.foundation.lightapp.LightApp();
            app.appUrl = values.getAsString(LightApp.COLUMES_LIGTHAPP_URL);
            app.appLabel = values.getAsString(LightApp.COLUMES_LIGHTAPP_LABAL);
            app.appVer = values.getAsString(LightApp.COLUMES_LIGHTAPP_VER);
            app.iconFilePath = values.getAsString(LightApp.COLUMES_LIGTHAPP_ICON);
            LauncherShortcutInfo info = LightAppHelper.convertToShortcut(getContext(), app);
            long newItemId = SyvariaApplication.getInstance().getLauncherModel().addShortcutToScreen(info);
            ret = ContentUris.withAppendedId(uri, newItemId > 0 ? newItemId : LauncherUtil.RESULT_LAUNCHER_FULL);
        }

        return ret;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor ret = null;

        int match = sMatcher.match(uri);

        // Existence checks answer with a one-row cursor holding 1 or 0, so a caller reads
        // getInt(0).
        if (match == CHECK_CONTACT_EXIST) {
            long contactId = ContentUris.parseId(uri);
            boolean flag = SyvariaApplication.getInstance().getLauncherModel().isContactExistInScreen(contactId);
            ret = new LiteCursor(new Object[]{flag ? 1 : 0});
        } else if (match == CHECK_APP_EXIST || match == GET_ALL_APP) {
            // Two selection arguments turn either path into an existence check for that component;
            // without them the cursor lists every app on screen.
            if (selectionArgs != null && selectionArgs.length == 2) {
                String packageName = selectionArgs[0];
                String className = selectionArgs[1];
                boolean flag = SyvariaApplication.getInstance().getLauncherModel().isAppExistInScreen(packageName, className);
                ret = new LiteCursor(new Object[]{flag ? 1 : 0});
            } else {
                List<ComponentName> cnList = SyvariaApplication.getInstance().getLauncherModel().getAllApps();
                List<Object> data = new ArrayList<Object>();
                if (cnList != null) {
                    for (ComponentName cn : cnList) {
                        // Each row is the component flattened to "package/class" form.
                        data.add(cn.flattenToString());
                    }
                }
                // A null list from the model still yields an empty cursor, not null.
                ret = new LiteCursor(data.toArray());
            }
        } else if (match == GET_ALL_LIGHT_APP) {
            MatrixCursor cursor = new MatrixCursor(new String[]{LightApp.COLUMES_LIGTHAPP_URL,
                    LightApp.COLUMES_LIGHTAPP_LABAL, LightApp.COLUMES_LIGHTAPP_VER, LightApp.COLUMES_LIGTHAPP_ICON});
            // Rows keep the same column order as the MatrixCursor header: url, label, version,
            // icon path.
            List<com.syvaria.home.foundation.lightapp.LightApp> apps = SyvariaApplication.getInstance().getLauncherModel().getAllLightApp();
            if (apps != null) {
                for (com.syvaria.home.foundation.lightapp.LightApp app : apps) {
                    cursor.addRow(new Object[]{app.appUrl, app.appLabel, app.appVer, app.iconFilePath});
                }
            }
            ret = cursor;
        } else if (match == GET_ALL_CONTACTS) {
            List<Long> cIds = SyvariaApplication.getInstance().getLauncherModel().getAllContacts();
            // When the model returns no list, ret stays null, unlike the app listing.
            if (cIds != null) {
                ret = new LiteCursor(cIds.toArray());
            }
        }

        // Unmatched URIs fall through every branch and return null.
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns -1 on any failure and 1 only when the model reports the contact updated.
        int result = -1;

        int match = sMatcher.match(uri);
        if (match < 1) {
            return result; // Failed
        }

        // Whatever matched URI is given, the values are read as a contact update; name and phone
        // must both be non-empty.
        long contactId = values.getAsLong(Contact.contactId);
        String contactName = values.getAsString(Contact.contactName);
        String contactPhoneNumber = values.getAsString(Contact.contactPhoneNumber);
        if (TextUtils.isEmpty(contactName) || TextUtils.isEmpty(contactPhoneNumber)) {
            return result; // Failed
        }

        // The existing item is found through LauncherBiz by contact id; a contact not on screen is
        // left untouched and yields -1.
        LauncherContactInfo exist = LauncherBiz.getInstance().getContactInfoByContactId(contactId);
        if (exist != null) {
            exist.contactName = contactName;
            exist.contactPhone = contactPhoneNumber;
            exist.setIntent(contactId, contactPhoneNumber);
            boolean ret = SyvariaApplication.getInstance().getLauncherModel().updateContactToScreen(exist);
            if (ret) {
                result = 1;
            }
        }
        return result;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only the on-screen method name is handled; any other method returns null.
        if (Contact.CONTACT_METHOD_IS_IN_SCREEN.equals(method)) {
            return callIsInScreen(arg, extras);
        }
        return null;
    }

    private Bundle callIsInScreen(String arg, Bundle extras) {
        Bundle bundle = null;
        // If the application or its launcher model is not ready yet, no bundle is built and the
        // caller gets null.
        if (SyvariaApplication.getInstance() != null && SyvariaApplication.getInstance().getLauncherModel() != null) {
            long contactId = extras.getLong(Contact.contactId);
            boolean isExist = SyvariaApplication.getInstance().getLauncherModel().isContactExistInScreen(contactId);
            bundle = new Bundle();
            // The answer is stored under BUNDLE_RESULT as a boolean.
            bundle.putBoolean(BUNDLE_RESULT, isExist);
        }
        return bundle;
    }

    /**
     * Holds a flat array of values behind a single column named "value", with one row per array
     * element.
     */
    private class LiteCursor extends AbstractCursor {

        private Object[] mData;

        LiteCursor(Object[] data) {
            mData = data;
        }

        @Override
        public String[] getColumnNames() {
            return new String[]{"value"};
        }

        @Override
        public int getCount() {
            // A null array counts as zero rows.
            return mData == null ? 0 : mData.length;
        }

        @Override
        public double getDouble(int column) {
            checkPosition(column);
            // Each numeric getter parses the element's string form, so the flag 1 becomes "1" and
            // getDouble returns 1.0; a non-numeric element such as a flattened component name
            // throws NumberFormatException.
            return Double.parseDouble(getString(column));
        }

        @Override
        public float getFloat(int column) {
            checkPosition(column);
            return Float.parseFloat(getString(column));
        }

        @Override
        public int getInt(int column) {
            checkPosition(column);
            return Integer.parseInt(getString(column));
        }

        @Override
        public long getLong(int column) {
            checkPosition(column);
            return Long.parseLong(getString(column));
        }

        @Override
        public short getShort(int column) {
            checkPosition(column);
            return Short.parseShort(getString(column));
        }

        @Override
        public String getString(int column) {
            checkPosition(column);
            // The element at the given index is converted with toString, so boxed Integers and
            // Longs come back as their decimal text.
            return mData[column].toString();
        }

        @Override
        public boolean isNull(int column) {
            checkPosition(column);
            return mData[column] == null;
        }

        protected void checkPosition(int column) {
            // The index must lie in 0 to getCount()-1; for a one-element array only 0 passes.
            if (column >= getCount() || column < 0) {
                throw new IndexOutOfBoundsException();
            }
        }
    }

    /**
     * Deletes the launcher item backup that LauncherModel restores from, once it is read.
     */
    public static void deleteLauncherItemBackup() {
        // The path is built from the external storage root; the boolean from File.delete is not
        // checked, so a file that is already gone changes nothing.
        new java.io.File(android.os.Environment.getExternalStorageDirectory().getPath()
                + "/syvaria/launcher_backup_temp/launcher_item_backup_position.txt").delete();
    }

}
