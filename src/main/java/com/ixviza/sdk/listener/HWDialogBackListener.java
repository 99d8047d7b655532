package com.ixviza.sdk.listener;

/**
 * 对话框按钮监听器
 */
public interface HWDialogBackListener {
	/** true：确定，false：取消 */
	void back(boolean okOrCan);
}
