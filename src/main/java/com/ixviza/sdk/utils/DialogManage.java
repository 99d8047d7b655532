/*
 * Keeps at most one non-cancelable progress dialog in a static field. show does nothing for a
 * finishing activity or while a dialog is already visible, and hide dismisses the dialog and
 * clears the field.
 */
package com.ixviza.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载框
 */
public class DialogManage {
	private static ProgressDialog sDialog;

	public static void showProgressDialog(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (sDialog != null && sDialog.isShowing()) {
			return;
		}
		sDialog = new ProgressDialog(activity);
		sDialog.setCancelable(false);
		sDialog.show();
	}

	public static void hideProgressDialog(Activity activity) {
		if (sDialog != null) {
			if (sDialog.isShowing()) {
				sDialog.dismiss();
			}
			sDialog = null;
		}
	}
}
