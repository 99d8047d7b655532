package com.ixviza.sdk.api;

import android.webkit.JavascriptInterface;

public interface H5API {

    /**
     * 向H5发送配置
     */
    @JavascriptInterface
    String sendConfigToH5();

    /**
     * 支付接口，参数为JSON字符串
     */
    @JavascriptInterface
    void GPay(String params);

    /**
     * 拉起指定页面
     * @param url
     */
    @JavascriptInterface
    void openWebView(String url);

    /**
     * 用户注销
     */
    @JavascriptInterface
    void logout();

    /**
     * 切换账号
     */
    @JavascriptInterface
    void switchLogin();

    /**
     * FBGoogle登录接口
     * @param jsonStr
     */
    @JavascriptInterface
    void loginFBAndGoogle( String jsonStr );

    /**
     * 提示框
     * @param msg
     */
    @JavascriptInterface
    void toastApi( String msg );

    /**
     * 获取支付参数接口
     */
    @JavascriptInterface
    String getPayParam();

    /**
     * 设置全局软键盘
     * @param param
     */
    @JavascriptInterface
    void fullKeyBoard(String param);

    /**
     * 打开浏览器
     * @param url
     */
    @JavascriptInterface
    void openUrl(String url);

    /**
     * 退出应用
     */
    @JavascriptInterface
    String exitApp();

    /**
     * 启动应用
     * @param packageName
     */
    @JavascriptInterface
    void startApp(String packageName);

    /**
     * 清空缓存数据
     */
    @JavascriptInterface
    void clear();

    /**
     * 直接关闭界面
     */
    @JavascriptInterface
    void close();

    /**
     * 登陆成功接口
     * @param info
     */
    @JavascriptInterface
    void loginSuccess( String info);

    /**
     * 自动注册上报接口
     */
    @JavascriptInterface
    void honeRegistere();

    /**
     * 设置H5支付参数
     */
    @JavascriptInterface
    void setHwUser();

    /**
     * 设置H5支付参数
     * @param key
     * @param value
     */
    @JavascriptInterface
    void setItem(String key, String value);

    /**
     * 获取H5支付参数
     * @param key
     */
    @JavascriptInterface
    String getItem(String key);

    /**
     * 删除指定内容
     * @param key
     */
    @JavascriptInterface
    void removeItem(String key);

    /**
     * 跳转到客服
     */
    @JavascriptInterface
    void toCustomerService(String myWeChat);

    /**
     * 跳转到应用宝社区的游戏详情页面
     */
    @JavascriptInterface
    void toAppCommunity(String gamePackage);


    /**
     * 邀请好友
     * @param inviteParamStr
     */
    @JavascriptInterface
    void Invite( String inviteParamStr );

    /**
     * 是否需要loading
     * @param parameter 是否需要其他页面loading---供第二层页面使用
     */
    @JavascriptInterface
    void loadingHandler(int parameter);

    /**
     * 复制文本
     * @param parameter 直接复制到粘贴板
     */
    @JavascriptInterface
    void copyText(String parameter);
    /**
     * 获取缓存数据
     */
    @JavascriptInterface
    String getLastInfo();
    /**
     * 缓存数据
     * @param info
     */
    @JavascriptInterface
    void localStorageAccount(String info);
    @JavascriptInterface
    void invoke(String json);

    /**
     * 编辑用户信息手机
     * @param uid
     * @param parameter
     */
    @JavascriptInterface
    void editPhone(String uid, String parameter);

    /**
     * 编辑用户信息名称
     * @param uid
     * @param parameter
     */
    @JavascriptInterface
    void editName(String uid, String parameter);
    /**
     * 获取本地缓存用户信息
     */
    @JavascriptInterface
    public String getUserInfo();
    /**
     * 谷歌支付接口
     * @param goodsCode  商品code
     * @param userID  用户id
     * @param price    商品价格
     * @param cur   币种
     * @param period   订阅周期
     */
    @JavascriptInterface
    void goPay(String goodsCode, String userID, String price, String cur, String period);

    /**
     * 删除本地缓存的用户信息
     * @param userAccount  手机号或者邮箱
     */
    @JavascriptInterface
    void delLocalAccount(String userAccount);

    /**
     * 获取某个程序的状态
     * @param packageName
     */
    @JavascriptInterface
    int getAppStatus(String packageName);

    /**
     * 下载应用
     * @param packageName
     */
   @JavascriptInterface
   void downloadApk(String packageName);

}
