/*
 * Routes analytics events to AppsFlyer, Facebook or both, using the channel number saved under the
 * report-type preference key. Each public method reads that number through reportType() at call
 * time, so a value that GetStatisticsChannel saves later applies to the next event. doAppInstall
 * first posts the install to the SDK's own api.php. It sends the install events only after the
 * server answers errorCode 0.
 */
package com.ixviza.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.ixviza.sdk.constant.AfTrackEventConstant;
import com.ixviza.sdk.constant.FbTrackEventConstant;
import com.ixviza.sdk.listener.HwHttpListener;
import com.ixviza.sdk.net.HwHttpManage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据上报：按"data_report_type"选择统计渠道，1为AppsFlyer，2为Facebook，其他为两者
 */
public class DataReportingUtils {
	public static final int TYPE_AF = 1;
	public static final int TYPE_FB = 2;

	/**
	 * Returns -1 when nothing is saved. -1 matches neither constant, so both channels get the
	 * event.
	 */
	private static int reportType() {
		return (int) SharedPreferencesUtil.getData(SharedPreferencesUtil.KEY_DATA_REPORT_TYPE, -1);
	}

	/** 自有上报安装事件，成功后记录"send_app_install"，并发送安装统计 */
	public static void doAppInstall(final Context context) {
		Map<String, String> map = new HashMap<>();
		EnvelopedDataUtil.addPublicKeys(context, map);
		map.put("method", "appInstall");
		HwHttpManage.getInstance().post(UrlUtils.url() + "/api.php", map, new HwHttpListener() {
			@Override
			public void succeed(String response) {
				LogUtil.logResponse("上报安装", response);
				try {
					if (new JSONObject(response).getInt("errorCode") == 0) {
						// The flag is saved before any tracker call, so an exception thrown later
						// by a tracker does not leave it unset.
						SharedPreferencesUtil.saveData(SharedPreferencesUtil.KEY_SEND_APP_INSTALL, true);
						int type = reportType();
						// These are two independent checks rather than if/else. Type 1 sends only
						// AppsFlyer, type 2 sends only Facebook, and any other value, such as -1
						// or 3, passes both checks.
						if (type != TYPE_FB) {
							TrackEventUtil.sendInstallEventByAf(context);
						}
						if (type != TYPE_AF) {
							TrackEventUtil.sendInstallEventByFb(context);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(String msg) {
				LogUtil.logResponse("上报安装", msg);
			}
		});
	}

	/** 角色升级事件 */
	public static void sendLevelEvent(Context context, int level) {
		int type = reportType();
		if (type != TYPE_FB) {
			Map<String, Object> val = new HashMap<>();
			val.put("af_level", level);
			TrackEventUtil.trackEventApp(context, AfTrackEventConstant.AF_LEVEL_ACHIEVED, val);
		}
		if (type != TYPE_AF) {
			Bundle b = new Bundle();
			// Facebook gets the level as a string inside a Bundle, while AppsFlyer gets it as an
			// Integer in a map.
			b.putString("fb_level", String.valueOf(level));
			TrackEventUtil.fbTrackEventApp(context, FbTrackEventConstant.FB_LEVEL_ACHIEVED, b);
		}
	}
}
