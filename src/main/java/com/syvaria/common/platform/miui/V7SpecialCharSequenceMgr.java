package com.syvaria.common.platform.miui;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.syvaria.family.R;

import java.lang.reflect.Method;

/**
 * Helper class to listen for some magic character sequences
 * that are handled specially by the dialer.
 */
public class V7SpecialCharSequenceMgr {
    private static final String TAG = "SpecialCharSequenceMgr";

    private static final String ADN_PHONE_NUMBER_COLUMN_NAME = "number";
    private static final String ADN_NAME_COLUMN_NAME = "name";
    private static final int ADN_QUERY_TOKEN = -1;

    /**
     * This class is never instantiated
     */
    private V7SpecialCharSequenceMgr() {
    }

    private static final String MMI_IMEI_DISPLAY = "*#06#";

    /**
     * Passes useSystemWindow=false, so the IMEI panel uses the caller's context window.
     */
    public static boolean handleChars(Context context, String input, EditText textField) {
        return handleChars(context, input, false, textField);
    }

    static boolean handleChars(Context context, String input) {
        return handleChars(context, input, false, null);
    }

    /**
     * Separators are stripped before matching, so the patterns below see only dialable characters.
     */
    static boolean handleChars(Context context, String input, boolean useSystemWindow, EditText textField) {
        //get rid of the separators so that the string gets parsed correctly
        String dialString = PhoneNumberUtils.stripSeparators(input);

        // Order matters: the first handler that returns true consumes the input and the later ones
        // are never tried.
        return handleIMEIDisplay(context, dialString, useSystemWindow)
                || handlePinEntry(context, dialString)
                || handleAdnEntry(context, dialString, textField)
                || handleSecretCode(context, dialString);
    }

    /**
     * Cleanup everything around this class. Must be run inside the main thread.
     */
    public static void cleanup() {
        // Off the main thread this only logs and returns, leaving any pending ADN query running.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.wtf(TAG, "cleanup() is called outside the main thread");
            return;
        }
        if (sPreviousAdnQueryHandler != null) {
            sPreviousAdnQueryHandler.cancel();
            sPreviousAdnQueryHandler = null;
        }
    }

    /**
     * Handles secret codes in the form of *#*#<code>#*#*.
     * If a secret code is encountered an Intent is broadcast with the android_secret_code://<code>
     * URI.
     *
     * @param context      the context to use
     * @param input        the text to check for a secret code in
     * @return true if a secret code was encountered
     */
    static boolean handleSecretCode(Context context, String input) {
        // Without a context no broadcast can be sent, so the input is reported as not handled.
        if (context == null) {
            Log.e(TAG, "context can't null");
            return false;
        }
        // Secret codes are in the form *#*#<code>#*#*
        int len = input.length();
        // The prefix and suffix take 8 characters, so len > 8 needs at least one code character.
        // For "*#*#123#*#*" (length 11), substring(4, 7) gives "123".
        if (len > 8 && input.startsWith("*#*#") && input.endsWith("#*#*")) {
            final Intent intent = new Intent("android.provider.Telephony.SECRET_CODE");
            intent.setData(Uri.parse("android_secret_code://" + input.substring(4, len - 4)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.sendBroadcast(intent);
            return true;
        }

        return false;
    }

    /**
     * Handles PIN/PUK change requests of the form **04...# and **05...#.
     */
    static boolean handlePinEntry(Context context, String input) {
        // Matches only inputs that start with **04 or **05 and end with '#'. The phone service
        // decides whether it accepts them.
        if ((input.startsWith("**04") || input.startsWith("**05")) && input.endsWith("#")) {
            try {
                // The return value is the phone service's answer to the MMI. A RemoteException
                // counts as not handled.
                return ITelephony.Stub.asInterface(ServiceManager.getService("phone"))
                        .handlePinMmi(input);
            } catch (RemoteException e) {
                Log.e(TAG, "Failed to handlePinMmi due to remote exception");
                return false;
            }
        }
        return false;
    }

    /**
     * Handle ADN requests by filling in the SIM contact number into the requested
     * EditText.
     * <p/>
     * This code works alongside the Asynchronous query handler {@link QueryHandler}
     * and query cancel handler implemented in {@link SimContactQueryCookie}.
     */
    static boolean handleAdnEntry(Context context, String input, EditText textField) {
        // Without a context there is nothing to query or show a dialog with, so the input is
        // reported as not handled.
        if (context == null) {
            Log.e(TAG, "context can't null");
            return false;
        }
        // Exits early only when the capability check succeeds and says no. A failed check returns
        // true, so the lookup still proceeds.
        if (!isSupportAdn(context)) {
            return false;
        }

        /* ADN entries are of the form "N(N)(N)#" */
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // check if the call screen is restricted to emergency calls only.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            // While the keyguard restricts input, SIM contacts are not looked up and the input
            // falls through to the secret-code check.
            return false;
        }

        int len = input.length();
        // Accepts 1 to 3 characters before the trailing '#'. Non-numeric text such as "*#" makes
        // parseInt throw, and the input is reported as not handled.
        if (len > 1 && len < 5 && input.endsWith("#")) {
            try {
                // The typed index is 1-based and the cursor position is 0-based. "12#" gives index
                // 12 and contactNum 11, while "0#" gives -1, which the result handler reports as a
                // missing entry.
                int index = Integer.parseInt(input.substring(0, len - 1));

                QueryHandler handler = new QueryHandler(context.getContentResolver());

                // display the progress dialog while waiting for the
                // query to return.
                final SimContactQueryCookie sc = new SimContactQueryCookie(index - 1, handler, ADN_QUERY_TOKEN);
                sc.contactNum = index - 1;
                sc.setTextField(textField);

                sc.progressDialog = ProgressDialog.show(context,
                        null,
                        context.getText(R.string.simContacts_emptyLoading),
                        true,
                        true);
                // Cancelling the dialog routes to the cookie, which drops the text field and
                // cancels the query.
                sc.progressDialog.setOnCancelListener(sc);
                sc.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                sc.progressDialog.show();

                // start the async query
                handler.startQuery(ADN_QUERY_TOKEN, sc, Uri.parse("content://icc/adn"),
                        new String[]{ADN_PHONE_NUMBER_COLUMN_NAME}, null, null, null);

                // The new query is started before the older handler is cancelled. Its mCanceled
                // flag then stops the older result from touching the UI, so only the latest lookup
                // is shown.
                if (sPreviousAdnQueryHandler != null) {
                    // It is harmless to call cancel() even after the handler's gone.
                    sPreviousAdnQueryHandler.cancel();
                }
                // The last started handler is remembered so cleanup() or the next lookup can
                // cancel it.
                sPreviousAdnQueryHandler = handler;
                return true;
            } catch (NumberFormatException ex) {
                // Ignore
            }
        }
        return false;
    }

    private static QueryHandler sPreviousAdnQueryHandler;

    private static class QueryHandler extends AsyncQueryHandler {
        private boolean mCanceled;

        public QueryHandler(ContentResolver cr) {
            super(cr);
        }

        /**
         * Override basic onQueryComplete to fill in the textview once
         * we've found the adn entry.
         */
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor c) {
            try {
            // This query has finished, so it no longer needs cancelling; a newer handler stays.
            if (sPreviousAdnQueryHandler == this) {
                sPreviousAdnQueryHandler = null;
            }
            // A cancelled handler leaves the dialog and text field untouched.
            if (mCanceled) {
                return;
            }

            // The cookie is always the SimContactQueryCookie passed to startQuery in
            // handleAdnEntry.
            SimContactQueryCookie sc = (SimContactQueryCookie) cookie;

            // close the progress dialog
            sc.progressDialog.dismiss();

            // get the EditText to update or see if the request was cancelled.
            EditText v = sc.getTextField();

            // if the textview is valid, and the cursor is valid and positionable on the
            // Nth number, then we update the text field and display a toast indicating the
            // caller name.
            if ((c != null) && (v != null) && (c.moveToPosition(sc.contactNum))) {
                String name = c.getString(c.getColumnIndexOrThrow(ADN_NAME_COLUMN_NAME));
                // The number is inserted at position 0, ahead of any text already in the field.
                String number = c.getString(c.getColumnIndexOrThrow(ADN_PHONE_NUMBER_COLUMN_NAME));

                // fill the text in.
                v.getText().replace(0, 0, number);

                // display the name as a toast
                Context context = sc.progressDialog.getContext();
                String msg = context.getString(R.string.menu_callNumber, name);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }else {
                // tell the user why the query could not be completed.
                String nameText;
                Context context = sc.progressDialog.getContext();
                // An absent cursor or an empty SIM gets the no-contact message. Otherwise an index
                // outside 0..count-1 is reported 1-based with the valid range 1..count: "5#" on a
                // SIM with 3 entries gives 5, 1, 3.
                if (c == null || c.getCount() == 0) {
                    nameText = context.getString(R.string.sim_no_contact);
                } else if (c != null && (sc.contactNum >= c.getCount() || sc.contactNum < 0)) {
                    nameText = context.getString(R.string.sim_indexed_contact_not_exist,
                            sc.contactNum + 1, 1, c.getCount());
                } else {
                    nameText = context.getString(R.string.sim_contact_search_error);
                }
                Toast.makeText(context, nameText, Toast.LENGTH_LONG).show();
            }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        /**
         * The flag is set before cancelOperation, so a result that arrives after cancelling failed
         * is still dropped.
         */
        public void cancel() {
            mCanceled = true;
            // Ask AsyncQueryHandler to cancel the whole request. This will fails when the
            // query already started.
            cancelOperation(ADN_QUERY_TOKEN);
        }
    }

    /**
     * Cookie object that contains everything we need to communicate to the
     * handler's onQueryComplete function: the progress dialog, the text field
     * to update and the index of the requested SIM contact.
     */
    private static class SimContactQueryCookie implements DialogInterface.OnCancelListener {
        /**
         * These fields are public because the handler reads them directly in onQueryComplete.
         */
        public ProgressDialog progressDialog;
        public int contactNum;

        // Used to identify the query request.
        private int mToken;
        private QueryHandler mHandler;

        // The text field we're going to update
        private EditText textField;

        /**
         * number is the 0-based cursor position, one less than the typed index.
         */
        public SimContactQueryCookie(int number, QueryHandler handler, int token) {
            contactNum = number;
            mHandler = handler;
            mToken = token;
        }

        /**
         * Synchronized getter for the EditText.
         */
        public synchronized EditText getTextField() {
            return textField;
        }

        /**
         * Synchronized setter for the EditText.
         */
        public synchronized void setTextField(EditText text) {
            textField = text;
        }

        /**
         * Cancel the ADN query by stopping the operation and signaling
         * the cookie that a cancel request is made.
         */
        @Override
        public synchronized void onCancel(DialogInterface dialog) {
            // close the progress dialog
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // setting the textfield to null ensures that the UI does NOT get
            // updated.
            textField = null;

            // Cancel the operation if possible.
            mHandler.cancelOperation(mToken);
        }
    }

    /**
     * Handles IMEI display.
     */
    private static boolean handleIMEIDisplay(Context context, String input, boolean useSystemWindow) {
        // Only the exact string "*#06#" matches, after separators have been stripped.
        if (MMI_IMEI_DISPLAY.equals(input)) {
            showDeviceIdPanel(context);
            return true;
        }
        return false;
    }

    private static String getInvalidLabel(Context context, int type) {
        return context.getResources().getString(R.string.imei_invalid);
    }

    private static void showDeviceIdPanel(Context context) {
        int type = getPhoneType(context);
        int label = getDeviceIdLabel(type);
        // A non-positive label means there is no title resource, and no panel is shown.
        if (label <= 0) {
            return;
        }
        // With multi-SIM, the IDs for slots 0 and 1 are listed. Otherwise only slot 0 is shown as
        // the message. An empty or null ID is replaced by the invalid-IMEI text.
        if (isMultiSimSupported()) {
            final String[] labels = new String[2];
            labels[0] = getDeviceId(context, 0);
            if (TextUtils.isEmpty(labels[0])) {
                labels[0] = getInvalidLabel(context, type);
            }
            labels[1] = getDeviceId(context, 1);
            if (TextUtils.isEmpty(labels[1])) {
                labels[1] = getInvalidLabel(context, type);
            }
            new AlertDialog.Builder(context)
                    .setTitle(label)
                    .setItems(labels, null)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show();
        } else {
            String deviceId = getDeviceId(context, 0);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getInvalidLabel(context, type);
            }
            new AlertDialog.Builder(context)
                    .setTitle(label)
                    .setMessage(deviceId)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Works through reflection on miui.telephony classes. Any failure, including missing classes,
     * returns true, so ADN handling stays enabled. A null manager gives false.
     */
    private static boolean isSupportAdn(Context context) {
        try {
            Class<?> telephonyManagerClass = Class.forName("miui.telephony.TelephonyManager");
            Class<?> telephonyManagerFactoryClass = Class.forName("miui.telephony.TelephonyManagerFactory");
            Class<?> telephonyCapabilitiesClass = Class.forName("com.android.internal.telephony.TelephonyCapabilities");

            Method fromMethod = telephonyManagerFactoryClass.getDeclaredMethod("from", new Class<?>[]{Context.class});
            Object telephonyManager = fromMethod.invoke(null, new Object[]{context});

            Method getCurrentPhoneTypeMethod = telephonyManagerClass.getDeclaredMethod("getCurrentPhoneType");
            int phoneType = (int) getCurrentPhoneTypeMethod.invoke(telephonyManager);

            Method supportsAdnMethod = telephonyCapabilitiesClass.getDeclaredMethod("supportsAdn", new Class<?>[]{int.class});
            return telephonyManager != null && (boolean) supportsAdnMethod.invoke(null, new Object[]{phoneType});
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns true when a positive label exists, and also when the lookup throws.
     */
    public static boolean checkSupport(Context context) {
        try {
            int type = getPhoneType(context);
            int label = getDeviceIdLabel(type);
            return label > 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns false if the reflective call fails, which selects the single-slot panel.
     */
    private static boolean isMultiSimSupported() {
        try {
            Class<?> telephonyManagerClass = Class.forName("miui.telephony.TelephonyManager");
            Method getDefault = telephonyManagerClass.getDeclaredMethod("getDefault");
            Object obj = getDefault.invoke(null);
            Method m = telephonyManagerClass.getDeclaredMethod("isMultiSimEnabled");
            return (boolean) m.invoke(obj);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null on any reflective failure, and callers replace null with the invalid-IMEI
     * label.
     */
    private static String getDeviceId(Context context, int slot) {
        try {
            Class<?> telephonyManagerClass = Class.forName("miui.telephony.TelephonyManager");
            Method getDefault = telephonyManagerClass.getDeclaredMethod("getDefault");
            Object obj = getDefault.invoke(null);
            Method m = telephonyManagerClass.getDeclaredMethod("getDeviceIdForSlot", new Class[]{int.class});
            return (String) m.invoke(obj, slot);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Falls back to 0 when the reflective call fails or returns null.
     */
    private static int getPhoneType(Context context) {
        int phoneType = 0;
        try {
            Class<?> telephonyManagerClass = Class.forName("miui.telephony.TelephonyManager");
            Method getDefault = telephonyManagerClass.getDeclaredMethod("getDefault");
            Object obj = getDefault.invoke(null);
            Method getPhoneType = telephonyManagerClass.getDeclaredMethod("getPhoneType");
            Integer type = (Integer) getPhoneType.invoke(obj);
            phoneType = type == null ? phoneType : type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneType;
    }

    private static int getDeviceIdLabel(int type) {
        return R.string.imei;
    }

}
