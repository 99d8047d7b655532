/*
 * Reacts to each broadcast it receives. When SystemUtil reports a network, it logs and calls
 * InitService.start with IxvizaSdk's current activity; otherwise it does nothing.
 */
package com.ixviza.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixviza.sdk.IxvizaSdk;
import com.ixviza.sdk.net.InitService;
import com.ixviza.sdk.utils.LogUtil;
import com.ixviza.sdk.utils.SystemUtil;

/**
 * 网络恢复时，若初始化未完成则重新初始化
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (SystemUtil.isNetworkAvailable()) {
			LogUtil.log("NetworkConnectChangedReceiver", "网络已连接");
			InitService.start(IxvizaSdk.getInstance().mActivity);
		}
	}
}
