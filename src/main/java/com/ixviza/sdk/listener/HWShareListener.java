package com.ixviza.sdk.listener;

/**
 * 分享监听器
 */
public interface HWShareListener {
	/** 分享结果：1成功，0失败 */
	void shareListener(int code);
}
