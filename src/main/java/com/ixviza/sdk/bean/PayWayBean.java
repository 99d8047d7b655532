/*
 * Gson fills the single way field; when the response omits it, way stays 0.
 */
package com.ixviza.sdk.bean;

/**
 * 支付方式：1为Google直充，其他为二级支付方式选择页面
 */
public class PayWayBean {
	private int way;

	public int getWay() { return way; }

	@Override
	public String toString() {
		return "PayWayBean{way=" + way + "}";
	}
}
