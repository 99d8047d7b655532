/*
 * Stores SDK settings in one private preferences file, which is opened the first time it is needed
 * from the FDApplication instance. The static saveData and getData pick the matching put or get
 * call from the runtime class of the value or the default. setAppConfigBean writes all the config
 * switches in one commit. The instance methods clear the SDK file, or read and write strings in
 * any named preferences file. getSharedPreferences also replaces the shared static editor, so any
 * code that writes through that editor must call it first.
 */
package com.ixviza.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixviza.sdk.FDApplication;
import com.ixviza.sdk.bean.AppConfigBean;

/**
 * SharedPreferences数据持久化工具类
 */
public class SharedPreferencesUtil {
    /**
     * Name of the preferences file that every static method reads and writes; changing it points
     * them at a new, empty file, so earlier saved values are no longer read.
     */
    private static final String OVERSEASSDK_SETTING = "overseasdk_settting";//配置

    private static SharedPreferences sSharedPreferences = null;
    /**
     * Shared editor used by saveData and clear; it is only valid after a getSharedPreferences
     * call, which creates a fresh one each time.
     */
    private static SharedPreferences.Editor editor = null;

    public final static String KEY_CONTACTS_UPLOADED = "contacts_uploaded";//通讯录是否已经上传
    public final static String KEY_SW_CONFIRM = "sw_confirm";//是否启用默认确认界面
    public final static String KEY_SW_CUSTOMER = "sw_customer";//是否关闭客服中心
    public final static String KEY_SW_COMMUNITY = "sw_community";//是否关闭社区
    public final static String KEY_SW_CLOSE = "sw_close";//是否关闭悬浮球
    public final static String KEY_SW_QUICKGAME = "sw_quickGame";//快速游戏
    public final static String KEY_SW_LOGIN_REAL_NAME = "sw_loginRealName";//登录显示实名

    public final static String KEY_SW_COUNTRY = "sw_country";//是否启用国家功能

    public final static String KEY_SW_GOOGLE = "sw_google";//是否启用谷歌功能
    public final static String KEY_SW_FACEBOOK = "sw_facebook";//是否启用facebook功能

    public final static String KEY_SW_BALL = "sw_ball";//是否启用悬浮球
    public final static String KEY_SW_MSGBALL = "sw_msgball";//是否启用消息悬浮球

    public final static String KEY_FBAPPID = "fbappid";//fbappid本地存储

    public final static String KEY_SEND_APP_INSTALL = "send_app_install";//是否数据上报app安装成功


    public final static String KEY_DIST_VERSION = "dist_version";//本地dist的版本号

    public final static String KEY_FIRST_LOGIN = "fristlogin"; //是否第一次登录
    public final static String KEY_FIRST_ADV_UP = "adv_up"; //是否第一次广告上传

    public final static String KEY_DATA_REPORT_TYPE = "data_report_type"; //上报类型

    /**
     * 获取sharedpreferences，同时刷新共享的editor
     *
     * @return
     */
    private static synchronized SharedPreferences getSharedPreferences() {
        // The file is opened only once; the method is synchronized, so concurrent first calls
        // still get a single instance.
        if (sSharedPreferences == null) {
            sSharedPreferences = FDApplication.getInstance().getSharedPreferences(OVERSEASSDK_SETTING,
                    Context.MODE_PRIVATE);
        }
        // A new editor is made on every call, including the read-only calls from getData.
        editor = sSharedPreferences.edit();
        return sSharedPreferences;
    }

    //------------------------------------------------------------------------------------
    public static SharedPreferencesUtil sharePreferenceTool;

    /**
     * Creates the holder instance on the first call and returns that same instance afterwards;
     * callers need it for the instance methods clear, getStringKey and saveStringFile.
     */
    public static SharedPreferencesUtil getSPTool() {

        if (sharePreferenceTool == null) {
            sharePreferenceTool = new SharedPreferencesUtil();
        }

        return sharePreferenceTool;
    }

    //--------------------------------保存配置--------------------------------------------
    public static void setAppConfigBean(AppConfigBean appConfigBean) {
        // A null config writes nothing, so the switches stored earlier stay as they were.
        if (appConfigBean == null) return;
        SharedPreferences sp = getSharedPreferences();
        // Uses a local editor rather than the shared static one, so the eleven switch values are
        // committed together in one write.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_SW_CONFIRM, appConfigBean.getConfirm());
        editor.putString(KEY_SW_CUSTOMER, appConfigBean.getCustomer());
        editor.putString(KEY_SW_COMMUNITY, appConfigBean.getCommunity());
        editor.putString(KEY_SW_CLOSE, appConfigBean.getClose());
        editor.putString(KEY_SW_QUICKGAME, appConfigBean.getQuickGame());
        editor.putString(KEY_SW_LOGIN_REAL_NAME, appConfigBean.getLoginRealName());

        editor.putString(KEY_SW_COUNTRY, appConfigBean.getCountry());

        editor.putString(KEY_SW_GOOGLE, appConfigBean.getGoogle());
        editor.putString(KEY_SW_FACEBOOK, appConfigBean.getFacebook());

        editor.putString(KEY_SW_BALL, appConfigBean.getBall());
        editor.putString(KEY_SW_MSGBALL, appConfigBean.getMsgball());

        // commit writes the values to storage on the calling thread before it returns.
        editor.commit();
    }

    /**
     * 持久化存储数据
     *
     * @param key
     * @param data
     */
    public static void saveData(String key, Object data) {
        // The runtime class name picks the put call, so a null value throws here. For example,
        // saveData(KEY_FIRST_LOGIN, true) gives "Boolean" and goes to putBoolean. A type with no
        // case, such as Double, puts nothing, but commit still runs.
        String type = data.getClass().getSimpleName();
        LogUtil.log("SharedPreferencesUtil", "saveData -> " + type);
        // Called only to refresh the static editor used below; its return value is not needed.
        getSharedPreferences();
        switch (type) {
            case "String":
                editor.putString(key, (String) data);
                break;
            case "Integer":
                editor.putInt(key, (Integer) data);
                break;
            case "Boolean":
                editor.putBoolean(key, (Boolean) data);
                break;
            case "Float":
                editor.putFloat(key, (Float) data);
                break;
            case "Long":
                editor.putLong(key, (Long) data);
                break;
        }
        editor.commit();
    }

    /**
     * 读取数据
     *
     * @param key
     * @param defValue 默认值
     * @return
     */
    public static Object getData(String key, Object defValue) {
        // The default's class decides which getter runs, so the default must have the same type as
        // the saved value. getData(KEY_DIST_VERSION, 0) reads an int. A null default throws here.
        String type = defValue.getClass().getSimpleName();
        // Starts as the default, so a default of any unmatched type is returned unchanged without
        // reading the file.
        Object object = defValue;
        switch (type) {
            case "String":
                object = getSharedPreferences().getString(key, (String) defValue);
                break;
            case "Integer":
                object = getSharedPreferences().getInt(key, (Integer) defValue);
                break;
            case "Boolean":
                object = getSharedPreferences().getBoolean(key, (Boolean) defValue);
                break;
            case "Float":
                object = getSharedPreferences().getFloat(key, (Float) defValue);
                break;
            case "Long":
                object = getSharedPreferences().getLong(key, (Long) defValue);
                break;
        }
        return object;
    }


    public void clear() {
        // Refreshes the static editor first; clear then removes every key in the SDK file, not
        // only the config switches.
        getSharedPreferences();
        editor.clear();
        editor.commit();
    }


    /**
     * 从Preference里面获取String值
     *
     * @param preName Preference名字
     * @param key     关键字
     * @param context 上下文
     * @return 指定的关键字的值
     */
    public String getStringKey(String preName, String key, Context context) {
        // Opens the file named by preName, which is separate from the SDK file unless the caller
        // passes the same name.
        SharedPreferences preferences = context.getSharedPreferences(
                preName, Context.MODE_PRIVATE);
        // 取得相应的值，如果没有该值，返回空字符串
        return preferences.getString(key, "");

    }

    /**
     * 将preName作为名字的Preference里面写一个key为键，sIn为值的值
     * saveStringFile
     */
    public void saveStringFile(String preName, String key, String sIn,
                               Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                preName, Context.MODE_PRIVATE);
        // Writes this single key and commits it right away.
        preferences.edit().putString(key, sIn).commit();
    }

}
