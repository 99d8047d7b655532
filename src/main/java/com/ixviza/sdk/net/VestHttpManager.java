/*
 * Sends a JSON POST: params are wrapped by JSONNetData.getNetData and sent through
 * HwHttpManage.send as application/json, so results reach the listener on the main thread just as
 * form posts do.
 */
package com.ixviza.sdk.net;

import com.ixviza.sdk.listener.HwHttpListener;

import java.util.Map;

/**
 * 马甲包开关请求：以JSONNetData的格式发送JSON
 */
public class VestHttpManager {
	private static VestHttpManager sInstance;

	public static synchronized VestHttpManager getInstance() {
		if (sInstance == null) {
			sInstance = new VestHttpManager();
		}
		return sInstance;
	}

	public void post(String url, Map<String, Object> params, HwHttpListener listener) {
		String body = JSONNetData.getNetData(params).toString();
		HwHttpManage.getInstance().send(url, body, "application/json", listener);
	}
}
