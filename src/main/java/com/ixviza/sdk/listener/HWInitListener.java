package com.ixviza.sdk.listener;

import com.ixviza.sdk.bean.HWLoginBean;

/**
 * 初始化及账号状态监听器
 */
public interface HWInitListener {
	/** 初始化结果：1成功，0失败 */
	void initListener(int code, String msg);

	/** 登出 */
	void outlog();

	/** 切换账号：1成功，0失败 */
	void switchLogin(int code, HWLoginBean loginBean);

	/** 游客升级为正式账号 */
	void accountUpgrade(HWLoginBean loginBean);
}
