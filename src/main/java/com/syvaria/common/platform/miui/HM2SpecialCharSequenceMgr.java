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
 * Helper class to listen for some magic character sequences that are handled by
 * the dialer.
 */
public class HM2SpecialCharSequenceMgr {
	/**
	 * The log tag does not match the class name.
	 */
	private static final String TAG = "SpecialCharSequenceMgr";

	private static final String MMI_IMEI_DISPLAY = "*#06#";
	private static final String ADN_PHONE_NUMBER_COLUMN_NAME = "number";
	private static final String ADN_NAME_COLUMN_NAME = "name";
	private static final int ADN_QUERY_TOKEN = -1;

	/**
	 * Remembers the previous {@link QueryHandler} so its operation can be
	 * cancelled when a new ADN query starts or on {@link #cleanup()}.
	 * 
	 * QueryHandler may call {@link ProgressDialog#dismiss()} when the screen
	 * is already gone, which will cause the app crash.
	 */
	private static QueryHandler sPreviousAdnQueryHandler;

	private HM2SpecialCharSequenceMgr() {
		// Private constructor, can not be instantiated
	}

	public static boolean handleChars(Context context, String input, EditText textField) {
		return handleChars(context, input, false, textField);
	}

	static boolean handleChars(Context context, String input) {
		return handleChars(context, input, false, null);
	}

	/*
	 * Strips separator characters from the input and tries each of the known
	 * character sequence handlers in turn.
	 * 
	 * Returns true if it handled the input.
	 */
	static boolean handleChars(Context context, String input,
			boolean useSystemWindow, EditText textField) {

		// Char sequences don't have formatting characters
		String number = PhoneNumberUtils.stripSeparators(input);
		// The handlers run in this order and stop at the first one that accepts the input. IMEI
		// display is tried first, and the secret-code broadcast only when the three before it
		// decline. Each handler sees the input with separators already stripped.
		return (handleIMEIDisplay(context, number, useSystemWindow)
				|| handlePinEntry(context, number)
				|| handleAdnEntry(context, number, textField)
				|| handleSecretCode(context, number));
	}

	/**
	 * Cleanup everything around this class. Must be run inside the main thread.
	 * 
	 * This should be called when the screen becomes background.
	 */
	public static void cleanup() {
		// sPreviousAdnQueryHandler is only meant to be touched on the main thread. A call from any
		// other thread is logged and does nothing, so the pending query is not cancelled.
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
		// Secret codes are "*#*#<code>#*#*"
		int len = input.length();
		// Requiring more than 8 characters means at least one character sits between the prefix
		// and suffix. For example, "*#*#4636#*#*" has 12 characters and broadcasts the code
		// substring(4, 8) = "4636". "*#*##*#*" would give an empty code and is rejected.
		if (len > 8 && input.startsWith("*#*#") && input.endsWith("#*#*")) {
			final Intent intent = new Intent(
					"android.provider.Telephony.SECRET_CODE", Uri
							.parse("android_secret_code://"
									+ input.substring(4, len - 4)));
			context.sendBroadcast(intent);
			return true;
		}
		return false;
	}

	/**
	 * Handle ADN requests by filling in the SIM contact number into the
	 * requested EditText.
	 * 
	 * This code works alongside the Asynchronous query handler
	 * {@link QueryHandler} and query cancel handler implemented in
	 * {@link SimContactQueryCookie}.
	 */
	static boolean handleAdnEntry(Context context, String input,
			EditText textField) {
		/* ADN entries are of the form "N(N)(N)#" */
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing TelephonyManager or a phone type without ADN support (including a failed
		// reflective lookup) declines the input.
		if (telephonyManager == null
				|| !supportsAdn(telephonyManager.getCurrentPhoneType())) {
			return false;
		}

		// if the phone is keyguard-restricted, then just ignore this
		// input. We want to make sure that sim card contacts are NOT
		// exposed unless the phone is unlocked.
		KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		// This check comes before any parsing. A locked device therefore never reaches the query
		// and returns false, leaving the input to the remaining handlers.
		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			return false;
		}

		int len = input.length();
		// Accepts 2 to 4 characters ending in '#', so 1 to 3 characters before it. For example,
		// "12#" requests cursor position 11. "0#" or a signed value such as "-1#" also parses, and
		// onQueryComplete reports it as out of range. Other non-numeric input throws
		// NumberFormatException, and the method returns false so the secret-code handler still
		// runs.
		if (len > 1 && len < 5 && input.endsWith("#")) {
			try {
				// get the ordinal number of the sim contact
				final int index = Integer.parseInt(input.substring(0, len - 1));

				// create the async query handler
				final QueryHandler handler = new QueryHandler(context
						.getContentResolver());

				// create the cookie object
				// just a wrapper, as handler is already passed over
				final SimContactQueryCookie sc = new SimContactQueryCookie(
						index - 1, handler, ADN_QUERY_TOKEN);

				// setup the cookie fields
				sc.contactNum = index - 1;
				// A null field still starts the query and shows the dialog. onQueryComplete then
				// skips the fill and shows a toast instead.
				sc.setTextField(textField);

				// create the progress dialog
				sc.progressDialog = ProgressDialog.show(context, null, context
						.getText(R.string.simContacts_emptyLoading), true, true);
				// The dialog was created cancelable. Cancelling it clears the cookie's text field
				// and cancels the query token, so no number is filled in afterwards.
				sc.progressDialog.setOnCancelListener(sc);
				sc.progressDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

				// display the progress dialog
				sc.progressDialog.show();

				// start the query
				handler.startQuery(ADN_QUERY_TOKEN, sc,
						Uri.parse("content://icc/adn"), new String[] {
							ADN_PHONE_NUMBER_COLUMN_NAME
						}, null, null, null);

				// Cancel previous operation when it exists.
				if (sPreviousAdnQueryHandler != null) {
					// The old handler is cancelled after the new query has started. Only the
					// newest handler is kept, so a later cleanup() cancels the latest query.
					sPreviousAdnQueryHandler.cancel();
				}
				sPreviousAdnQueryHandler = handler;

				return true;
			} catch (NumberFormatException ex) {
			}
		}
		return false;
	}

	// Refer to TelephonyCapabilities.supportsAdn(int phoneType)
	static boolean supportsAdn(int phoneType) {
		// Any Exception or Error during the reflective lookup leaves this false, which disables
		// ADN handling where the internal class or method is absent.
		boolean bRet = false;
		try {
			Class<?> cls = Class.forName("com.android.internal.telephony.TelephonyCapabilities");
			Method method = cls.getMethod("supportsAdn", Integer.TYPE);
			bRet = (Boolean)method.invoke(null, phoneType);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return bRet;
	}

	static boolean handlePinEntry(Context context, String input) {
		// Only input that starts with "**04" or "**05" and ends with '#' is forwarded to the phone
		// service. A RemoteException reports the input as unhandled.
		if ((input.startsWith("**04") || input.startsWith("**05"))
				&& input.endsWith("#")) {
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

	static boolean handleIMEIDisplay(final Context context, final String input,
			final boolean useSystemWindow) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager != null) {
			// Only the exact stripped string "*#06#" matches. Phone types other than GSM and CDMA
			// fall through to false, so the later handlers still get the input.
			if (input.equals(MMI_IMEI_DISPLAY)) {
				int phoneType = telManager.getCurrentPhoneType();
				if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
					showIMEIPanel(context, useSystemWindow, telManager);
					return true;
				} else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
					showMEIDPanel(context, useSystemWindow, telManager);
					return true;
				}
			}
		}
		return false;
	}

	private static void showIMEIPanel(final Context context,
			final boolean useSystemWindow, TelephonyManager telManager) {
		final boolean isMultiSim = Plaforms.getPlaformManager().isMSim();
		if (!isMultiSim) {
			String imeiStr = "";

			// None of these dialogs can be dismissed with Back; only the OK button closes them. An
			// empty IMEI string is replaced by the imei_invalid text.
			AlertDialog alert = new AlertDialog.Builder(context)
					.setTitle(R.string.imei)
					.setMessage(TextUtils.isEmpty(imeiStr)
							? context.getResources().getString(
									R.string.imei_invalid) : imeiStr)
					.setPositiveButton(android.R.string.ok, null)
					.setCancelable(false).show();
		} else {
			CharSequence[] items = new CharSequence[2];
			items[0] = "";
			items[1] = "";
			// Each empty slot entry is replaced by the imei_invalid text, so the list never shows
			// a blank row.
			if (TextUtils.isEmpty(items[0])) {
				items[0] = context.getResources().getString(
						R.string.imei_invalid);
			}
			if (TextUtils.isEmpty(items[1])) {
				items[1] = context.getResources().getString(
						R.string.imei_invalid);
			}

			AlertDialog alert = new AlertDialog.Builder(context)
					.setTitle(R.string.imei).setItems(items, null)
					.setPositiveButton(android.R.string.ok, null)
					.setCancelable(false).show();
		}
	}
	
	private static String getDeviceId(int slotId) {
		String deviceId = null;
		try {
			Class<?> cls = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
			Method getDefault = cls.getMethod("getDefault");
			getDefault.invoke(null);
			deviceId = "";
		} catch (Exception e) {
			e.printStackTrace();
			deviceId = null;
		} catch (Error e) {
			e.printStackTrace();
			deviceId = null;
		}
		return deviceId;
	}

	private static void showMEIDPanel(final Context context,
			final boolean useSystemWindow, TelephonyManager telManager) {
		String meid = "";

		AlertDialog alert = new AlertDialog.Builder(context)
				.setTitle(R.string.meid).setMessage(meid)
				.setPositiveButton(android.R.string.ok, null)
				.setCancelable(false).show();
	}

	/**
	 * Implements the ADN action, as well as cleaning up ADN data after the
	 * query is completed.
	 */
	private static class QueryHandler extends AsyncQueryHandler {

		/**
		 * Set by cancel(). cancelOperation cannot stop a query that is already running, so its
		 * result may still arrive and must be ignored.
		 */
		private boolean mCanceled;

		public QueryHandler(ContentResolver cr) {
			super(cr);
		}

		/**
		 * Override basic onQueryComplete to fill in the textfield when we're
		 * handed the ADN cursor.
		 */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor c) {
			// This query has finished, so it no longer needs cancelling.
			if (sPreviousAdnQueryHandler == this) {
				sPreviousAdnQueryHandler = null;
			}

			// Returns before touching the progress dialog, which may belong to a screen that is
			// already gone.
			if (mCanceled) {
				if (c != null) {
					c.close();
				}
				return;
			}

			final SimContactQueryCookie sc = (SimContactQueryCookie) cookie;

			// close the progress dialog
			sc.progressDialog.dismiss();

			// get the EditText to update or see if the request was cancelled
			EditText text = sc.getTextField();

			// if the TextField is valid, and the cursor is valid and
			// postionable on the Nth number, then we update the
			// textfield and display a toast naming the contact.
			if (c != null && text != null && c.moveToPosition(sc.contactNum)) {
				String name = c.getString(c
						.getColumnIndexOrThrow(ADN_NAME_COLUMN_NAME));
				// The number is inserted at offset 0, ahead of any text the field already holds.
				String number = c
						.getString(c
								.getColumnIndexOrThrow(ADN_PHONE_NUMBER_COLUMN_NAME));
				// fill the text in.
				text.getText().replace(0, 0, number);

				// display a toast informing the user of the contact we are
				// using.
				Context context = sc.progressDialog.getContext();
				final String toastMessage = context.getString(
						R.string.menu_callNumber, name);
				Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
			} else {
				// Tell the user why nothing was filled in: there are no SIM
				// contacts, the requested index is out of range, or the
				// search failed otherwise.
				Context context = sc.progressDialog.getContext();
				final String toastMessage;
				// Checked in this order: no cursor or no rows, then an index outside 0..count-1,
				// then anything else (for example a null text field). For example, "5#" with 3
				// contacts gives contactNum 4 and message arguments (5, 1, 3).
				if (c == null || c.getCount() == 0) {
					toastMessage = context.getString(R.string.sim_no_contact);
				} else if (c != null
						&& (sc.contactNum >= c.getCount() || sc.contactNum < 0)) {
					toastMessage = context.getString(
							R.string.sim_indexed_contact_not_exist,
							(sc.contactNum + 1), 1, c.getCount());
				} else {
					toastMessage = context
							.getString(R.string.sim_contact_search_error);
				}
				Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
			}
			if (c != null) {
				c.close();
			}
		}

		/**
		 * The flag is set first, so a result that arrives after a failed cancelOperation is still
		 * dropped.
		 */
		public void cancel() {
			mCanceled = true;
			// Ask AsyncQueryHandler to cancel the whole request. This will fail
			// when the query is already started.
			cancelOperation(ADN_QUERY_TOKEN);
		}
	}

	/**
	 * Cookie object that contains everything we need to communicate to the
	 * handler's onCancel.
	 */
	private static class SimContactQueryCookie implements
			DialogInterface.OnCancelListener {
		public ProgressDialog progressDialog;

		/**
		 * Zero-based cursor position, one less than the typed number. For example, "1#" gives 0.
		 */
		public int contactNum;

		// Used to identify the query request.
		private int mToken;
		private QueryHandler mHandler;

		// The text field we're going to update
		private EditText textField;

		/**
		 * The token must match the one passed to startQuery, or onCancel cannot cancel the
		 * request.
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
		 * Cancel the ADN query by stopping the operation and signaling the
		 * cookie that a cancel request is made.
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
}
