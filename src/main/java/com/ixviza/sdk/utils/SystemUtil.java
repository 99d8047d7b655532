/*
 * Small device and system helpers covering the device ID, app meta-data, network state and a short
 * toast.
 */
package com.ixviza.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.ixviza.sdk.FDApplication;

/**
 * 系统信息
 */
public class SystemUtil {

	/** 设备号；无权限读取时使用ANDROID_ID */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw without phone permission. That exception, or a null or empty
			// ID, falls through to ANDROID_ID.
			String imei = tm.getDeviceId();
			if (imei != null && imei.length() > 0) {
				return imei;
			}
		} catch (Exception e) {
			LogUtil.log("SystemUtil", "getIMEI: " + e);
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Never returns null: an absent ANDROID_ID becomes an empty string.
		return androidId == null ? "" : androidId;
	}

	/** 应用的meta-data */
	public static Bundle getMetaData(Context context) throws PackageManager.NameNotFoundException {
		Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData;
		// Callers get an empty Bundle rather than null when the manifest declares no meta-data. A
		// missing package still throws NameNotFoundException.
		return metaData == null ? new Bundle() : metaData;
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) FDApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
