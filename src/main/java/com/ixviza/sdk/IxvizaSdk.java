/*
 * Singleton facade that keeps the host Activity, the signed-in user and the developer's listeners,
 * and connects the game to web pages shown in ContainerActivity. initSdk stores the activity,
 * starts background setup, registers a network receiver and reports install and channel data; init
 * success is reported later by executeInitSuccessCallback once HWConstant's flags are all set.
 * Login, exit, pay selection, user center, community, customer service and news open
 * ContainerActivity with a "methodtype" and a "webUrl" extra. Results come back through setUser,
 * switchLogin, exit and logout, which replace mHwUser and notify listeners. Most entry points
 * first check initSafety or safety, so initSdk, and for user features a login, must come first.
 */
package com.ixviza.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.elvishew.xlog.XLog;
import com.ixviza.sdk.activity.ContainerActivity;
import com.ixviza.sdk.bean.HWLoginBean;
import com.ixviza.sdk.bean.PayParam;
import com.ixviza.sdk.bean.PayWayBean;
import com.ixviza.sdk.bean.PayWayResult;
import com.ixviza.sdk.bean.ShareParam;
import com.ixviza.sdk.bean.TrackLevelParam;
import com.ixviza.sdk.constant.HWConstant;
import com.ixviza.sdk.listener.FloatEventListener;
import com.ixviza.sdk.listener.HWDialogBackListener;
import com.ixviza.sdk.listener.HWExitListener;
import com.ixviza.sdk.listener.HWInitListener;
import com.ixviza.sdk.listener.HWLifeCycle;
import com.ixviza.sdk.listener.HWLoginListener;
import com.ixviza.sdk.listener.HWShareListener;
import com.ixviza.sdk.listener.HwHttpListener;
import com.ixviza.sdk.listener.WELVETOGetSwitchListener;
import com.ixviza.sdk.net.HwHttpManage;
import com.ixviza.sdk.net.InitService;
import com.ixviza.sdk.net.VestHttpManager;
import com.ixviza.sdk.pay.googlepay.GooglePayListener;
import com.ixviza.sdk.pay.googlepay.GooglePayTools;
import com.ixviza.sdk.receiver.NetworkConnectChangedReceiver;
import com.ixviza.sdk.utils.DataReportingUtils;
import com.ixviza.sdk.utils.DialogManage;
import com.ixviza.sdk.utils.EnvelopedDataUtil;
import com.ixviza.sdk.utils.FbShareUtil;
import com.ixviza.sdk.utils.GaidTool;
import com.ixviza.sdk.utils.GetStatisticsChannel;
import com.ixviza.sdk.utils.LogUtil;
import com.ixviza.sdk.utils.PayUtils;
import com.ixviza.sdk.utils.ResourcesUtils;
import com.ixviza.sdk.utils.SharedPreferencesUtil;
import com.ixviza.sdk.utils.SystemUtil;
import com.ixviza.sdk.utils.ToastUtil;
import com.ixviza.sdk.utils.UUIDS;
import com.ixviza.sdk.utils.UrlUtils;
import com.ixviza.sdk.view.FloatButton;
import com.ixviza.sdk.view.HWDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the host's lifecycle calls and the floating button's click events, so the host must
 * forward its Activity events to this instance.
 */
public class IxvizaSdk implements HWLifeCycle, FloatEventListener {
	private static final String TAG = IxvizaSdk.class.getSimpleName();
	/**
	 * Set true by login() when it opens the login page; while it stays true, every further login()
	 * call returns without opening another page.
	 */
	public static boolean isShowingLoginUI = false;
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static IxvizaSdk mHwSdk = null;

	/******** 初始化相关 ********/
	private HWInitListener mInitListener;
	/**
	 * Stored by exit(HWExitListener) before any checks, so a later exit() still reports to it even
	 * if that call aborted.
	 */
	private HWExitListener mHwExitListener;
	/**
	 * Registered in initSdk and unregistered in onDestroy, which nulls it so a repeated onDestroy
	 * skips the unregister.
	 */
	private NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;

	/******** 登录相关 ********/
	public boolean isLogout;
	public boolean isHideFV;

	/******** 会员相关 ********/
	private HWUser mHwUser;
	/**
	 * Host Activity, set by initSdk or getSwitchConfig; used as the context for every page launch,
	 * dialog and receiver registration here.
	 */
	public Activity mActivity;
	private HWLoginListener mHwLoginListener;
	/**
	 * Counts login() calls that reached the page launch; any value above zero makes every later
	 * login use index.html instead of the saved-accounts page.
	 */
	private int mLoginCount = 0;// 记录登录次数
	/**
	 * True once login or upgrade data has been delivered to a listener; false after initSdk or
	 * logout.
	 */
	public boolean isOnLine;

	/**
	 * 获取单例
	 *
	 * @return sdk单例
	 */
	public static IxvizaSdk getInstance() {
		if (mHwSdk == null) {
			mHwSdk = new IxvizaSdk();
		}
		return mHwSdk;
	}// getInstance

	/**
	 * 获取上下文
	 * 该方法可以在任何地方获取到上下文
	 *
	 * @return activity上下文
	 */
	protected Activity getContext() {
		return mActivity;
	}

	/**
	 * 获取用户对象
	 *
	 * @return 用户对向
	 */
	public HWUser getUser() {
		return mHwUser;
	}

	/***************
	 * 初始化******************
	 **********/
	/**
	 * 初始化SDK的参数
	 *
	 * @param activity     开发者传入的Activity
	 * @param initListener 初始化监听器
	 * @see HWInitListener
	 */
	public void initSdk(@NonNull Activity activity, HWInitListener initListener) {
		LogUtil.log("初始化", "初始参数");
		mInitListener = initListener;
		// A null listener makes the call do nothing at all; a null activity with a listener
		// reports code 0 through it.
		if (activity != null && initListener != null) {
			mActivity = activity;
			// Resetting the login flags lets a repeated init start from a clean state.
			isLogout = false;
			isHideFV = false;
			isOnLine = false;
			HWConstant.imei = SystemUtil.getIMEI(activity);
			UUIDS.buildID(mActivity).check();
			GaidTool.getGaidStr(activity);
			// Success is not reported here; it is reported by executeInitSuccessCallback when
			// HWConstant's load, config and parameter flags are all true.
			InitService.start(activity);
			initBroadcast();// 初始化广播
			sdkReportInstall();// 自有上报安装事件
			getOtherReportChannel();// 获取统计渠道，并存储到本地
		} else if (initListener != null) {
			initListener.initListener(0, "初始化失败    参数错误");
		}
	}// initSdk

	/**
	 * 初始化广播
	 */
	private void initBroadcast() {
		// Listens for Wi-Fi state and connectivity changes; the receiver is bound to mActivity, so
		// onDestroy must run while that same activity is stored.
		mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.wifi.STATE_CHANGE");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		mActivity.registerReceiver(mNetworkConnectChangedReceiver, filter);
	}// initBroadcast
	/**
	 * 执行初始化成功的接口
	 */
	public void executeInitSuccessCallback() {
		// Does nothing unless all three flags are true and an activity exists, so it can be called
		// after each setup step; each call made once all are true reports success again.
		if (HWConstant.isLoadUI && HWConstant.isGetAppConfig
				&& HWConstant.isSdkParamValid && mActivity != null) {
			// The listener runs on the UI thread, whatever thread this method is called on.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mInitListener != null) {
						LogUtil.log("初始化成功");
						mInitListener.initListener(1, "初始化成功");
					}
				}
			});
		}
	}// executeInitSuccessCallback
	/***************
	 * 初始化******************
	 **********/

	public void showFloatButton() {
		// Shows nothing without app config or a user, or when the config's "ball" is "0". Tourists
		// get all three flags false; registered users get the last two true and the first from
		// "msgball" being "1".
		if (HWConstant.appConfigBean != null) {
            if(IxvizaSdk.getInstance().getUser() != null ) {
				if ("0".equals(HWConstant.appConfigBean.getBall())) {
					return;
				}
                if (getInstance().getUser().isIsTourists()) {
                    FloatButton.show(mActivity, false, false, false, this);
                } else {
                    boolean msgVisible = false;
                    if ("1".equals(HWConstant.appConfigBean.getMsgball())) {
                        msgVisible = true;
                    }
                    FloatButton.show(mActivity, msgVisible, true, true, this);
                }
            }
		}
	}

	/**
	 * 登录接口
     *
	 * @param hwLoginListener 登录结果监听器
	 * @see HWLoginListener
	 */
	public void login(HWLoginListener hwLoginListener) {
		if(isShowingLoginUI){
			LogUtil.log("IxvizaSDK","调用登录调用，但目前的登录接口还在处理中");
			return;
		}

		LogUtil.log("IxvizaSDK","IxvizaSdk login !");
		mHwLoginListener = hwLoginListener;
		// initSafety returns true when there is no activity or no network; login then aborts
		// without a callback, though the listener is already stored.
		if (initSafety()) {
			return;
		}// if

		// 判断是否是第一次登陆
		Boolean isFirstLogin = (Boolean) SharedPreferencesUtil.getData(SharedPreferencesUtil.KEY_FIRST_LOGIN, true);
		LogUtil.log("HWSDK","isFirstLogin = " + isFirstLogin);
		// With no saved accounts the page is index.html, otherwise index2.html, unless this is a
		// first login with saved accounts, the user logged out, or login() already launched a
		// page. Example: 2 saved accounts, flag false, isLogout false, count 0 gives index2.html;
		// the next call gives index.html because the count is 1.
		boolean isUsersFirstLogin = HWConstant.accountMain.getSize() != 0
				&& isFirstLogin;
		String loginUrl = UrlUtils.getFirstLevelUrlFromServer("index.html");
		String savedAccountsUrl = UrlUtils
				.getFirstLevelUrlFromServer("index2.html");
		String webUrl = (HWConstant.accountMain.getSize() == 0) ? loginUrl
				: savedAccountsUrl;

		if (isUsersFirstLogin || isLogout || mLoginCount > 0) {
			webUrl = loginUrl;
		}// if

		// 将登出的状态关闭
		isLogout = false;
		// 标记目前的登录界面已经显示
		isShowingLoginUI = true;

		LogUtil.log("HWSDK","login->webUrl = " + webUrl);
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		// "methodtype" tells ContainerActivity which flow to run; 0 is used here only for login.
		intent.putExtra("methodtype", 0);
		intent.putExtra("webUrl", webUrl);
		ContainerActivity.toWebViewActivity(mActivity, intent);
		// Incremented only after a page is launched, so calls that aborted earlier do not count.
		mLoginCount++;
	}// login


	/**
	 * 支付接口
	 *
	 * @param payParam  支付参数
	 * @see PayParam
	 */
	public void HWpay(final PayParam payParam, final GooglePayListener listener) {
		LogUtil.log("IxvizaSdk", "调用 HWpay: " + payParam);
		// safety also requires a user whose uid is not -1; on failure the method returns without
		// calling the listener.
		if (safety()) {
			return;
		}// if

		// A null PayParam only shows a toast; the listener is not called.
		if (payParam == null) {
			SystemUtil.toast(mActivity.getApplicationContext(), "支付参数不能为空");
			return;
		}// if

		// The dialog is hidden in both the succeed and fail callbacks.
		DialogManage.showProgressDialog(mActivity);
		PayUtils.getPayWay(mActivity, payParam, mHwUser.getSessionId(), new HwHttpListener() {
			@Override
			public void succeed(String response) {
				LogUtil.logResponse("getPayWay", response);
				// The progress dialog is hidden on both paths before the response is parsed. A
				// nonzero errorCode or a parse exception is reported to the listener as a failure.
				DialogManage.hideProgressDialog(mActivity);
				// A null response hides the dialog but reports nothing to the listener.
				if (response!=null) {
					try {
						// Malformed JSON or a missing data object throws and ends in onFail with
						// code 0 and the exception text.
						PayWayResult result = HWConstant.gson.fromJson(response, PayWayResult.class);
						XLog.i("获取支付方式的结果：" + result);
						if (result.getErrorCode() == 0) {//支付方式正确
							PayWayBean payWayBean = result.getData();
							// Way 1 goes straight to googlePay; any other value opens the pay
							// selection page with methodtype 3, carrying the PayParam and session
							// id, and hands the listener to that page.
							if (payWayBean.getWay() == 1){// 直充
								googlePay(payParam, listener);
							} else {// 二级支付方式选择
								Intent intent = new Intent(mActivity, ContainerActivity.class);
								intent.putExtra("methodtype", 3);
								intent.putExtra("hwpay", payParam);
								intent.putExtra("sessionId", mHwUser.getSessionId());
								intent.putExtra("webUrl", UrlUtils
										.getSecondLevelUrlFromServer(HWConstant.PAYSELECT));
								ContainerActivity.toPayWebViewActivity(mActivity, intent, listener);
							}
						} else {
							// The server's error code is passed on together with the raw response
							// body.
							listener.onFail(result.getErrorCode(), response);
						}
					}catch (Exception e){
						e.printStackTrace();
						listener.onFail(0, e.toString());
					}
				}
			}

			@Override
			public void fail(String msg) {
				LogUtil.logResponse("getPayWay", msg + "（失败）");
				DialogManage.hideProgressDialog(mActivity);
				listener.onFail(0, msg);
			}
		});
	}// HWpay

	/**
	 * 退出游戏接口
	 *
	 * @param hwExitListener 退出监听监听器
	 * @see HWExitListener
	 */
	public void exit(HWExitListener hwExitListener) {
		mHwExitListener = hwExitListener;
		LogUtil.log("IxvizaSdk", "come Ixviza sdk exit");
		if (initSafety()) {
			return;
		}// if

		// A stored "1" shows the server's close_app.html page; any other value, including the
		// default "0", shows the native confirm dialog.
		String sw_close = (String) SharedPreferencesUtil.getData(SharedPreferencesUtil.KEY_SW_CLOSE, "0");
		if (sw_close.equals("1")) {// 是否打开SDK的退出页面
			Intent intent = new Intent(mActivity, ContainerActivity.class);
			intent.putExtra("methodtype", 1);
			intent.putExtra("webUrl", UrlUtils.getSecondLevelUrlFromServer("close_app.html"));
			ContainerActivity.toWebViewActivity(mActivity, intent);
		} else {// 弹出退出确认框
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The dialog is built inside runOnUiThread because it creates views.
					final HWDialog exitGameDialog = new HWDialog(mActivity);
					String titleText = ResourcesUtils.getXmlString("exit_game_title");
					String infoText = ResourcesUtils.getXmlString("exit_game_content");
					String okTitle = ResourcesUtils.getXmlString("exit_game_continue_to_leave");
					String cancelTitle = ResourcesUtils.getXmlString("exit_game_temporary_stay");

					exitGameDialog.setTextTitles(titleText, infoText, okTitle, cancelTitle);

					exitGameDialog.setListener(new HWDialogBackListener() {
						@Override
						public void back(boolean okOrCan) {
							// With no exit listener, confirming is handled like staying: only a
							// log line, and exit() is not called.
							if (okOrCan && mHwExitListener != null) {
								LogUtil.log("退出选择", "退出游戏");
								exit();
							} else {
								LogUtil.log("退出选择", "暂不离开");
							}// else
						}// back
					});
					exitGameDialog.show();
				}// run
			});
		}// else
	}// exit

	protected void userCenter() {
		if (safety()) {
			return;
		}// if

		String webUrl;
		// Tourists get tourist_userCenter.html and registered users big_userCenter.html; the
		// "user" extra carries the tourist flag to the page.
		if (mHwUser.isIsTourists()) {
			webUrl = UrlUtils
					.getSecondLevelUrlFromServer("tourist_userCenter.html");
		} else {
			webUrl = UrlUtils
					.getSecondLevelUrlFromServer("big_userCenter.html");
		}

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtra("user", mHwUser.isIsTourists());
		intent.putExtra("methodtype", 2);
		intent.putExtra("webUrl", webUrl);
		ContainerActivity.toWebViewActivity(mActivity, intent);
	}

	protected void msgCenter() {
		if (safety()) {
			return;
		}
		String webUrl = UrlUtils.getSecondLevelUrlFromServer("news.html");
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		// methodtype 6 is used here only for the news page.
		intent.putExtra("methodtype", 6);
		intent.putExtra("webUrl", webUrl);
		ContainerActivity.toWebViewActivity(mActivity, intent);
	}

	protected void toAppCommunity() {
		if (safety()) {
			return;
		}// if

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		// methodtype 4 is shared with getTouristAccount's page, which adds a "vestSessionId"
		// extra.
		intent.putExtra("methodtype", 4);
		intent.putExtra("webUrl",
				UrlUtils.getSecondLevelUrlFromServer(HWConstant.COMMUNITY));
		ContainerActivity.toWebViewActivity(mActivity, intent);
	}// toAppCommunity


	protected void toCustomerService() {
		if (safety()) {
			return;
		}// if

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		// methodtype 5 is used here only for customer service.
		intent.putExtra("methodtype", 5);
		intent.putExtra("webUrl",
				UrlUtils.getSecondLevelUrlFromServer(HWConstant.CUSTOMER));
		ContainerActivity.toWebViewActivity(mActivity, intent);
	}// toCustomerService

	/**
	 * 退出游戏，通知开发者
	 */
	public void exit() {
		// 重置用户对象和初始化参数
		mHwUser = null;
		// After this, safety() fails and user features abort until a new user is set.
		HWConstant.iParam = null;

		// 游戏退出回调参数
		if (mHwExitListener != null) {// 游戏退出
			// Code 1 is the only value this class passes to ExitListener.
			mHwExitListener.ExitListener(1);
		}// if
	}// exit


	/**
	 * sdk向外提供的登出游戏接口
	 */
	public void logout() {
		// Clears online state, the floating button and the user, then reports through the init
		// listener's outlog; the login listener is not told.
		isOnLine = false;
		FloatButton.close();
		LogUtil.log("IxvizaSdk", "logout");
		// 重置用户对象
		mHwUser = null;
		if (mInitListener != null) {// 游戏登出
			mInitListener.outlog();
		}// if
	}// logout

	/**
	 * sdk向外提供的切换账号接口
	 */
	public void switchLogin(HWUser hwUser) {
		// A null user with an init listener reports switchLogin(0, null) there and stops.
		if (hwUser == null && mInitListener != null) {// 游戏切换账号回调参数
			mInitListener.switchLogin(0, null);
			return;
		}// if

		mHwUser = hwUser;

		// Tourists see the confirm prompt first; registered users' data goes straight to the login
		// listener.
		if (mHwUser.isIsTourists()) {
			showHwQuickGameWindow();
		} else {
			sendLoginDataToUser();
		}
	}// switchLogin

	/**
	 * 返回用户信息
	 */
	public void setUser(HWUser hwUser) {
		// A null user with a login listener reports loginListener(0, null) and keeps the current
		// user.
		if (hwUser == null && mHwLoginListener != null) {// 登录失败回调参数
			mHwLoginListener.loginListener(0, null);
			return;
		}// if

		// Captured before mHwUser is replaced: tourist then registered goes to accountUpgrade,
		// registered then registered to loginListener, and any new tourist to the prompt.
		boolean beforeUserType = false;
		if(mHwUser != null && mHwUser.isIsTourists()){
			beforeUserType = true;
		}

		LogUtil.log("IxvizaSdk","之前登录的账号："+(beforeUserType?"是游客":"不是游客"));
		LogUtil.log("IxvizaSdk","现在登录的账号："+(hwUser.isIsTourists()?"是游客":"不是游客"));
		// 保存个人信息
		mHwUser = hwUser;

		// 游客提示；之前是游客则为账号升级
		if (mHwUser.isIsTourists()) {
			showHwQuickGameWindow();
		} else {
			if(beforeUserType){
				sendAccountUpgradeDataToUser();
			}else{
				sendLoginDataToUser();
			}
		}

	}// setUser

	/**
	 * 快速登录弹窗
	 */
	protected void showHwQuickGameWindow() {
		// Confirming delivers login data; declining logs out and then sets isLogout, since
		// logout() does not set it.
		HWDialog startGameWindow = new HWDialog(mActivity);
		startGameWindow.setTextInfo(ResourcesUtils.getXmlString("tourist_tips"));
		startGameWindow.setListener(new HWDialogBackListener() {
			@Override
			public void back(boolean okOrCan) {
				if (okOrCan) {
					LogUtil.log("登陆选择", "登陆回传数据");
					sendLoginDataToUser();
				}// if
				else {
					logout();
					// 记录是否登出游戏
					isLogout = true;
				}
			}// back
		});
		startGameWindow.show();

	}// showHwQuickGameWindow

	/**
	 * 将登陆成功的数据传递给开发者
	 */
	protected void sendLoginDataToUser() {
		// Only mobile, uid, user name and session id are copied to the developer's bean.
		HWLoginBean hwsdkLoginBean = new HWLoginBean();
		hwsdkLoginBean.setMobile(mHwUser.getMobile());
		hwsdkLoginBean.setUid(mHwUser.getUid());
		hwsdkLoginBean.setUserName(mHwUser.getUserName());
		hwsdkLoginBean.setSessionId(mHwUser.getSessionId());

		LogUtil.log("IxvizaSdk", "登陆成功回调参数===" + hwsdkLoginBean.toString());
		// 判断游戏第一次登陆
		Boolean isFirstLogin = (Boolean) SharedPreferencesUtil.getData(SharedPreferencesUtil.KEY_FIRST_LOGIN, true);
		// Storing false makes later login() calls eligible for the saved-accounts page.
		if (isFirstLogin) {
			SharedPreferencesUtil.saveData(SharedPreferencesUtil.KEY_FIRST_LOGIN, false);
		}// if

		// 游戏登陆回调参数
		if (mHwLoginListener != null) {
			// Online state and the floating button change only when a login listener exists;
			// without one, only the first-login flag changes.
			isOnLine = true;
			FloatButton.close();// 避免多次打开浮标
			showFloatButton();//重新更新浮标的显示
			mHwLoginListener.loginListener(1, hwsdkLoginBean);
		}// if
	}// sendLoginDataToUser

    /**
     * 将游客升级成大号成功的数据传递给开发者
     */
    protected void sendAccountUpgradeDataToUser() {
        // Builds the same four fields as sendLoginDataToUser but reports through the init
        // listener's accountUpgrade.
        HWLoginBean hwsdkLoginBean = new HWLoginBean();
        hwsdkLoginBean.setMobile(mHwUser.getMobile());
        hwsdkLoginBean.setUid(mHwUser.getUid());
        hwsdkLoginBean.setUserName(mHwUser.getUserName());
        hwsdkLoginBean.setSessionId(mHwUser.getSessionId());

        LogUtil.log("IxvizaSdk", "游客升级回调参数===" + hwsdkLoginBean.toString());
        // 判断游戏第一次登陆
        Boolean isFirstLogin = (Boolean) SharedPreferencesUtil.getData(SharedPreferencesUtil.KEY_FIRST_LOGIN, true);
        if (isFirstLogin) {
            SharedPreferencesUtil.saveData(SharedPreferencesUtil.KEY_FIRST_LOGIN, false);
        }// if

        // 账号升级回调参数
        if (mInitListener != null) {
            // Gated on the init listener, as the login variant is gated on the login listener.
            isOnLine = true;
            FloatButton.close();// 避免多次打开浮标
            showFloatButton();//重新更新浮标的显示
            mInitListener.accountUpgrade(hwsdkLoginBean);
        }// if
    }// sendAccountUpgradeDataToUser


	/**
	 * 生成游戏分享接口
	 *
	 * @param shareParam
	 * @see ShareParam
	 */
	public void fbShare(ShareParam shareParam, HWShareListener listener) {
		// A null ShareParam is logged and the listener is not called.
		if (shareParam == null) {
			LogUtil.log("IxvizaSdk", "调用fbShare传入参数ShareParam为null");
			return;
		}// if

		LogUtil.log("IxvizaSdk", "调用 fbShare: " + shareParam.toString());
		FbShareUtil.share(mActivity, shareParam, listener);
	}

	/**
	 * 记录角色升级事件
	 * @param trackLevelParam
	 */
	public void trackLevel(TrackLevelParam trackLevelParam) {
		// Levels of zero or below are logged and dropped; trackLevelParam itself must not be null.
		if (trackLevelParam.getLevel() <= 0) {
			LogUtil.log("IxvizaSdk", "Level must Greater than zero");
			return;
		}//if
		DataReportingUtils.sendLevelEvent(getContext(),
				trackLevelParam.getLevel());
	}

	@Override
	public void onPause() {
		FloatButton.onPause();
	}

	@Override
	public void onResume() {
		FloatButton.onResume();
		// Messages are refreshed only while a user is stored.
		if (mHwUser != null) {
			EnvelopedDataUtil.refreshMsg(mActivity);
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.log("IxvizaSdk", "onDestroy");
		// 重置一些参数信息
		FloatButton.close();
		mHwUser = null;
		// Unregisters from mActivity, so that field must still point at the activity used in
		// initBroadcast.
		if(mNetworkConnectChangedReceiver != null) {
			mActivity.unregisterReceiver(mNetworkConnectChangedReceiver);
			mNetworkConnectChangedReceiver = null;
		}
	}

	@Override
	public void onStart() {
		LogUtil.log("IxvizaSdk", "onStart");
	}

	@Override
	public void onStop() {
		LogUtil.log("IxvizaSdk", "onStop");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.log("IxvizaSdk", "onActivityResult");
		// Every result goes to FbShareUtil first; the Google Play tool sees only its own request
		// code and only if it exists.
		FbShareUtil.onActivityResult(requestCode, resultCode, data);

		/********* 谷歌支付回调******/
		if (requestCode == GooglePayTools.RC_REQUEST && PayUtils.getGooglePayTools() != null) {
			LogUtil.log("IxvizaSdk", "进入Google直储回调处理");
			PayUtils.getGooglePayTools().getHandleActivityResultData(
					requestCode, resultCode, data);
		}
		/********* 谷歌支付回调******/
	}

	/**
	 * 关键信息的验证方法(初始化)
	 */
	private boolean initSafety() {
		// True means "abort". An empty DIST_NAME is only logged: with an activity and network it
		// still returns false.
		if ((mActivity == null) || !SystemUtil.isNetworkAvailable()) {
			if (mActivity == null) {
				LogUtil.log("IxvizaSdk", "initSafety-》mActivity == null");
			}// if

			if (TextUtils.isEmpty(HWConstant.DIST_NAME)) {
				LogUtil.log("IxvizaSdk", "initSafety-》HWConstant.DIST_NAME为空");
			}// if

			if (!SystemUtil.isNetworkAvailable()) {
				LogUtil.log("IxvizaSdk", "initSafety-》网络异常");
			}// if
			return true;
		}
		LogUtil.log("IxvizaSdk", "initSafety-》正常");
		return false;
	}// initSafety

	/**
	 * 关键信息的验证方法
	 */
	private boolean safety() {
		// Adds a user check to initSafety: a null user or uid -1 also aborts.
		if (initSafety() || (mHwUser == null || mHwUser.getUid() == -1)) {
			return true;
		}
		return false;
	}// safety

	/**************** 响应接口的回调方法 *****************/
	/** 浮标点击事件的类型 */
	private static final int CENTER_VIEW = 0;
	private static final int SOCIAL_VIEW = 1;
	private static final int KEFU_VIEW = 2;
	private static final int HIDE_VIEW = 3;
	private static final int MSG_VIEW = 4;

	/**
	 * 浮标点击的事件
	 *
	 * @param type
	 *            0用户中心 1社交页面 2客服页面 3隐藏浮标 4消息
	 */
	@Override
	public void eventCode(int type) {

		// Unknown types are ignored. Community, customer service and messages need config value
		// "1", otherwise a "coming soon" toast; with no config loaded nothing happens.
		switch (type) {
			case CENTER_VIEW:
				userCenter();
				break;
			case SOCIAL_VIEW:
				if (HWConstant.appConfigBean == null) {
					break;
				}

				if ("1".equals(HWConstant.appConfigBean.getCommunity())) {// 可以进入
					toAppCommunity();
				} else {
					ToastUtil.showShortToast(ResourcesUtils
							.getXmlString("coming_soon"));
				}// if
				break;
			case KEFU_VIEW:
				if (HWConstant.appConfigBean == null) {
					break;
				}
				if ("1".equals(HWConstant.appConfigBean.getCustomer())) {// 可以进入
					// 获取客服系统地址
					toCustomerService();
				} else {
					ToastUtil.showShortToast(ResourcesUtils
							.getXmlString("coming_soon"));
				}
				break;
			case HIDE_VIEW:
				// The button stays closed until showFloatButton runs again, e.g. after the next
				// login delivery.
				FloatButton.close();
				break;
			case MSG_VIEW:
				if (HWConstant.appConfigBean == null) {
					break;
				}
				if ("1".equals(HWConstant.appConfigBean.getMsgball())) {// 可以进入
					msgCenter();
				} else {
					ToastUtil.showShortToast(ResourcesUtils
							.getXmlString("coming_soon"));
				}
				break;
		}
	}// eventCode

	/**************** 响应接口的回调方法 *****************/


	/**
	 * 用于付款
	 */
	public void googlePay(final PayParam payParam, final GooglePayListener listener) {
		XLog.d("谷歌支付");
		// Order extras carry "payWay" and "payment_channel" as "99", plus AppsFlyer keys; mHwUser
		// must be set, which HWpay's safety check ensures on that path.
		Map<String, String> datas = new HashMap<>();
		datas.put("payWay", "99");
		datas.put("payment_channel", "99");
		EnvelopedDataUtil.addAppsFlyerKeys(mActivity, datas);
		XLog.v("下订单接口添加统计的字段，appsflyerUid："+ AppsFlyerLib.getInstance().getAppsFlyerUID(mActivity)
				+",appsflyerDevKey：YOUR_APPSFLYER_DEV_KEY,appleId："+mActivity.getPackageName()+",appsflyerIde："
				+ AppsFlyerProperties.getInstance().getString("advertiserId"));

		PayUtils.addOrderInfo(mActivity, mHwUser.getSessionId(), payParam, datas, listener);
	}

	/**
	 * 自有上报安装事件
	 */
	private void sdkReportInstall() {
		// The flag defaults to false; this method only reads it, so the report repeats on each
		// init until it is stored as true.
		boolean isReported = (boolean) SharedPreferencesUtil.getData(SharedPreferencesUtil.KEY_SEND_APP_INSTALL, false);
		if(isReported){
			LogUtil.log("HWSDK","之前已上报安装事件，无需重复上报");
		}else{
			LogUtil.log("HWSDK","之前未上报安装事件，需上报安装事件");
			DataReportingUtils.doAppInstall(mActivity);
		}
	}

	/**
	 * 获取其他上报渠道，并存储到本地
	 */
	private void getOtherReportChannel(){
		LogUtil.log("HWSDK","getOtherReportChannel()");
		// -1 means nothing stored yet and is passed on unchanged.
		int type = (int) SharedPreferencesUtil.getData(SharedPreferencesUtil.KEY_DATA_REPORT_TYPE, -1);
		LogUtil.log("HWSDK","目前统计安装事件的标识符type为："+type);
		GetStatisticsChannel.getInstance().getChannel(getContext(), type);
	}

	/**
	 * 获取后台控制的开关
	 *
	 * @param activity
	 */
	public void getSwitchConfig(@NonNull Activity activity, WELVETOGetSwitchListener vestListener) {
		// Null arguments return without calling the listener.
		if (activity == null || vestListener == null) {
			return;
		}

		// Sets mActivity, so this call works without initSdk.
		mActivity = activity;

		Map<String, Object> paramsMap = new HashMap<>();
		// Posts an empty parameter map to the launch config endpoint.
		VestHttpManager.getInstance().post(UrlUtils.getVestUrl() + "api/config/launch", paramsMap, new HwHttpListener() {
			@Override
			public void succeed(String response) {
				try {
					LogUtil.e("Vest请求结果:" + response);
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null) {
						JSONObject json_data = jsonObject.getJSONObject("data");
						if (json_data != null) {
							String switchUrl = json_data.getString("result");
							// A non-empty "result" reports true and then fetches a tourist
							// session. An empty one reports false. A missing key throws
							// JSONException, which is reported as a failure.
							if (!TextUtils.isEmpty(switchUrl)) {
								vestListener.getSwitchSuccess(true);
								getTouristAccount(switchUrl);
							} else {
								vestListener.getSwitchSuccess(false);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					vestListener.getSwitchFailed();
				}

			}

			@Override
			public void fail(String msg) {
				LogUtil.e("Vest请求失败");
				vestListener.getSwitchFailed();
			}
		});
	}

	public void getTouristAccount(final String switchUrl) {
		Map<String, String> paramsMap = new HashMap<>();
		// Public keys plus method "quickGame" request a tourist session.
		EnvelopedDataUtil.addPublicKeys(mActivity, paramsMap);
		paramsMap.put("method", "quickGame");
		HwHttpManage.getInstance().post(UrlUtils.url() + "/api.php", paramsMap, new HwHttpListener() {
			@Override
			public void succeed(String response) {
				try {
					LogUtil.e("Vest请求结果(游客接口) -> " + response);
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject != null) {
						JSONObject json_data = jsonObject.getJSONObject("data");
						if (json_data != null) {
							// A missing "data" or "sessionId" throws JSONException, which shows
							// the "request_failed" toast.
							String sessionId = json_data.getString("sessionId");
							Intent intent = new Intent(mActivity, ContainerActivity.class);
							intent.putExtra("methodtype", 4);
							intent.putExtra("webUrl", switchUrl);
							intent.putExtra("vestSessionId", sessionId);
							ContainerActivity.toWebViewActivity(mActivity, intent);
							// Opens the "result" URL with the tourist session, then finishes the
							// calling activity. A failed request shows a toast.
							mActivity.finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showLongToast(ResourcesUtils.getXmlString("request_failed"));
				}
			}

			@Override
			public void fail(String msg) {
				ToastUtil.showLongToast(ResourcesUtils.getXmlString("request_failed"));
			}
		});
	}
}
