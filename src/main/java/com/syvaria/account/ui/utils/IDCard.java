package com.syvaria.account.ui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a resident identity card number of 18 characters: 6 digits of region, the birth date as
 * yyyyMMdd (a real date, not in the future), 3 digits of order and the ISO 7064 MOD 11-2 check
 * character (0-9 or X).
 */
public class IDCard {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean IDCardValidate(String idCard) {
		if (idCard == null || !idCard.toUpperCase().matches("\\d{17}[0-9X]")) {
			return false;
		}
		String id = idCard.toUpperCase();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			Date birthday = format.parse(id.substring(6, 14));
			if (birthday.after(new Date()) || id.substring(6, 8).compareTo("18") < 0) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		}
		return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
	}
}
