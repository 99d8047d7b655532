/*
 * Asks the server which analytics channel to use and saves the answer under the report-type key
 * that DataReportingUtils reads at each event. The instance is created lazily on the first
 * getInstance call.
 */
package com.ixviza.sdk.utils;

import android.content.Context;

import com.ixviza.sdk.listener.HwHttpListener;
import com.ixviza.sdk.net.HwHttpManage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器获取统计渠道，保存为"data_report_type"
 */
public class GetStatisticsChannel {
	private static GetStatisticsChannel sInstance;

	public static GetStatisticsChannel getInstance() {
		if (sInstance == null) {
			sInstance = new GetStatisticsChannel();
		}
		return sInstance;
	}

	/** @param type 本地已保存的统计渠道，-1为未保存 */
	public void getChannel(Context context, final int type) {
		Map<String, String> map = new HashMap<>();
		EnvelopedDataUtil.addPublicKeys(context, map);
		map.put("method", "getStatisticsChannel");
		HwHttpManage.getInstance().post(UrlUtils.url() + "/api.php", map, new HwHttpListener() {
			@Override
			public void succeed(String response) {
				LogUtil.logResponse("统计渠道", response);
				try {
					JSONObject json = new JSONObject(response);
					if (json.getInt("errorCode") == 0) {
						int newType = json.getJSONObject("data").getInt("type");
						// The value is written only when it changes. With 1 saved and 1 returned,
						// nothing is stored; with -1 saved and 2 returned, 2 is stored. A failure
						// or a non-zero errorCode keeps the old value.
						if (newType != type) {
							SharedPreferencesUtil.saveData(SharedPreferencesUtil.KEY_DATA_REPORT_TYPE, newType);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(String msg) {
				LogUtil.logResponse("统计渠道", msg);
			}
		});
	}
}
