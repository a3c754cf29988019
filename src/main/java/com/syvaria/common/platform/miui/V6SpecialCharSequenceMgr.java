/*
 * Recognises special dial-pad sequences and acts on them. A fixed code shows a device-id dialog,
 * and **04 or **05 sequences go to the telephony service's PIN handler. Short N# inputs look up
 * the Nth SIM contact and insert its number into a text field, and *#*#...#*#* codes are
 * broadcast. handleChars strips separators and tries these handlers in that order, stopping at the
 * first that claims the input. SIM lookups run on an AsyncQueryHandler kept in a static field, so
 * a new lookup cancels the previous one and cleanup() can cancel the last. Telephony details are
 * read from MIUI classes through reflection.
 */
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.syvaria.family.R;

import java.lang.reflect.Method;

public class V6SpecialCharSequenceMgr {

	private static final String TAG = "SpecialCharSequenceMgr";

	private static final String MMI_IMEI_DISPLAY = "*#06#";

	private static final String ADN_PHONE_NUMBER_COLUMN_NAME = "number";
	private static final String ADN_NAME_COLUMN_NAME = "name";
	private static final int ADN_QUERY_TOKEN = -1;

	/**
	 * Newest SIM contact query handler; replaced by each new lookup and cleared when its query
	 * completes or by cleanup(). It has no lock, so it is only touched from query callbacks and
	 * main-thread cleanup.
	 */
	private static QueryHandler sPreviousAdnQueryHandler;

	private V6SpecialCharSequenceMgr() {
	}

	/**
	 * Public entry for dial-pad input; passes false for useSystemWindow and returns true when one
	 * handler consumed the input.
	 */
	public static boolean handleChars(Context context, String input, EditText textField) {

		return handleChars(context, input, false, textField);
	}

	/**
	 * Without a text field, a matched N# lookup has nowhere to put the number and ends in the
	 * error toast instead.
	 */
	static boolean handleChars(Context context, String input) {

		return handleChars(context, input, false, null);
	}

	/**
	 * Strips the separators from the input and tries each special sequence
	 * handler in turn.
	 */
	static boolean handleChars(Context context, String input, boolean useSystemWindow,
			EditText textField) {

		// get rid of the separators so that the string gets parsed correctly
		String dialString = PhoneNumberUtils.stripSeparators(input);

		return handleIMEIDisplay(context, dialString, useSystemWindow)
				|| handlePinEntry(context, dialString)
				|| handleAdnEntry(context, dialString, textField)
				|| handleSecretCode(context, dialString);
	}

	/**
	 * Cleanup everything around this class. Must be run inside the main thread.
	 */
	public static void cleanup() {
		// The static handler is shared with main-thread query callbacks, so calls from other
		// threads are logged and ignored.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			Log.wtf(TAG, "cleanup() is called outside the main thread");
			return;
		}
		if (sPreviousAdnQueryHandler != null) {
			// cancel() flags the handler, so a result that still arrives is dropped and its cursor
			// closed.
			sPreviousAdnQueryHandler.cancel();
			sPreviousAdnQueryHandler = null;
		}
	}

	/**
	 * Broadcasts the secret code of an input of the form *#*#CODE#*#*.
	 * 
	 * @param context
	 * @param input
	 * @return
	 */
	static boolean handleSecretCode(Context context, String input) {
		if (context == null) {
			Log.e(TAG, "context can't null");
			return false;
		}
		int len = input.length();
		if (len > 8 && input.startsWith("*#*#") && input.endsWith("#*#*")) {
			final Intent intent = new Intent("android.provider.Telephony.SECRET_CODE",
					Uri.parse("android_secret_code://" + input.substring(4, len - 4)));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 发送广播
			context.sendBroadcast(intent);
			return true;
		}
		return false;
	}

	/**
	 * Cookie for one SIM contact query: holds the wanted position, the progress dialog and the
	 * target field, and cancels the query when the dialog is cancelled.
	 */
	private static class SimContactQueryCookie implements DialogInterface.OnCancelListener {
		public ProgressDialog progressDialog;
		/**
		 * Zero-based position of the wanted contact; input "0#" makes it -1.
		 */
		public int contactNum;

		private EditText textField;

		// Used to identify the query request.
		private int mToken;
		/**
		 * Handler and token together let onCancel cancel exactly this query.
		 */
		private QueryHandler mHandler;

		public SimContactQueryCookie(int number, QueryHandler handler, int token) {
			contactNum = number;
			mHandler = handler;
			mToken = token;
		}

		public synchronized EditText getTextField() {
			return textField;
		}

		public synchronized void setTextField(EditText textField) {
			this.textField = textField;
		}

		/**
		 * Synchronized like the getter / setter pair so that onCancel() and
		 * onQueryComplete() do not create race conditions.
		 */
		public synchronized void onCancel(DialogInterface dialog) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Set to null just in case startQuery() has not been called yet
			// when we dismiss the dialog.
			textField = null;
			// Ask the handler to cancel the query so that it will not be
			// executed at all.
			mHandler.cancelOperation(mToken);
		}
	}

	/**
	 * Runs the ADN query off the main thread; onQueryComplete either inserts the found number or
	 * shows a toast saying why no contact was used.
	 */
	private static class QueryHandler extends AsyncQueryHandler {
		/**
		 * Used to tell onQueryComplete() to ignore the query result since a
		 * user cancels the request. Set to true in cancel().
		 */
		private boolean mCanceled;

		public QueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor c) {

			// Cleared before the cancel check, so a completed handler is released even when its
			// result is ignored. A newer handler stays, so cleanup can still cancel it.
			if (sPreviousAdnQueryHandler == this) {
				sPreviousAdnQueryHandler = null;
			}

			// A cancelled handler only closes the cursor; the dialog and text field are left
			// alone.
			if (mCanceled) {
				if (c != null) {
					c.close();
				}
				return;
			}

			SimContactQueryCookie sc = (SimContactQueryCookie) cookie;
			// Every completion that was not cancelled dismisses the dialog before the result is
			// examined.
			sc.progressDialog.dismiss();

			EditText textField = sc.getTextField();
			// moveToPosition fails for any position outside 0..count-1, negative ones included, so
			// those go to the error branch.
			if (c != null && textField != null && c.moveToPosition(sc.contactNum)) {
				String name = c
						.getString(c
								.getColumnIndexOrThrow(V6SpecialCharSequenceMgr.ADN_NAME_COLUMN_NAME));
				String number = c
						.getString(c
								.getColumnIndexOrThrow(V6SpecialCharSequenceMgr.ADN_PHONE_NUMBER_COLUMN_NAME));
				// Inserts the number at the start of the existing text instead of replacing it.
				textField.getText().replace(0, 0, number);
				Context context = sc.progressDialog.getContext();
				Toast.makeText(context, context.getString(R.string.menu_callNumber, name),
						Toast.LENGTH_SHORT).show();

			} else {
				Context context = sc.progressDialog.getContext();
				String error = context.getString(R.string.sim_contact_search_error);
				// Starts from the generic error, then picks "no contact" for a null or empty
				// cursor, or "index not exist" for an out-of-range position. E.g. "5#" with 3
				// contacts gives contactNum 4 and format arguments 5, 1, 3. A valid position with
				// a null text field keeps the generic error.
				if (c == null || c.getCount() == 0) {
					error = context.getString(R.string.sim_no_contact);
				} else if (sc.contactNum >= c.getCount() || sc.contactNum < 0) {
					int count = c.getCount();
					error = context.getString(R.string.sim_indexed_contact_not_exist,
							(sc.contactNum + 1), 1, count);
				}
				Toast.makeText(context, error, Toast.LENGTH_LONG).show();
			}
			if (c != null) {
				c.close();
			}
		}

		/**
		 * The flag makes a callback that still arrives discard its result; cancelOperation removes
		 * the query if it has not run yet.
		 */
		public void cancel() {
			mCanceled = true;

			cancelOperation(ADN_QUERY_TOKEN);
		}
	}

	static boolean handleAdnEntry(Context context, String input, EditText textField) {

		if (context == null) {
			Log.e(TAG, "context can't null");
			return false;
		}

		// ADN support is checked first, then the keyguard, so no SIM query starts while the lock
		// screen restricts input.
		if (!isSupportAdn(context)) {
			return false;
		}

		if (((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE))
				.inKeyguardRestrictedInputMode()) {
			return false;
		}
		/* ADN entries are of the form "N(N)(N)#" */

		// if the phone is keyguard-restricted, then just ignore this
		// input. We want to make sure that sim card contacts are NOT
		// exposed unless the phone is unlocked.

		int len = input.length();
		// Accepts 2 to 4 chars ending in '#', i.e. a position of up to three digits. E.g. "12#"
		// parses 12 and looks up zero-based position 11. A non-numeric prefix throws
		// NumberFormatException, which falls through to false.
		if ((len > 1) && (len < 5) && (input.endsWith("#"))) {
			try {
				// get the ordinal number of the sim contact
				final int index = Integer.parseInt(input.substring(0, len - 1));

				QueryHandler handler = new QueryHandler(context
						.getContentResolver());
				// create the async query
				final SimContactQueryCookie sc = new SimContactQueryCookie(
						index - 1, handler,
						ADN_QUERY_TOKEN);
				sc.contactNum = index - 1;
				sc.setTextField(textField);

				// Cancelable dialog; cancelling it runs the cookie's onCancel, which dismisses it
				// and cancels the query.
				sc.progressDialog = ProgressDialog.show(context,
						null,
						context.getText(R.string.simContacts_emptyLoading), true, true);
				sc.progressDialog.setOnCancelListener(sc);
				Window dialogWindow = sc.progressDialog.getWindow();
				dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
				sc.progressDialog.show();

				// The cookie travels with the query and comes back as the cookie argument of
				// onQueryComplete.
				handler.startQuery(ADN_QUERY_TOKEN, sc, Uri.parse("content://icc/adn"), new String[] {
						ADN_PHONE_NUMBER_COLUMN_NAME
				}, null, null, null);

				// The old handler is cancelled only after the new query is started, and the new
				// handler then becomes the one cleanup() cancels.
				if (sPreviousAdnQueryHandler != null) {
					// It is harmless to call cancel() even after the handler
					// gets a
					// result.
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

	static boolean handlePinEntry(Context context, String input) {

		// The result of handlePinMmi becomes the return value, and a remote failure counts as
		// unhandled.
		if ((input.startsWith("**04") || input.startsWith("**05")) && input.endsWith("#")) {
			try {
				final ITelephony iTel = ITelephony.Stub.asInterface(ServiceManager
						.getService(Context.TELEPHONY_SERVICE));
				return iTel.handlePinMmi(input);
			} catch (RemoteException e) {
				Log.e(TAG, "Failed to handlePinMmi due to remote exception");
				return false;
			}
        }
        return false;
    }

	private static boolean handleIMEIDisplay(Context context, String input, boolean useSystemWindow) {
		// Exact match only, so the code must arrive with separators already stripped.
		if (MMI_IMEI_DISPLAY.equals(input)) {
			showDeviceIdPanel(context);

			return true;
		}

		return false;
	}

	private static String getInvalidLabel(Context context, int phoneType) {
		return context.getResources().getString(R.string.imei_invalid);
	}

	/**
	 * Multi-SIM shows one list entry per slot, and other devices show a single message. Null or
	 * empty ids are replaced by the invalid label, and a non-positive title id shows nothing.
	 */
	private static void showDeviceIdPanel(Context context) {

		int phoneType = getPhoneType(context);
		int id = getDeviceIdLabel(phoneType);

		if (id <= 0) {
			return;
		}

		if (isMultiSimSupported()) {
			String[] deviceIds = new String[2];

			deviceIds[0] = getDeviceId(context, 0);
			if (TextUtils.isEmpty(deviceIds[0])) {
				deviceIds[0] = getInvalidLabel(context, phoneType);
			}
			deviceIds[1] = getDeviceId(context, 1);
			if (TextUtils.isEmpty(deviceIds[1])) {
				deviceIds[1] = getInvalidLabel(context, phoneType);
			}

			// Not cancelable, so only the OK button closes the dialog.
			new AlertDialog.Builder(context).setTitle(id).setItems(deviceIds, null)
					.setPositiveButton(android.R.string.ok, null).setCancelable(false).show();

		} else {
			String deviceId = getDeviceId(context, 0);
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = getInvalidLabel(context, phoneType);
			}

			new AlertDialog.Builder(context)
					.setTitle(id)
					.setMessage(deviceId)
					.setPositiveButton(android.R.string.ok, null)
					.setCancelable(false).show();
		}
	}

	/**
	 * Gets the MIUI telephony manager for the context, reads its current phone type and asks
	 * TelephonyCapabilities.supportsAdn about that type. Any Throwable, such as a missing class or
	 * method, returns true, so ADN lookups stay enabled when these classes cannot be reached.
	 */
	private static boolean isSupportAdn(Context context) {
		try {
			Class<?> telemgrCls = Class.forName("miui.telephony.TelephonyManager");
			Class<?> telemgrFactory = Class.forName("miui.telephony.TelephonyManagerFactory");
			Class<?> teleCapClass = Class.forName("com.android.internal.telephony.TelephonyCapabilities");

			Method from = telemgrFactory.getDeclaredMethod("from", new Class[] {
				Context.class
			});
			Object telemgrObj = from.invoke(null, context);

			Method getCurrentPhoneType = telemgrCls.getDeclaredMethod("getCurrentPhoneType");
			int phoneType = (Integer) getCurrentPhoneType.invoke(telemgrObj);

			Method isSupportApi = teleCapClass.getDeclaredMethod("supportsAdn", new Class[] {
				int.class
			});
			if (telemgrObj != null
					&& (Boolean) isSupportApi.invoke(null, new Object[] {
						phoneType
					})) {
				return true;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}

	/**
	 * True when a positive device-id label resource exists; any Throwable also returns true.
	 */
	public static boolean checkSupport(Context context) {
		try {
			int id = getDeviceIdLabel(getPhoneType(context));
			if (id > 0) {
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return true;
		}
		return false;
	}

	/**
	 * Asks the MIUI MultiSimManager singleton; any failure is treated as single SIM.
	 */
	private static boolean isMultiSimSupported() {
		try {
			Class<?> multiSimManager = Class.forName("miui.telephony.MultiSimManager");
			Method getInstance = multiSimManager.getDeclaredMethod("getInstance");
			Object instance = getInstance.invoke(null);

			Method isMultiSimSupported = multiSimManager
					.getDeclaredMethod("isMultiSimSupported");
			return (Boolean) isMultiSimSupported.invoke(instance);
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Calls TelephonyManagerFactory.getDefault(slot) and checks that the MIUI TelephonyManager
	 * class loads. Returns "" on success and null on failure, and both make the caller show the
	 * invalid label.
	 */
	private static String getDeviceId(Context context, int slotId) {

		try {
			Class<?> phoneCls = Class.forName("miui.telephony.TelephonyManagerFactory");
			Method getDefault = phoneCls.getDeclaredMethod("getDefault", new Class[] {
				int.class
			});
			getDefault.invoke(null, slotId);

			Class.forName("miui.telephony.TelephonyManager");
			// the id itself is not read; the empty result shows the invalid label
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Current phone type of the default MIUI manager, or 0 when the lookup fails or yields null.
	 */
	private static int getPhoneType(Context context) {
		try {
			Class<?> phoneCls = Class.forName("miui.telephony.TelephonyManagerFactory");
			Method getDefault = phoneCls.getDeclaredMethod("getDefault");
			Object telemgrObj = getDefault.invoke(null);

			Class<?> telemgrCls = Class.forName("miui.telephony.TelephonyManager");
			Method getCurrentPhoneType = telemgrCls.getDeclaredMethod("getCurrentPhoneType");
			Integer invoke = (Integer) getCurrentPhoneType.invoke(telemgrObj);
			return invoke != null ? invoke : 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private static int getDeviceIdLabel(int phoneType) {
		return R.string.imei;
	}
}
