/*
 * Runs one in-app purchase of a single product through the billing helper and reports the outcome
 * to a GooglePayListener. init creates the helper and calls buy, which connects and queries
 * inventory for productsId. If a purchase already exists it is consumed; otherwise the purchase
 * flow is launched with orderNo as developer payload. The purchase callback checks that payload,
 * consumes the matching product and posts the purchase details to the pay server in commitBuy,
 * whose reply decides success or failure. The hosting Activity must forward activity results
 * through getHandleActivityResultData, and dispose releases the helper.
 */
package com.ixviza.sdk.pay.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvishew.xlog.XLog;
import com.ixviza.sdk.constant.HWConstant;
import com.ixviza.sdk.listener.HwHttpListener;
import com.ixviza.sdk.net.HwHttpManage;
import com.ixviza.sdk.utils.EnvelopedDataUtil;
import com.ixviza.sdk.utils.LogUtil;
import com.ixviza.sdk.utils.ResourcesUtils;
import com.ixviza.sdk.utils.ToastUtil;
import com.ixviza.sdk.utils.TrackEventUtil;
import com.ixviza.sdk.utils.UrlUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GooglePayTools {
	/**
	 * Null until init and again after dispose; buy and clear dereference it, so init must run
	 * first.
	 */
	IabHelper mHelper;
	private String amount;
	private GooglePayListener mGPListener;
	SkuDetails skuDetails;
	private String orderNo;
	private Activity activity;// 此处必须是Activity上下问，不能使用Application上下文
	private Context context;
	public static final int RC_REQUEST = 10001; // 应用程序发起支付的请求代码。任意数字

	/**
	 * The only SKU in the inventory query and the one compared against purchase.getSku().
	 */
	public String productsId="";

	public GooglePayTools(Activity activity, String productId, String orderNo,
			String amount, GooglePayListener googlePayListener) {
		this.activity = activity;
		this.context = activity;
		this.productsId = productId;
		this.orderNo = orderNo;
		this.amount = amount;
		this.mGPListener = googlePayListener;

	}

	public IabHelper getHelper() {
		return mHelper;
	}

	/**
	 * 初始化支付服务
	 * 
	 * @param base64EncodedPublicKey
	 */
	public void init(String base64EncodedPublicKey) {

		// 步骤1.1：初始化
		mHelper = new IabHelper(activity, base64EncodedPublicKey);

		mHelper.enableDebugLogging(true);

		// Setup starts at once, so each init both connects and begins the purchase.
		buy();
	}

	// 步骤3.1：创建购买
	public void buy(){
		/**
		 * 步骤2：连接支付服务，连接成功后查询商品库存，再决定消耗已有购买或拉起支付
		*/
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
			    XLog.v("respone:" + result.getResponse() + ",msg:" + result.getMessage());
				try{
					// 步骤1.2：确定服务是否支持支付类型，确定是否需要使用消费和非消费
					if (!result.isSuccess()) {
						// 处理错误
						XLog.e("GooglePayTools SDk %s", "返回信息：" + result);
						ToastUtil.showShortToast(ResourcesUtils.getXmlString("googlepay_fail")+" msg:"+result);
						gpFail(0, result.getMessage());
						return;
					} else {
						// Checked because dispose sets the helper to null.
						if (mHelper == null) {
							gpFail(0, "连接失败");
						} else {
							// The item bought is of type inapp, yet missing subscription support
							// is still reported as failure and ends the flow.
							if (!mHelper.subscriptionsSupported()) {//如果不支持订阅
								LogUtil.log("GooglePayTools SDk",
										"该设备不支持购买 ,there was a problem2:\n "
												+ result);
								gpFail(0, result.getMessage());
							} else {
								// 启动支付操作
								XLog.i("拉起支付");
								// 3.2：设置交易动作并开启等待过程，等待返回内容。
								ArrayList<String> list_Result = new ArrayList<String>();//商品数据集
								list_Result.add(productsId);
								// Continues in mGotInventoryListener; the one-item list limits SKU
								// details to productsId.
								mHelper.queryInventoryAsync(mGotInventoryListener, list_Result);
							}
						}
					}
				}catch (Exception e){
					e.printStackTrace();
					gpFail(0, e.getMessage());
				}
			}
		});
	}

	/**
	 * 清空历史支付信息
	 * @param context 上下文
	 * @throws Exception 异常
	 */
	public void clear(Context context) throws Exception {
		// Calls the billing service directly with API version 3 for inapp items and consumes each
		// returned purchase by its purchaseToken; throws if init has not run or an entry is not
		// valid JSON.
		Bundle bundle = mHelper.getService().getPurchases(3,
				context.getPackageName(), "inapp", null);
		if (bundle != null) {
			bundle.getInt("RESPONSE_CODE", -100);

			ArrayList<String> ary = bundle
					.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			for (String s : ary)
				ary = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			for (String data : ary) {
				String purchaseToken = new JSONObject(data)
						.getString("purchaseToken");

				mHelper.getService().consumePurchase(3,
						context.getPackageName(), purchaseToken);

			}

		}
	}

	/**
	 * 3.3：拉起支付后回调监听
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
				/**
				 * 支付流程结束后的回调
				 * @param result 购买结果
				 * @param purchase 购买信息
				 */
				public void onIabPurchaseFinished(IabResult result,
						Purchase purchase) {
					XLog.v("OnIabPurchaseFinishedListener \n respone:" + result.getResponse() + ",msg:" + result.getMessage());//返回：IABHELPER_USER_CANCELLED: -1005, User pressed back or canceled a dialog
					 if (result.isFailure()){
						 XLog.v("Google 支付失败！,result:"+result.toString());
						 // -1005 is the user-cancelled code noted above, so cancellation reports
						 // 取消购买 instead of 购买失败.
						 if(result.getResponse() == -1005){  //取消购买
							 gpFail(0, "取消购买");
						 }else{
							 if(purchase!=null){
								 XLog.v("Google 签名不对！");// 签名不对
								 // A failed result that still carries a purchase is sent to the
								 // server, whose reply then decides the listener outcome.
								 commitBuy(purchase);
							 }else{
								 gpFail(0, "购买失败");
							 }
						 }
					 }else{
						 //购买成功
						 if (!verifyDeveloperPayload(purchase)) {
							 LogUtil.log("GooglePayTools sdK", "支付秘钥不相同");
							 gpFail(0, "请检查支付秘钥");
						 } else {
							 // Only the expected SKU is consumed, but commitBuy runs for any
							 // purchase that passed the payload check.
							 if (purchase.getSku().equals(productsId)) {
								 mHelper.consumeAsync(purchase,mConsumeFinishedListener);
							 }
							 commitBuy(purchase);
						 }
					 }
				}
			};

	/**
	 * 查询库存是否完成监听
	 * @param result 购买结果
	 * @param inventory 库存对象
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			// A failed query ends the flow here without notifying mGPListener.
			if (result.isFailure()) {
				return;
			}
			Purchase gasPurchase = inventory.getPurchase(productsId);
			skuDetails = inventory.getSkuDetails(productsId);
			// An existing purchase of the product is consumed instead of launching a new flow; the
			// consume callback only logs its result.
			if (gasPurchase != null) {
				// 如果有商品的购买记录，先将其消耗掉。

				mHelper.consumeAsync(inventory.getPurchase(productsId),mConsumeFinishedListener);
			}else{
				//如果没有商品的购买信息，则进入购买流程
				mHelper.launchPurchaseFlow(activity, productsId,"inapp", RC_REQUEST,mPurchaseFinishedListener, orderNo);
			}
		}
	};

	/**
	 * 消耗品消耗监听;消耗品 可以购买并在之后消耗，然后可以再次购买。
	 * 例如，在游戏中一个明确的应用实例是游戏中的货币。
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			XLog.v("respone:" + result.getResponse() + ",msg:" + result.getMessage());
			if (result.isSuccess()) {
				//如果是消耗品就去处理它吧
			}
		}
	};

	/**
	 * 验证订单
	 * @param purchase
	 */
	public void commitBuy(final Purchase purchase) {

		LogUtil.log("HWOSSDK", "google pay 支付检测");
		try {
			// notificationId is sent empty, and amount is reported as both amount and price.
			Map<String, String> datas = new HashMap<String, String>();
			datas.put("notificationId", "");
			datas.put("orderId", purchase.getOrderId());
			datas.put("productId", purchase.getSku());
			datas.put("purchaseState", purchase.getPurchaseState() + "");
			datas.put("purchaseTime", purchase.getPurchaseTime() + "");
			datas.put("sdkOrderId", orderNo);
			// The signature and the raw purchase JSON are URL-encoded in UTF-8 before posting.
			datas.put("signature", URLEncoder.encode(purchase.getSignature(), "UTF-8"));
			datas.put("amount", amount);
			datas.put("price", amount);
			datas.put("inappPurchaseData",URLEncoder.encode(purchase.getOriginalJson(), "UTF-8"));

			datas.put("gameId", HWConstant.iParam.getGameId());
			datas.put("gameType", "BYJL");

			datas.put("method", "googlePayCheck");
			EnvelopedDataUtil.addPublicKeys(activity, datas);
			String url = UrlUtils.payUrl();
			LogUtil.logUrl("googlePayCheck（即谷歌支付后的回调）", url, datas);

			HwHttpManage.getInstance().post(url, datas, new HwHttpListener() {
				@Override
				public void succeed(String response) {
					LogUtil.logResponse("谷歌支付后的回调", response);
					LogUtil.logResponse("FB_PURCHASE", amount);
					Bundle parameters = new Bundle();
					parameters.putString("fb_currency", "USD");
					parameters.putString("fb_content_type", "Google");
					// If amount is not a number, Double.valueOf throws before gpSuccess is
					// reached; the tracked currency is always USD.
					TrackEventUtil.fbTrackEventApp(activity, "fb_mobile_purchase", Double.valueOf(amount), parameters);

					gpSuccess(0, response);
				}

				@Override
				public void fail(String message) {
					LogUtil.logResponse("谷歌支付后的回调", message);
					gpFail(0, message);
				}
			});
		} catch (Exception e) {
			// Exceptions while building the request, such as a null purchase field, are only
			// printed, and the listener is not called.
			e.printStackTrace();
		}

	}

	/**
	 * Logs the developer payload of a purchase and checks that it matches the order number the purchase flow was launched with.
	 * @param p 购买信息
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		LogUtil.log("HWOSSDK", "orderNo :" + payload);

		// A null orderNo never matches, so then every purchase fails the payload check.
		return orderNo != null && orderNo.equals(payload);
	}

	public void dispose() {
		if (mHelper != null) {
			mHelper.dispose();
			// Nulling the field lets the setup callback and getHandleActivityResultData see that
			// the helper is gone.
			mHelper = null;
		}
	};
	
	private void gpFail(int errorcode, String msg) {
		// Both reporters do nothing when no listener was given; every caller in this class passes
		// errorcode 0.
		if (mGPListener != null) {
			mGPListener.onFail(errorcode, msg);
		}
	}

	private void gpSuccess(int errorcode, String msg) {
		if (mGPListener != null) {
			mGPListener.onSuccess(errorcode, msg);
		}
	}

	public void getHandleActivityResultData(int requestCode, int resultCode,
			Intent data) {
		if (mHelper != null) {
			// Forwards the result so the helper can finish the purchase flow launched with
			// RC_REQUEST; does nothing after dispose.
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}

	}
}
