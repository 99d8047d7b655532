/*
 * Looks up a string resource by name in the application's package. A name with no resource gives
 * id 0, and getString then throws.
 */
package com.ixviza.sdk.utils;

import android.content.Context;

import com.ixviza.sdk.FDApplication;

/**
 * 按名称读取资源
 */
public class ResourcesUtils {

	/** 名为name的字符串资源 */
	public static String getXmlString(String name) {
		Context context = FDApplication.getInstance();
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return context.getString(id);
	}
}
