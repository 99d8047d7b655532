/*
 * Writes SDK log lines only while the public isOpen flag is true. Lines go out at info level,
 * except e(), which logs at error level under the fixed tag. The helpers format request and
 * response lines.
 */
package com.ixviza.sdk.utils;

import android.util.Log;

import java.util.Map;

/**
 * SDK日志，isOpen为true时输出
 */
public class LogUtil {
	private static final String TAG = "IxvizaSdk";
	public static boolean isOpen = false;

	public static void log(String tag, String msg) {
		if (isOpen) {
			// String.valueOf turns a null message into "null" instead of passing null to Log.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void logResponse(String name, String response) {
		log(TAG, name + " 响应: " + response);
	}

	public static void logUrl(String name, String url, Map<String, String> map) {
		log(TAG, name + " 请求: " + url + (map == null ? "" : " " + map));
	}

	public static void e(String msg) {
		if (isOpen) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
