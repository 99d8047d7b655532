/*
 * Stand-in for the AppsFlyer SDK's properties store (not served here): a plain in-memory map.
 */
package com.appsflyer;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class AppsFlyerProperties {
	private static final AppsFlyerProperties INSTANCE = new AppsFlyerProperties();
	private final Map<String, String> values = new ConcurrentHashMap<>();

	public static AppsFlyerProperties getInstance() {
		return INSTANCE;
	}

	public void set(String key, String value) {
		values.put(key, value);
	}

	public String getString(String key) {
		return values.get(key);
	}
}
