package com.syvaria.familygallery.ec.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class SmsUtil {

	/**
	 * Opens the SMS app with the message to the numbers, for the user to send.
	 */
	public static void sendSms(Context context, List<String> numbers, String body) {
		StringBuilder to = new StringBuilder();
		if (numbers != null) {
			for (String n : numbers) {
				if (TextUtils.isEmpty(n)) {
					continue;
				}
				if (to.length() > 0) {
					to.append(';');
				}
				to.append(n);
			}
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(to.toString())));
		intent.putExtra("sms_body", body);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
