package com.ixviza.sdk.listener;

import com.ixviza.sdk.bean.HWLoginBean;

/**
 * 登录监听器
 */
public interface HWLoginListener {
	/** 登录结果：1成功，0失败 */
	void loginListener(int code, HWLoginBean loginBean);
}
