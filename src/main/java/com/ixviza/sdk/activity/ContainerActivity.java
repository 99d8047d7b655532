/*
 * Hosts one SDK web page full-screen. The caller puts a methodtype and a webUrl into the Intent,
 * and onCreate loads that URL in a WebView with JavaScript and DOM storage on and an H5APIImpl
 * bound under JS_NAME. The pay listener sits in a static field so H5APIImpl can fetch it after the
 * activity starts. Closing a login page (methodtype 0) clears IxvizaSdk.isShowingLoginUI.
 */
package com.ixviza.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixviza.sdk.IxvizaSdk;
import com.ixviza.sdk.api.H5APIImpl;
import com.ixviza.sdk.pay.googlepay.GooglePayListener;
import com.ixviza.sdk.utils.LogUtil;

/**
 * SDK的网页容器：在WebView中打开webUrl，并注册H5API
 * methodtype：0登录 1退出页面 2用户中心 3支付选择 4社区和马甲页面 5客服 6消息
 */
public class ContainerActivity extends Activity {
	/** 页面调用的H5API在JS中的名称 */
	public static final String JS_NAME = "HWSDK";
	/**
	 * Shared by every instance: each toPayWebViewActivity call replaces it, and toWebViewActivity
	 * leaves it unchanged.
	 */
	private static GooglePayListener sPayListener;
	private int mMethodType;

	public static void toWebViewActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	/** 打开支付选择页面，listener接收页面发起的Google支付的结果 */
	public static void toPayWebViewActivity(Activity activity, Intent intent, GooglePayListener listener) {
		sPayListener = listener;
		activity.startActivity(intent);
	}

	public static GooglePayListener getPayListener() {
		return sPayListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 when the extra is missing, which matches none of the listed page types.
		mMethodType = getIntent().getIntExtra("methodtype", -1);
		String webUrl = getIntent().getStringExtra("webUrl");
		LogUtil.log("ContainerActivity", "methodtype=" + mMethodType + " webUrl=" + webUrl);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new H5APIImpl(this), JS_NAME);
		setContentView(webView);
		webView.loadUrl(webUrl);
	}

	@Override
	protected void onDestroy() {
		// Only the login page resets the flag, whether it closes through finish() from H5APIImpl
		// or through the back key.
		if (mMethodType == 0) {
			IxvizaSdk.isShowingLoginUI = false;
		}
		super.onDestroy();
	}
}
