/*
 * Posts payment requests to the pay URL. getPayWay hands the raw response to the caller's
 * listener. addOrderInfo parses the order reply and passes the order number and public key to a
 * GooglePayTools kept in a static field. That field is replaced on each successful order and read
 * back through getGooglePayTools, so callers get the tools for the most recent order. Every
 * failure path of addOrderInfo ends in listener.onFail.
 */
package com.ixviza.sdk.utils;

import android.app.Activity;

import com.ixviza.sdk.bean.PayParam;
import com.ixviza.sdk.listener.HwHttpListener;
import com.ixviza.sdk.net.HwHttpManage;
import com.ixviza.sdk.pay.googlepay.GooglePayListener;
import com.ixviza.sdk.pay.googlepay.GooglePayTools;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付：获取支付方式、下单并拉起Google支付
 */
public class PayUtils {
	private static GooglePayTools sGooglePayTools;

	public static void getPayWay(Activity activity, PayParam payParam, String sessionId, HwHttpListener listener) {
		Map<String, String> map = new HashMap<>();
		EnvelopedDataUtil.addPublicKeys(activity, map);
		map.put("method", "getPayWay");
		map.put("sessionId", sessionId);
		map.put("productId", payParam.getProductId());
		map.put("amount", payParam.getAmount());
		LogUtil.logUrl("获取支付方式", UrlUtils.payUrl(), map);
		HwHttpManage.getInstance().post(UrlUtils.payUrl(), map, listener);
	}

	/** 下单，成功后用订单号拉起Google支付 */
	public static void addOrderInfo(final Activity activity, String sessionId, final PayParam payParam,
									Map<String, String> datas, final GooglePayListener listener) {
		// The common and order fields are written into the caller's own datas map, overwriting any
		// same-named keys it already held.
		EnvelopedDataUtil.addPublicKeys(activity, datas);
		datas.put("method", "addOrder");
		datas.put("sessionId", sessionId);
		datas.put("productId", payParam.getProductId());
		datas.put("productName", payParam.getProductName());
		datas.put("amount", payParam.getAmount());
		datas.put("currency", payParam.getCurrency());
		datas.put("cpOrderId", payParam.getCpOrderId());
		datas.put("serverId", payParam.getServerId());
		datas.put("roleId", payParam.getRoleId());
		LogUtil.logUrl("下单", UrlUtils.payUrl(), datas);
		HwHttpManage.getInstance().post(UrlUtils.payUrl(), datas, new HwHttpListener() {
			@Override
			public void succeed(String response) {
				LogUtil.logResponse("下单", response);
				try {
					JSONObject json = new JSONObject(response);
					// A server error passes on its own code and msg. msg falls back to "" if it is
					// absent.
					if (json.getInt("errorCode") != 0) {
						listener.onFail(json.getInt("errorCode"), json.optString("msg"));
						return;
					}
					JSONObject data = json.getJSONObject("data");
					sGooglePayTools = new GooglePayTools(activity, payParam.getProductId(),
							data.getString("orderNo"), payParam.getAmount(), listener);
					// The Google pay flow starts only here, after the server has created the order
					// and returned its publicKey.
					sGooglePayTools.init(data.getString("publicKey"));
				} catch (Exception e) {
					e.printStackTrace();
					listener.onFail(0, e.toString());
				}
			}

			@Override
			public void fail(String msg) {
				LogUtil.logResponse("下单", msg);
				listener.onFail(0, msg);
			}
		});
	}

	public static GooglePayTools getGooglePayTools() {
		return sGooglePayTools;
	}
}
