package com.syvaria.library.tools;

import java.nio.charset.Charset;

public class CharsetUtil {
	public static final Charset DEFAULT_CHARSET_FOR_NET = Charset.forName("UTF-8");
	public static final Charset DEFAULT_CHARSET_FOR_FILE = Charset.forName("UTF-8");
}
