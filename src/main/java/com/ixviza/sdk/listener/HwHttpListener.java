/*
 * HwHttpManage calls exactly one of these per request, on the main thread.
 */
package com.ixviza.sdk.listener;

/**
 * 网络请求监听器，在主线程回调
 */
public interface HwHttpListener {
	void succeed(String response);

	void fail(String msg);
}
