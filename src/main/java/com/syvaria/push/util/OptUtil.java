package com.syvaria.push.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Sequence numbers and time stamps for the push server's heartbeats.
 */
public class OptUtil {

	private static final Random RANDOM = new Random();

	public static String getRandomSeqNo() {
		return String.valueOf(System.currentTimeMillis()) + RANDOM.nextInt(10000);
	}

	public static String getNowFormatDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
