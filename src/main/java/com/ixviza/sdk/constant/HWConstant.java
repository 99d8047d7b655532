/*
 * Holds SDK-wide static state shared by these classes: page names, a shared Gson, the parameters
 * FDApplication reads, saved accounts, init flags and version fields. Most fields are mutable
 * plain statics that are read and written directly, with no synchronization.
 */
package com.ixviza.sdk.constant;

import com.google.gson.Gson;
import com.ixviza.sdk.bean.AccountMain;
import com.ixviza.sdk.bean.AppConfigBean;
import com.ixviza.sdk.bean.SdkParam;

/**
 * SDK的全局常量与运行状态
 */
public class HWConstant {

	/******** 页面名称 ********/
	public static final String COMMUNITY = "community.html";
	public static final String CUSTOMER = "customer.html";
	public static final String PAYSELECT = "pay_select.html";
	public static final String PAYCENTER = "pay_center.html";

	/** UI版本检查接口 */
	public static final String update_api = "/checkUpdate.php";

	/** 本地UI所在目录与其中的文件夹名 */
	public static String DIST_PATH = "";
	public static String DIST_NAME = "";

	/** 支付中心地址 */
	public static String PayUrl = "";

	/**
	 * Shared Gson that H5APIImpl uses for bean conversion.
	 */
	public static final Gson gson = new Gson();

	/**
	 * Null until FDApplication.onCreate reads it, and still null if reading returns nothing.
	 */
	public static SdkParam iParam;
	public static AppConfigBean appConfigBean;
	/** 本地保存的账号 */
	public static final AccountMain accountMain = new AccountMain();

	public static String imei = "";
	public static String mac = "";

	/******** 初始化状态 ********/
	public static boolean isGetAppConfig = false;
	public static boolean isLoadUI = false;
	public static boolean isSdkParamValid = false;
	/** 支付中心使用本地页面 */
	public static boolean isLocal = false;
	/**
	 * Set in FDApplication.onCreate; false whenever iParam is null.
	 */
	public static boolean isOnline = false;

	/**
	 * Filled from PackageInfo in FDApplication.onCreate; stays 0 if that lookup fails.
	 */
	public static int versionCode;
	public static String versionName = "";
}
