/*
 * Implements the JavaScript bridge that a ContainerActivity page calls. Each method turns a page
 * request into an SDK action, an Activity launch, a change to saved accounts or storage, or a JSON
 * string returned to the page. Login results from the page, from the third-party login request or
 * from the saved account all go through deliverUser. deliverUser routes to switchLogin or setUser
 * by the static sSwitching flag, then closes the page. invoke lets the page call any H5API method
 * by name with a JSON argument list.
 */
package com.ixviza.sdk.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixviza.sdk.HWUser;
import com.ixviza.sdk.IxvizaSdk;
import com.ixviza.sdk.activity.ContainerActivity;
import com.ixviza.sdk.bean.PayParam;
import com.ixviza.sdk.constant.AfTrackEventConstant;
import com.ixviza.sdk.constant.FbTrackEventConstant;
import com.ixviza.sdk.constant.HWConstant;
import com.ixviza.sdk.listener.HwHttpListener;
import com.ixviza.sdk.net.HwHttpManage;
import com.ixviza.sdk.utils.DialogManage;
import com.ixviza.sdk.utils.EnvelopedDataUtil;
import com.ixviza.sdk.utils.LogUtil;
import com.ixviza.sdk.utils.ResourcesUtils;
import com.ixviza.sdk.utils.SharedPreferencesUtil;
import com.ixviza.sdk.utils.ToastUtil;
import com.ixviza.sdk.utils.TrackEventUtil;
import com.ixviza.sdk.utils.UrlUtils;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * ContainerActivity的页面调用的SDK接口
 */
public class H5APIImpl implements H5API {
	private static final String TAG = "H5API";
	/** 页面存储（setItem/getItem）使用的Preference名称 */
	private static final String H5_STORAGE = "h5_storage";
	/** 用户中心发起了切换账号，下一次登录成功交给IxvizaSdk.switchLogin */
	private static boolean sSwitching = false;
	/**
	 * The hosting activity: its Intent extras supply the page's input, and finish() closes the
	 * page.
	 */
	private final Activity mActivity;

	public H5APIImpl(Activity activity) {
		mActivity = activity;
	}

	private void ui(Runnable r) {
		// JavaScript interface methods run on a WebView background thread, so anything touching
		// the Activity, its window or SDK UI state is posted here.
		mActivity.runOnUiThread(r);
	}

	private void startPage(int methodtype, String webUrl) {
		// Each call starts a new ContainerActivity on top of this one; the current page stays open
		// unless the caller finishes it.
		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtra("methodtype", methodtype);
		intent.putExtra("webUrl", webUrl);
		ContainerActivity.toWebViewActivity(mActivity, intent);
	}

	/** 登录页面得到的用户交给SDK，并关闭页面 */
	private void deliverUser(final HWUser user) {
		ui(new Runnable() {
			@Override
			public void run() {
				// The flag is cleared before delivery, so only the first login after switchLogin()
				// is treated as a switch.
				if (sSwitching) {
					sSwitching = false;
					IxvizaSdk.getInstance().switchLogin(user);
				} else {
					IxvizaSdk.getInstance().setUser(user);
				}
				// The page closes only after the user has been handed to the SDK, both on the UI
				// thread.
				mActivity.finish();
			}
		});
	}

	@JavascriptInterface
	@Override
	public String sendConfigToH5() {
		// Builds the page's configuration: public keys first, then this page's extras. A missing
		// methodtype becomes -1 and a missing user flag false. The sessionId extra wins over the
		// current user's session, which is used only when the extra is absent. For example, with
		// no sessionId extra and a logged-in user whose session is "s1", the page gets
		// "sessionId":"s1".
		Map<String, String> map = new HashMap<>();
		EnvelopedDataUtil.addPublicKeys(mActivity, map);
		JsonObject json = HWConstant.gson.toJsonTree(map).getAsJsonObject();
		Intent intent = mActivity.getIntent();
		json.addProperty("methodtype", intent.getIntExtra("methodtype", -1));
		json.addProperty("user", intent.getBooleanExtra("user", false));
		json.addProperty("vestSessionId", intent.getStringExtra("vestSessionId"));
		HWUser user = IxvizaSdk.getInstance().getUser();
		String sessionId = intent.getStringExtra("sessionId");
		json.addProperty("sessionId", sessionId == null && user != null ? user.getSessionId() : sessionId);
		return json.toString();
	}

	@JavascriptInterface
	@Override
	public void GPay(String params) {
		// Parses the JSON here on the bridge thread, then starts the payment with the listener
		// saved by toPayWebViewActivity and closes the page.
		final PayParam payParam = HWConstant.gson.fromJson(params, PayParam.class);
		ui(new Runnable() {
			@Override
			public void run() {
				IxvizaSdk.getInstance().googlePay(payParam, ContainerActivity.getPayListener());
				mActivity.finish();
			}
		});
	}

	@JavascriptInterface
	@Override
	public void goPay(String goodsCode, String userID, String price, String cur, String period) {
		// Starts from the PayParam the game passed in the hwpay extra, so fields such as cpOrderId
		// and roleId carry over, or from an empty one. Only product id, amount and currency are
		// overwritten from the page.
		PayParam payParam = (PayParam) mActivity.getIntent().getSerializableExtra("hwpay");
		if (payParam == null) {
			payParam = new PayParam();
		}
		payParam.setProductId(goodsCode);
		payParam.setAmount(price);
		payParam.setCurrency(cur);
		// Going through JSON sends this request down the same path as a direct GPay call from the
		// page.
		GPay(HWConstant.gson.toJson(payParam));
	}

	@JavascriptInterface
	@Override
	public String getPayParam() {
		// Returns the hwpay extra as JSON plus the sessionId extra; with no hwpay extra the object
		// holds only sessionId.
		PayParam payParam = (PayParam) mActivity.getIntent().getSerializableExtra("hwpay");
		JsonObject json = payParam == null ? new JsonObject()
				: HWConstant.gson.toJsonTree(payParam).getAsJsonObject();
		json.addProperty("sessionId", mActivity.getIntent().getStringExtra("sessionId"));
		return json.toString();
	}

	@JavascriptInterface
	@Override
	public void openWebView(String url) {
		// -1 gives a page that ContainerActivity.onDestroy treats without special handling.
		startPage(-1, url);
	}

	@JavascriptInterface
	@Override
	public void logout() {
		ui(new Runnable() {
			@Override
			public void run() {
				// isLogout is set only after IxvizaSdk.logout() returns, so that call still sees
				// the flag's earlier value.
				IxvizaSdk.getInstance().logout();
				IxvizaSdk.getInstance().isLogout = true;
				mActivity.finish();
			}
		});
	}

	@JavascriptInterface
	@Override
	public void switchLogin() {
		// sSwitching must be set before the login page opens, so the login it produces goes to
		// IxvizaSdk.switchLogin. isShowingLoginUI is reset when that methodtype 0 page is
		// destroyed. The current page closes at once.
		sSwitching = true;
		IxvizaSdk.isShowingLoginUI = true;
		startPage(0, UrlUtils.getFirstLevelUrlFromServer("index.html"));
		mActivity.finish();
	}

	@JavascriptInterface
	@Override
	public void loginFBAndGoogle(String jsonStr) {
		// Sends the public keys plus the page's fields as a form POST to api.php. Page fields
		// overwrite same-named key entries, and method is put last so it always wins.
		Map<String, String> map = new HashMap<>();
		EnvelopedDataUtil.addPublicKeys(mActivity, map);
		JsonObject json = JsonParser.parseString(jsonStr).getAsJsonObject();
		for (String key : json.keySet()) {
			// getAsString needs every value to be a JSON primitive; a nested object or array
			// throws before any request is sent.
			map.put(key, json.get(key).getAsString());
		}
		map.put("method", "loginFBAndGoogle");
		HwHttpManage.getInstance().post(UrlUtils.url() + "/api.php", map, new HwHttpListener() {
			@Override
			public void succeed(String response) {
				LogUtil.logResponse("第三方登录", response);
				try {
					JSONObject result = new JSONObject(response);
					// Only errorCode 0 delivers a user. Any other code, a missing field or a parse
					// error falls through to the failure toast.
					if (result.getInt("errorCode") == 0) {
						deliverUser(HWConstant.gson.fromJson(result.getJSONObject("data").toString(), HWUser.class));
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ToastUtil.showShortToast(ResourcesUtils.getXmlString("request_failed"));
			}

			@Override
			public void fail(String msg) {
				LogUtil.logResponse("第三方登录", msg);
				ToastUtil.showShortToast(ResourcesUtils.getXmlString("request_failed"));
			}
		});
	}

	@JavascriptInterface
	@Override
	public void toastApi(String msg) {
		ToastUtil.showShortToast(msg);
	}

	@JavascriptInterface
	@Override
	public void fullKeyBoard(final String param) {
		ui(new Runnable() {
			@Override
			public void run() {
				// "1" makes the window resize for the keyboard; any other value, null included,
				// pans it instead.
				mActivity.getWindow().setSoftInputMode("1".equals(param)
						? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						: WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			}
		});
	}

	@JavascriptInterface
	@Override
	public void openUrl(String url) {
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@JavascriptInterface
	@Override
	public String exitApp() {
		ui(new Runnable() {
			@Override
			public void run() {
				IxvizaSdk.getInstance().exit();
				mActivity.finish();
			}
		});
		// Returns right away, before the exit and finish have run on the UI thread.
		return "1";
	}

	@JavascriptInterface
	@Override
	public void startApp(String packageName) {
		Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			mActivity.startActivity(intent);
		}
	}

	@JavascriptInterface
	@Override
	public int getAppStatus(String packageName) {
		// 1 if the package is installed; 0 if the lookup throws, for example NameNotFoundException
		// for an unknown name.
		try {
			mActivity.getPackageManager().getPackageInfo(packageName, 0);
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	@JavascriptInterface
	@Override
	public void downloadApk(String packageName) {
		// Opens the store listing through a market: URI via openUrl.
		openUrl("market://details?id=" + packageName);
	}

	@JavascriptInterface
	@Override
	public void clear() {
		SharedPreferencesUtil.getSPTool().clear();
	}

	@JavascriptInterface
	@Override
	public void close() {
		mActivity.finish();
	}

	@JavascriptInterface
	@Override
	public void loginSuccess(String info) {
		LogUtil.log(TAG, "loginSuccess: " + info);
		deliverUser(HWConstant.gson.fromJson(info, HWUser.class));
	}

	@JavascriptInterface
	@Override
	public void honeRegistere() {
		TrackEventUtil.trackEventApp(mActivity, AfTrackEventConstant.AF_COMPLETE_REGISTRATION);
		TrackEventUtil.fbTrackEventApp(mActivity, FbTrackEventConstant.FB_COMPLETE_REGISTRATION);
	}

	@JavascriptInterface
	@Override
	public void setHwUser() {
		// Delivers the most recently saved account as the logged-in user; nothing happens when no
		// account is saved.
		JsonObject last = HWConstant.accountMain.getLast();
		if (last != null) {
			deliverUser(HWConstant.gson.fromJson(last, HWUser.class));
		}
	}

	@JavascriptInterface
	@Override
	public void setItem(String key, String value) {
		SharedPreferencesUtil.getSPTool().saveStringFile(H5_STORAGE, key, value, mActivity);
	}

	@JavascriptInterface
	@Override
	public String getItem(String key) {
		return SharedPreferencesUtil.getSPTool().getStringKey(H5_STORAGE, key, mActivity);
	}

	@JavascriptInterface
	@Override
	public void removeItem(String key) {
		// Removal stores an empty string under the key instead of deleting it.
		SharedPreferencesUtil.getSPTool().saveStringFile(H5_STORAGE, key, "", mActivity);
	}

	@JavascriptInterface
	@Override
	public void toCustomerService(String myWeChat) {
		// The argument is ignored; 2 is the customer-service value in FloatEventListener's
		// numbering.
		IxvizaSdk.getInstance().eventCode(2);
	}

	@JavascriptInterface
	@Override
	public void toAppCommunity(String gamePackage) {
		// The argument is ignored; 1 is the social-page value in that numbering.
		IxvizaSdk.getInstance().eventCode(1);
	}

	@JavascriptInterface
	@Override
	public void Invite(String inviteParamStr) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, inviteParamStr);
		// A chooser with no title lets the user pick which app receives the invite text.
		mActivity.startActivity(Intent.createChooser(intent, null));
	}

	@JavascriptInterface
	@Override
	public void loadingHandler(final int parameter) {
		ui(new Runnable() {
			@Override
			public void run() {
				// 1 shows the progress dialog; every other value hides it.
				if (parameter == 1) {
					DialogManage.showProgressDialog(mActivity);
				} else {
					DialogManage.hideProgressDialog(mActivity);
				}
			}
		});
	}

	@JavascriptInterface
	@Override
	public void copyText(String parameter) {
		ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", parameter));
	}

	@JavascriptInterface
	@Override
	public String getLastInfo() {
		JsonObject last = HWConstant.accountMain.getLast();
		// Returns an empty string, not null, when no account is saved.
		return last == null ? "" : last.toString();
	}

	@JavascriptInterface
	@Override
	public void localStorageAccount(String info) {
		// The page's JSON must be an object with a uid; AccountMain.save replaces any saved entry
		// with that uid.
		HWConstant.accountMain.save(JsonParser.parseString(info).getAsJsonObject());
	}

	/** {"method":"名称","params":[参数]}：调用本接口中同名、参数个数相同的方法 */
	@JavascriptInterface
	@Override
	public void invoke(String json) {
		// Matches by name and argument count only, taking the first public H5API method found, so
		// overloads with equal counts are chosen in reflection order. Each argument becomes an int
		// when its parameter is int and a String otherwise. Example:
		// {"method":"loadingHandler","params":[1]} calls loadingHandler(1), and {"method":"close"}
		// calls close().
		JsonObject call = JsonParser.parseString(json).getAsJsonObject();
		String name = call.get("method").getAsString();
		JsonArray params = call.has("params") ? call.getAsJsonArray("params") : new JsonArray();
		for (Method m : H5API.class.getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == params.size()) {
				Object[] args = new Object[params.size()];
				for (int i = 0; i < args.length; i++) {
					args[i] = m.getParameterTypes()[i] == int.class ? params.get(i).getAsInt()
							: params.get(i).getAsString();
				}
				try {
					// Exceptions, including those thrown inside the called method, are only
					// logged.
					m.invoke(this, args);
				} catch (Exception e) {
					LogUtil.log(TAG, "invoke " + name + ": " + e);
				}
				return;
			}
		}
		LogUtil.log(TAG, "invoke: no method " + name + " with " + params.size() + " parameters");
	}

	@JavascriptInterface
	@Override
	public void editPhone(String uid, String parameter) {
		// Updates every saved account whose uid matches; uid and value both come from the page as
		// strings.
		HWConstant.accountMain.edit(uid, "mobile", parameter);
	}

	@JavascriptInterface
	@Override
	public void editName(String uid, String parameter) {
		HWConstant.accountMain.edit(uid, "userName", parameter);
	}

	@JavascriptInterface
	@Override
	public String getUserInfo() {
		// The whole saved array as JSON text, "[]" when nothing is saved.
		return HWConstant.accountMain.getAccounts().toString();
	}

	@JavascriptInterface
	@Override
	public void delLocalAccount(String userAccount) {
		// Removes every saved account whose mobile or userName equals the given text.
		HWConstant.accountMain.delete(userAccount);
	}
}
