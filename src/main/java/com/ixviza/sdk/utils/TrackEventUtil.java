/*
 * Sends analytics events to AppsFlyer and to Facebook App Events. The install helpers build a
 * fixed payload and then call the SDK or the general senders. Each sender logs through XLog before
 * it calls the SDK. The Facebook overloads choose a logEvent variant based on whether parameters
 * or an amount are given, and they create a new AppEventsLogger on every call.
 */
package com.ixviza.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.elvishew.xlog.XLog;
import com.facebook.appevents.AppEventsLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据上报（AppsFlyer、Facebook）
 */

public class TrackEventUtil {

    public static void sendInstallEventByAf(Context context) {
        Map<String, Object> val = new HashMap<>();
        val.put("af_success", "af_install");
        val.put("tag", UUIDS.getUUID());
        XLog.v("sendInstallEvent val: " + val.toString());
        AppsFlyerLib.getInstance().trackEvent(context, "af_install", val);
    }

    public static void sendInstallEventByFb(Context context) {
        XLog.v("Facebook 安装事件 val: " + "fb_mobile_install");
        Bundle b = new Bundle();
        b.putString("fb_success", "安装成功");
        TrackEventUtil.fbTrackEventApp(context, "fb_mobile_install", b);
    }


    /**
     * Builds the default value map, with af_success set to the event name itself; for example,
     * "login" gives {af_success=login}.
     */
    public static void trackEventApp(Context context, String eventName) {
        Map<String, Object> val = new HashMap<>();
        val.put("af_success", eventName);

        trackEventApp(context, eventName, val);
    }

    public static void trackEventApp(Context context, String eventName, Map<String, Object> eventValue) {
        // eventValue must not be null, because toString is called on it to build the log line.
        XLog.v("AppsFlyer trackEventApp val: " + eventName + " eventValue = " + eventValue.toString());

        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
    }


    public static void fbTrackEventApp(Context context, String eventName) {
        // Passing null sends the call down the logEvent branch that takes no parameters.
        fbTrackEventApp(context, eventName, null);
    }

    public static void fbTrackEventApp(Context context, String eventName, Bundle parameters) {
        XLog.v("fbTrackEventApp fbTrackEventApp val: " + eventName);
        if (parameters == null) {
            AppEventsLogger.newLogger(context).logEvent(eventName);
        } else {
            AppEventsLogger.newLogger(context).logEvent(eventName, parameters);
        }
    }

    public static void fbTrackEventApp(Context context, String eventName, double amount, Bundle parameters) {
        XLog.v("fbTrackEventApp fbTrackEventApp val: " + eventName);
        // The amount goes to Facebook as the event's numeric value, together with the parameters;
        // there is no null check on the parameters here.
        AppEventsLogger.newLogger(context).logEvent(eventName, amount, parameters);

    }
}
