/*
 * Builds the JSON envelope for server requests. The caller's map goes through Gson into a
 * JsonObject under "data". A fixed set of client fields goes under "client": channel, OS, device
 * id, version, package name, the local IPv4 address from getLocalIpAddress, and the MAC.
 */
package com.ixviza.sdk.net;

import com.google.gson.JsonObject;
import com.ixviza.sdk.FDApplication;
import com.ixviza.sdk.constant.HWConstant;
import com.ixviza.sdk.utils.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class JSONNetData {
	public static JsonObject getNetData(Map<String, Object> data) {
		JsonObject resultData = new JsonObject();
		try {
			if (data == null) {
				data = new HashMap<String, Object>();
			}
			// Serializing and then parsing turns the map, nested values included, into a Gson
			// tree; a null map gives an empty object.
			String jsonStr = HWConstant.gson.toJson(data);
			JsonObject jsonObject = HWConstant.gson.fromJson(jsonStr,
					JsonObject.class);

			Map<String, Object> mapClient = new HashMap<String, Object>();
			mapClient.put("ch", "official");
			mapClient.put("os", "android");
			mapClient.put("imei", HWConstant.imei);
			mapClient.put("ver", HWConstant.versionCode);
			mapClient.put("pkg", FDApplication.getInstance().getPackageName());
			mapClient.put("ip", getLocalIpAddress());
			mapClient.put("mac", HWConstant.mac);
			JsonObject jsonClient = HWConstant.gson.fromJson(
					HWConstant.gson.toJson(mapClient), JsonObject.class);

			resultData.add("data", jsonObject);
			resultData.add("client", jsonClient);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any exception, whatever was added so far is logged and returned, possibly just {}.
		LogUtil.e("resultData: " + resultData);
		return resultData;
	}

	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// The first non-loopback IPv4 address in enumeration order is returned; null
					// if none is found or enumeration fails.
					if (!inetAddress.isLoopbackAddress()
							&& (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return null;
	}

}
