/*
 * Lazily creates a single HttpUtil on the first getInstance call and returns it afterwards; each
 * instance holds its own OkHttpClient.
 */
package com.dratevio.android.utils;

import com.squareup.okhttp.OkHttpClient;

public class HttpUtil {
	private static HttpUtil single = null;
	private final OkHttpClient client = new OkHttpClient();
	
	private HttpUtil() {
		
	}
	/**
	 * Use (singleton model)
	 */
	public static HttpUtil getInstance() {
		if (single == null) {
			single = new HttpUtil();
		}
		return single;
	}
}
