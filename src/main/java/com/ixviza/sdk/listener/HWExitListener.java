package com.ixviza.sdk.listener;

/**
 * 退出游戏监听器
 */
public interface HWExitListener {
	/** 1：退出游戏 */
	void ExitListener(int code);
}
