/*
 * Maps the pay-way response: an errorCode, plus a data object that Gson turns into a PayWayBean,
 * null when the response has none.
 */
package com.ixviza.sdk.bean;

/**
 * 获取支付方式接口的结果
 */
public class PayWayResult {
	private int errorCode;
	private PayWayBean data;

	public int getErrorCode() { return errorCode; }
	public PayWayBean getData() { return data; }

	@Override
	public String toString() {
		return "PayWayResult{errorCode=" + errorCode + ", data=" + data + "}";
	}
}
