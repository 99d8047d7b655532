/*
 * Stand-in for Facebook's app events logger (an ad-tracking service that is not served here).
 * It keeps the names of the logged events in memory instead of sending them anywhere.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
	private static final List<String> LOGGED = new ArrayList<>();

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		logEvent(eventName, null);
	}

	public void logEvent(String eventName, Bundle parameters) {
		synchronized (LOGGED) {
			LOGGED.add(eventName);
		}
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		logEvent(eventName, parameters);
	}

	/** The names of the events logged so far, oldest first. */
	public static List<String> getLoggedEvents() {
		synchronized (LOGGED) {
			return new ArrayList<>(LOGGED);
		}
	}
}
