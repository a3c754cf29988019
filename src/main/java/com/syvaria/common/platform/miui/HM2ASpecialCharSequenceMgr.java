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
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.family.R;

import java.lang.reflect.Method;

/**
 * Helper class to listen for some magic character sequences that are handled
 * specially by the dialer.
 */
public class HM2ASpecialCharSequenceMgr {
    private static final String TAG = "SpecialCharSequenceMgr";

    private static final String MMI_IMEI_DISPLAY = "*#06#";

    private static final String ADN_PHONE_NUMBER_COLUMN_NAME = "number";
    private static final String ADN_NAME_COLUMN_NAME = "name";
    /**
     * Token shared by every ADN query. Both QueryHandler.cancel and the cookie's onCancel cancel
     * by this token.
     */
    private static final int ADN_QUERY_TOKEN = -1;

    /**
     * Remembers the previous {@link QueryHandler} and cancel the operation
     * when needed.
     */
    private static QueryHandler sPreviousAdnQueryHandler;

    /** This class is never instantiated. */
    private HM2ASpecialCharSequenceMgr() {
    }

    /**
     * Check to see if the input {@code numericChars} corresponds to a
     * "special" sequence. If yes, perform the special action, and return true.
     * If no, return false.
     *
     * @param context
     * Context.
     * @param numericChars
     * A non stripped numeric string containing the user input.
     * @param editText
     * The field that receives a looked-up SIM contact number.
     * @return If the string contents is a sequence handled by this manager
     *         return true otherwise false.
     */
    public static boolean handleChars(Context context, String numericChars,
            EditText editText) {
        return handleChars(context, numericChars, false, editText);
    }

    static boolean handleChars(Context context, String input) {
        return handleChars(context, input, false, null);
    }

    /**
     * Separators are stripped first, then the handlers run in this order. The first handler that
     * accepts the input ends the chain, so later handlers never see it.
     */
    static boolean handleChars(Context context, String input, boolean useSystemWindow,
            EditText editText) {
        // Strip separators from user's input
        String prepossessedInput = PhoneNumberUtils.stripSeparators(input);

        return handleIMEIDisplay(context, prepossessedInput, useSystemWindow)
                || handlePinEntry(context, prepossessedInput)
                || handleAdnEntry(context, prepossessedInput, editText)
                || handleSecretCode(context, prepossessedInput);
    }

    /**
     * Cleanup everything around this class. Must be run inside the main thread.
     */
    public static void cleanup() {
        // sPreviousAdnQueryHandler is read and written without locking, so this must run on the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.wtf(TAG, "cleanup() is called outside the main thread");
            return;
        }

        if (sPreviousAdnQueryHandler != null) {
            sPreviousAdnQueryHandler.cancel();
            sPreviousAdnQueryHandler = null;
        }
    }

    static boolean handleSecretCode(Context context, String input) {
        // Secret codes are in the form *#*#<code>#*#*
        int len = input.length();
        // len > 8 requires at least one code character between the two four-character markers. For
        // example, "*#*#4636#*#*" broadcasts with host "4636".
        if (len > 8 && input.startsWith("*#*#") && input.endsWith("#*#*")) {
            final Intent intent = new Intent("android.provider.Telephony.SECRET_CODE",
                    Uri.parse("android_secret_code://" + input.substring(4, len - 4)));
            context.sendBroadcast(intent);
            return true;
        }

        return false;
    }

    static boolean handleAdnEntry(Context context, String input, EditText editText) {
        /* ADN entries are of the form "N(N)(N)#" */
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // ADN shortcuts apply only when the current radio supports ADN. A missing TelephonyManager
        // or a failed reflective check leaves the input unhandled.
        if (telephonyManager == null
                || !supportsAdn(telephonyManager.getCurrentPhoneType())) {
            return false;
        }

        // if the phone is keyguard-restricted, then just ignore this
        // input.
        KeyguardManager keyguardManager =
                (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // While input is restricted by the keyguard the entry is unhandled, so the next handler in
        // the chain may still claim it.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            return false;
        }

        int len = input.length();
        // Accepts 1 to 3 digits followed by '#'. For example, "12#" asks for cursor position 11,
        // and "0#" gives position -1, which is reported as out of range. A non-numeric prefix
        // throws NumberFormatException and falls through as unhandled.
        if ((len > 1) && (len < 5) && (input.endsWith("#"))) {
            try {
                // get the ordinal number of the sim contact
                final int index = Integer.parseInt(input.substring(0, len-1));
                QueryHandler handler = new QueryHandler(context.getContentResolver());
                // Always queries the plain "adn" URI, whichever slot is active.
                Uri uri = Uri.parse("content://icc/adn");
                SimContactQueryCookie sc = new SimContactQueryCookie(index - 1, handler,
                        ADN_QUERY_TOKEN);
                sc.setTextField(editText);

                // The dialog is cancelable. Cancelling it calls the cookie's onCancel, which stops
                // the query.
                sc.progressDialog = ProgressDialog.show(
                        context,
                        null,
                        context.getText(R.string.simContacts_emptyLoading),
                        true,
                        true);
                sc.progressDialog.setOnCancelListener(sc);
                sc.progressDialog.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                sc.progressDialog.show();
                handler.startQuery(ADN_QUERY_TOKEN,
                        sc,
                        uri,
                        new String[]{ADN_PHONE_NUMBER_COLUMN_NAME},
                        null,
                        null,
                        null);

                // Only the newest query stays tracked. The previous one is cancelled after the new
                // one has started.
                if (sPreviousAdnQueryHandler != null) {
                    // It is harmless to call cancel() even after the handler's gone.
                    sPreviousAdnQueryHandler.cancel();
                }
                sPreviousAdnQueryHandler = handler;

                return true;
            } catch (NumberFormatException ex) {
                // Ignore
            }
        }
        return false;
    }

    /**
     * Error is caught as well as Exception, so a linkage failure also gives false.
     */
    static boolean supportsAdn(int phoneType) {
        try {
            Class<?> clazz = Class.forName("com.android.internal.telephony.TelephonyCapabilities");
            Method method = clazz.getMethod("supportsAdn", new Class[]{
                    int.class
            });
            return (Boolean) method.invoke(null, new Object[]{
                    phoneType
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error er) {
            er.printStackTrace();
        }
        return false;
    }

    static boolean handlePinEntry(Context context, String input) {
        // PIN/PUK change codes of the form "**04...#" or "**05...#" are passed to the phone
        // service, whose result says whether it consumed the code.
        if ((input.startsWith("**04") || input.startsWith("**05")) && input.endsWith("#")) {
            try {
                return ITelephony.Stub.asInterface(ServiceManager.getService("phone"))
                        .handlePinMmi(input);
            } catch (RemoteException e) {
                Log.e(TAG, "Failed to handlePinMmi due to remote exception");
                return false;
            }
        }
        return false;
    }

    static boolean handleIMEIDisplay(Context context, String input, boolean useSystemWindow) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // "*#06#" shows the IMEI panel on GSM and the MEID panel on CDMA. Other radio types leave
        // it unhandled.
        if (telephonyManager != null && input.equals(MMI_IMEI_DISPLAY)) {
            int currentPhoneType = telephonyManager.getCurrentPhoneType();
            if (currentPhoneType == TelephonyManager.PHONE_TYPE_GSM) {
                showIMEIPanel(context, useSystemWindow, telephonyManager);
                return true;
            } else if (currentPhoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                showMEIDPanel(context, useSystemWindow, telephonyManager);
                return true;
            }
        }
        return false;
    }

    private static void showIMEIPanel(Context context, boolean useSystemWindow,
            TelephonyManager telephonyManager) {
        String title = context.getString(R.string.imei);
        String message = "";
        // MSim check and show an entry for both SIM cards.
        if (Plaforms.getPlaformManager().isMSim()) {
            String mImei[] = new String[]{"", ""};
            getDeviceId(1);

            // If reading IMEI fails, show "IMEI unavailable" prompt
            for (int i = 0; i < 2; i++) {
                // Each empty entry is shown as the imei_invalid text, so the dialog always lists
                // two lines.
                if (TextUtils.isEmpty(mImei[i])) {
                    mImei[i] = context.getResources().getString(R.string.imei_invalid);
                }
            }

            // Show IMEI0&1 in two lines
            new AlertDialog.Builder(context).setTitle(title).setItems(mImei, null)
                    .setPositiveButton(android.R.string.ok, null).setCancelable(false).show();
        } else {// Normal Phone
            final String imei = message;
            if (TextUtils.isEmpty(imei)) {
                message = context.getResources().getString(R.string.imei_invalid);
            }

            // Show IMEI0
            new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).setCancelable(false).show();
        }
    }

    private static String getDeviceId(int index) {
        try {
            Class<?> telephonyManagerClazz = Class.forName("android.telephony.MSimTelephonyManager");
            Method getMethod = telephonyManagerClazz.getMethod("getDefault", new Class[] {});
            getMethod.invoke(null, new Object[] {});
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (Error er) {
            er.printStackTrace();
            return null;
        }
    }

    private static void showMEIDPanel(Context context, boolean useSystemWindow,
            TelephonyManager telephonyManager) {
        String title = context.getString(R.string.meid);
        String message = "";

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(false)
                .show();
    }

    //Query Sim contact by init sim type
    private static class SimContactQueryCookie implements DialogInterface.OnCancelListener {
        public ProgressDialog progressDialog;
        /**
         * Zero-based cursor position, one less than the number the user typed.
         */
        public int contactNum;

        // Used to identify the query request.
        private int mToken;
        private QueryHandler mHandler;
        private EditText textField;

        public SimContactQueryCookie(int number, QueryHandler handler, int token) {
            contactNum = number;
            mHandler = handler;
            mToken = token;
        }

        /**
         * Access is synchronized with onCancel, which clears the field.
         */
        public synchronized EditText getTextField() {
            return textField;
        }

        public synchronized void setTextField(EditText target) {
            textField = target;
        }

        // Click the "Stop" button
        @Override
        public synchronized void onCancel(DialogInterface dialog) {
            if (progressDialog != null) progressDialog.dismiss();
            // With the field cleared, a result that arrives late is not written into it.
            textField = null;
            //Cancel current query,after that ,other cookie can not be notice of onQueryComplete
            mHandler.cancelOperation(mToken);
        }
    }

    /*Query sim card fail and  put up a Toast */
    private static class QueryHandler extends AsyncQueryHandler {
        /**
         * Set by cancel(). Once set, results are dropped even when cancelOperation came too late
         * to stop the query.
         */
        private boolean mCanceled;

        public QueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor c) {
            // Cleared first, so the next entry does not try to cancel a query that has already
            // finished. A newer handler stays, so cleanup can still cancel it.
            if (sPreviousAdnQueryHandler == this) {
                sPreviousAdnQueryHandler = null;
            }
            if (this.mCanceled) {
                if (c != null) {
                    c.close();
                }
                return;
            }

            SimContactQueryCookie sc = (SimContactQueryCookie) cookie;

            // Always try to dismiss the dialog because activity may
            // be moved to background after dialog is shown.
            sc.progressDialog.dismiss();

            // In case Activity is destroyed during query.
            EditText textField = sc.getTextField();

            // The number is written only when the field still exists and the position lies inside
            // the cursor. It is inserted before any existing text.
            if (c != null && textField != null && c.moveToPosition(sc.contactNum)) {
                String name = c.getString(c.getColumnIndexOrThrow(ADN_NAME_COLUMN_NAME));
                String number = c.getString(c.getColumnIndexOrThrow(
                            ADN_PHONE_NUMBER_COLUMN_NAME));
                textField.getText().replace(0, 0, number);
                Context context = sc.progressDialog.getContext();
                Toast.makeText(context, context.getString(R.string.menu_callNumber, name),
                        Toast.LENGTH_SHORT).show();
            } else {
                // check if the query has a problem and provide useful feedback.
                Context context = sc.progressDialog.getContext();
                String toastMessage = context.getString(R.string.sim_contact_search_error);
                // For example, "5#" against 3 contacts reports entry 5 with the valid range 1 to
                // 3.
                if (c == null || c.getCount() == 0) {
                    // The cursor is null or empty.
                    toastMessage = context.getString(R.string.sim_no_contact);
                } else if (sc.contactNum >= c.getCount() || sc.contactNum < 0) {
                    // The request is out of bounds.
                    toastMessage = context.getString(R.string.sim_indexed_contact_not_exist,
                            sc.contactNum + 1,
                            1,
                            c.getCount());
                }
                Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
            }
            if (c != null) {
                c.close();
            }
       }

        public void cancel() {
            mCanceled = true;
            // Ask AsyncQueryHandler to cancel the whole request. This will fail when the query is
            // already started.
            cancelOperation(ADN_QUERY_TOKEN);
        }

    }
}
