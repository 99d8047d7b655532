/*
 * Keeps one random UUID per install in SharedPreferences under "uuid". check() creates it only
 * when the stored value is empty, and getUUID returns "" until check has run.
 */
package com.ixviza.sdk.utils;

import android.content.Context;

import java.util.UUID;

/**
 * 每次安装一个的设备标识，保存在SharedPreferences中
 */
public class UUIDS {
	private static final String KEY_UUID = "uuid";
	private static UUIDS sInstance;

	public static UUIDS buildID(Context context) {
		if (sInstance == null) {
			sInstance = new UUIDS();
		}
		return sInstance;
	}

	/** 没有时生成一个 */
	public void check() {
		if (getUUID().length() == 0) {
			SharedPreferencesUtil.saveData(KEY_UUID, UUID.randomUUID().toString());
		}
	}

	public static String getUUID() {
		return (String) SharedPreferencesUtil.getData(KEY_UUID, "");
	}
}
