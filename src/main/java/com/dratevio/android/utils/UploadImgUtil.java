/*
 * Keeps one UploadImgUtil, created lazily on the first getInstance call, together with an
 * OkHttpClient built with that instance.
 */
package com.dratevio.android.utils;

import com.squareup.okhttp.OkHttpClient;

public class UploadImgUtil {
	private static UploadImgUtil single = null;
	private final OkHttpClient client = new OkHttpClient();

	private UploadImgUtil() {
		
	}
	/**
	 * Use (singleton model)
	 */
	public static UploadImgUtil getInstance() {
		if (single == null) {
			single = new UploadImgUtil();
		}
		return single;
	}

}
