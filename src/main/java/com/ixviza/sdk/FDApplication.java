/*
 * Sets up SDK-wide state once when the process starts, so a game's Application must extend this
 * class. It records itself as the shared instance and turns on XLog at every level. It fills
 * HWConstant.iParam from SdkParam.readMetaData, then derives isOnline and caches the package
 * version. Last, it decides whether LogUtil output is on and logs the parameters.
 */
package com.ixviza.sdk;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.ixviza.sdk.bean.SdkParam;
import com.ixviza.sdk.constant.HWConstant;
import com.ixviza.sdk.utils.LogUtil;

/**
 * SDK的Application：读取游戏的配置参数，游戏的Application继承它
 */
public class FDApplication extends Application {
	private static FDApplication sInstance;

	public static FDApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		XLog.init(LogLevel.ALL);
		HWConstant.iParam = SdkParam.readMetaData(this);
		// A null parameter set counts as offline.
		HWConstant.isOnline = HWConstant.iParam != null && HWConstant.iParam.isOnLine();
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			HWConstant.versionCode = info.versionCode;
			HWConstant.versionName = info.versionName;
		} catch (Exception e) {
			// If the package lookup fails, versionCode stays 0 and versionName stays the empty
			// string set in HWConstant.
			e.printStackTrace();
		}
		// Logging is switched on only when parameters were read and either their log flag is set
		// or SdkParam.isHuowusdklogFileExist() returns true. Otherwise LogUtil.isOpen keeps
		// whatever value it already had.
		if (HWConstant.iParam != null
				&& (HWConstant.iParam.isLogOpen() || SdkParam.isHuowusdklogFileExist())) {
			LogUtil.isOpen = true;
		}
		LogUtil.log("FDApplication", "SDK参数: " + HWConstant.iParam);
	}
}
