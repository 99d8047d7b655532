/*
 * Reads the Google advertising ID on a new thread, because the lookup blocks. The ID is stored in
 * AppsFlyer's properties under "advertiserId", where addAppsFlyerKeys reads it. On failure, only a
 * log line is written and nothing is stored.
 */
package com.ixviza.sdk.utils;

import android.content.Context;

import com.appsflyer.AppsFlyerProperties;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * 广告id：在后台线程读取，保存为AppsFlyerProperties的"advertiserId"
 */
public class GaidTool {

	public static void getGaidStr(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
					AppsFlyerProperties.getInstance().set("advertiserId", gaid);
					LogUtil.log("GaidTool", "gaid: " + gaid);
				} catch (Exception e) {
					LogUtil.log("GaidTool", "gaid: " + e);
				}
			}
		}).start();
	}
}
