/*
 * Shows short or long toasts with the application context, so callers need no activity. Each call
 * must run on a thread with a Looper.
 */
package com.ixviza.sdk.utils;

import android.widget.Toast;

import com.ixviza.sdk.FDApplication;

/**
 * 提示
 */
public class ToastUtil {

	public static void showShortToast(String msg) {
		Toast.makeText(FDApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(String msg) {
		Toast.makeText(FDApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
	}
}
