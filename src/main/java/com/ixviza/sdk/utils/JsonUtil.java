/*
 * Turns the server's switch JSON into an AppConfigBean. Each named switch is resolved through
 * value(), so every field gets a string even when its key is missing.
 */
package com.ixviza.sdk.utils;

import com.ixviza.sdk.bean.AppConfigBean;

import org.json.JSONObject;

/**
 * JSON解析
 */
public class JsonUtil {

	/**
	 * 解析开关组。开关的值可以是字符串，也可以是按语言区分的对象（如{"EN":"1","TH":"0"}），
	 * 此时取language对应的值，没有则取"default"。
	 */
	public static AppConfigBean parseAppConfigBean(JSONObject info, String language, String isOnLine) {
		LogUtil.log("JsonUtil", "parseAppConfigBean language=" + language + " isOnLine=" + isOnLine);
		AppConfigBean bean = new AppConfigBean();
		bean.setConfirm(value(info, "confirm", language));
		bean.setCustomer(value(info, "customer", language));
		bean.setCommunity(value(info, "community", language));
		bean.setClose(value(info, "close", language));
		bean.setQuickGame(value(info, "quickGame", language));
		bean.setLoginRealName(value(info, "loginRealName", language));
		bean.setCountry(value(info, "country", language));
		bean.setGoogle(value(info, "google", language));
		bean.setFacebook(value(info, "facebook", language));
		bean.setBall(value(info, "ball", language));
		bean.setMsgball(value(info, "msgball", language));
		return bean;
	}

	/**
	 * The lookup order is as follows. If the key holds an object, use its language entry, else its
	 * "default", else "0". Otherwise use the plain value as a string, or "0" when absent. For
	 * example, {"EN":"1","default":"1"} with language "VI" gives "1".
	 */
	private static String value(JSONObject info, String key, String language) {
		JSONObject byLanguage = info.optJSONObject(key);
		if (byLanguage != null) {
			return byLanguage.optString(language, byLanguage.optString("default", "0"));
		}
		return info.optString(key, "0");
	}
}
