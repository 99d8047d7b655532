/*
 * Collects fb event-name strings as public constants for tracking activation, registration,
 * install, purchase, checkout, level and share results; the class has no behavior and only gives
 * callers one place to reference these values.
 */
package com.ixviza.sdk.constant;

/**
 * FbTrackEventConstant
 * fb统计事件
 */

public class FbTrackEventConstant {

	//激活
	public static final String FB_ACTIVE = "fb_mobile_activate_app";

	//注册
	public static final String FB_COMPLETE_REGISTRATION = "fb_mobile_complete_registration";

	public static final String FB_INSTALL = "fb_mobile_install";

	public static final String FB_PURCHASE = "fb_mobile_purchase";

	public static final String FB_LEVEL_ACHIEVED = "fb_mobile_level_achieved";

	public static final String FB_SHARE_SUCCESS = "fb_share_success";
	public static final String FB_SHARE_FAILED = "fb_share_failed";
	public static final String FB_LOGIN = "fb_login";

	//下单未支付
	public static final String FB_INITIATED_CHECKOUT = "fb_mobile_initiated_checkout";

	//取消支付
	public static final String FB_PURCHASE_CANCEL = "fb_mobile_purchase_cancel";


}
