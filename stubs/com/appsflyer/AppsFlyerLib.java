/*
 * Stand-in for the AppsFlyer SDK (an ad-tracking service that is not served here). It keeps
 * the events it is given in memory instead of sending them anywhere.
 */
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
	private final String uid = UUID.randomUUID().toString();
	private final List<String> trackedEvents = new ArrayList<>();

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	public String getAppsFlyerUID(Context context) {
		return uid;
	}

	public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		trackedEvents.add(eventName);
	}

	/** The names of the events tracked so far, oldest first. */
	public synchronized List<String> getTrackedEvents() {
		return new ArrayList<>(trackedEvents);
	}
}
