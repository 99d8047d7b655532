/*
 * Builds the request maps that the SDK posts to its server. In the shown callers, addPublicKeys
 * runs before the method-specific keys are added, so a later put of the same key overwrites the
 * common value. addAppsFlyerKeys adds attribution fields for orders. refreshMsg posts getUnreadMsg
 * and pushes the returned count into the float button.
 */
package com.ixviza.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.ixviza.sdk.IxvizaSdk;
import com.ixviza.sdk.bean.SdkParam;
import com.ixviza.sdk.constant.HWConstant;
import com.ixviza.sdk.listener.HwHttpListener;
import com.ixviza.sdk.net.HwHttpManage;
import com.ixviza.sdk.view.FloatButton;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数的封装
 */
public class EnvelopedDataUtil {

	/** 每个请求都带的公共字段 */
	public static void addPublicKeys(Context context, Map<String, String> map) {
		// Game and channel fields are added only once iParam is set. Before that, the map simply
		// lacks these keys.
		if (HWConstant.iParam != null) {
			map.put("gameId", HWConstant.iParam.getGameId());
			map.put("channelId", HWConstant.iParam.getChannelId());
			map.put("adCId", HWConstant.iParam.getAdCId());
			map.put("sdkVersion", HWConstant.iParam.getVersionName());
			map.put("country", HWConstant.iParam.getCountry());
			map.put("countryId", HWConstant.iParam.getCountry_id());
		}
		map.put("cpId", SdkParam.getCpId());
		map.put("platform", "2");
		map.put("imei", HWConstant.imei);
		map.put("uuid", UUIDS.getUUID());
		map.put("packageName", context.getPackageName());
		map.put("AppVersionCode", "" + HWConstant.versionCode);
		map.put("AppVersionName", HWConstant.versionName);
		// The time is in whole seconds, truncated by integer division. For example, 12345678 ms
		// becomes "12345".
		map.put("time", "" + System.currentTimeMillis() / 1000);
	}

	/** 下单时带上的AppsFlyer统计字段 */
	public static void addAppsFlyerKeys(Context context, Map<String, String> map) {
		map.put("appsflyerUid", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
		map.put("appsflyerDevKey", "YOUR_APPSFLYER_DEV_KEY");
		map.put("appleId", context.getPackageName());
		// Reads the advertising ID that GaidTool stores under "advertiserId". It holds whatever
		// GaidTool's background thread has stored by the time this runs.
		map.put("appsflyerIde", AppsFlyerProperties.getInstance().getString("advertiserId"));
	}

	/** 查询当前用户的未读消息数，并显示在浮标的消息项上；调用者确保已登录 */
	public static void refreshMsg(Activity activity) {
		Map<String, String> map = new HashMap<>();
		addPublicKeys(activity, map);
		map.put("method", "getUnreadMsg");
		map.put("sessionId", IxvizaSdk.getInstance().getUser().getSessionId());
		HwHttpManage.getInstance().post(UrlUtils.url() + "/api.php", map, new HwHttpListener() {
			@Override
			public void succeed(String response) {
				LogUtil.logResponse("未读消息", response);
				try {
					JSONObject json = new JSONObject(response);
					// Any other errorCode leaves the float button's count unchanged. A missing
					// data.count or a parse error is only printed.
					if (json.getInt("errorCode") == 0) {
						FloatButton.setMsgCount(json.getJSONObject("data").getInt("count"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void fail(String msg) {
				LogUtil.logResponse("未读消息", msg);
			}
		});
	}
}
