package com.ixviza.sdk.listener;

/**
 * 浮标菜单点击监听器
 */
public interface FloatEventListener {
	/** 0用户中心 1社交页面 2客服页面 3隐藏浮标 4消息 */
	void eventCode(int type);
}
