/*
 * Callback pair for a Google payment result, each carrying a code and a message.
 */
package com.ixviza.sdk.pay.googlepay;

/**
 * Google支付结果监听器
 */
public interface GooglePayListener {
	void onSuccess(int code, String msg);

	void onFail(int code, String msg);
}
