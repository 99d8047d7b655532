/*
 * Robolectric tests of HWpay after a regular login through the login page. The server's getPayWay
 * chooses between direct Google billing and a selection page (methodtype 3). Billing answers
 * through a purchase intent whose result the test hands back to the game activity. A cancelled
 * answer fails, and a paid one carrying the order number from addOrder passes googlePayCheck. A
 * paid one carrying another order fails and stays owned until clear() consumes it. The listener
 * records the outcome in result.
 */
package com.ixviza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.appevents.AppEventsLogger;
import com.ixviza.sdk.api.H5API;
import com.ixviza.sdk.bean.PayParam;
import com.ixviza.sdk.pay.googlepay.GooglePayListener;
import com.ixviza.sdk.pay.googlepay.GooglePayTools;
import com.ixviza.sdk.pay.googlepay.IabHelper;
import com.ixviza.sdk.utils.PayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestBase {
	/**
	 * Null until the listener answers; tests wait on it for asynchronous outcomes.
	 */
	private String result;
	private final GooglePayListener listener = new GooglePayListener() {
		public void onSuccess(int code, String msg) { result = "success " + msg; }
		public void onFail(int code, String msg) { result = "fail " + msg; }
	};

	/** Logs a regular user in through the login page. */
	private void login() {
		launch();
		open(nextStarted()).loginSuccess("{\"uid\":7,\"userName\":\"neo\",\"sessionId\":\"s7\"}");
	}

	/** Logs in and asks to pay for gem_60. */
	private void pay() {
		login();
		PayParam param = new PayParam();
		param.setProductId("gem_60");
		param.setAmount("0.99");
		IxvizaSdk.getInstance().HWpay(param, listener);
	}

	/** Waits for the purchase intent that billing starts. */
	private static Intent purchaseIntent() {
		Intent[] next = {null};
		// Billing starts only after the pay-way and order requests return, so the looper is pumped
		// until the purchase intent appears.
		waitFor(() -> (next[0] = nextStarted()) != null);
		assertEquals(IabHelper.ACTION_PURCHASE, next[0].getAction());
		return next[0];
	}

	/** The store's answer: a paid purchase of gem_60 carrying payload. */
	private void paid(Intent buy, String payload) {
		Intent data = new Intent();
		// purchaseState 0 and the given payload go into the purchase data; IabHelper keeps the
		// signature without checking it.
		data.putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, "{\"orderId\":\"GPA.1\",\"productId\":\"gem_60\","
				+ "\"purchaseTime\":1,\"purchaseState\":0,\"developerPayload\":\"" + payload + "\",\"purchaseToken\":\"t1\"}");
		data.putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "c2lnbmF0dXJl");
		// Delivers the answer to the game activity as the result of the buy intent.
		shadowOf(game.get()).receiveResult(buy, Activity.RESULT_OK, data);
	}

	@Test
	public void unpaidStoreAnswerEndsInFail() {
		pay();
		// Cancelled with no data, which IabHelper reports as user cancelled.
		shadowOf(game.get()).receiveResult(purchaseIntent(), Activity.RESULT_CANCELED, null);
		assertEquals("fail 取消购买", result);
	}

	@Test
	public void paidPurchaseOfTheOrderIsCheckedAndSucceeds() {
		pay();
		Intent buy = purchaseIntent();
		// The intent's developerPayload is the addOrder order number, so googlePayCheck finds the
		// order, its product and a matching payload, and answers errorCode 0.
		paid(buy, buy.getStringExtra("developerPayload"));
		waitFor(() -> result != null);
		assertTrue(result, result.startsWith("success {\"errorCode\":0"));
		assertTrue(server.calls.contains("googlePayCheck"));
		assertTrue(AppEventsLogger.getLoggedEvents().contains("fb_mobile_purchase"));
	}

	@Test
	public void purchaseCarryingAnotherOrderIsRefusedAndClearConsumesIt() throws Exception {
		pay();
		// Server order numbers come from a counter starting at 1000, so "SDK1" never names an
		// issued order and is refused before googlePayCheck.
		paid(purchaseIntent(), "SDK1");
		assertEquals("fail 请检查支付秘钥", result);
		assertTrue(!server.calls.contains("googlePayCheck"));
		// the refused purchase stays owned until clear() consumes it
		GooglePayTools tools = PayUtils.getGooglePayTools();
		// handleActivityResult added the purchase to BillingService's static list, so any helper's
		// service sees it until it is consumed.
		assertEquals(1, tools.getHelper().getService().getPurchases(3, "", "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
		tools.clear(game.get());
		assertEquals(0, tools.getHelper().getService().getPurchases(3, "", "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
	}

	@Test
	public void failedPayWayRequestReachesTheListener() {
		login();
		// With the server down, the pay-way request fails and that failure must reach the
		// listener.
		server.stop();
		IxvizaSdk.getInstance().HWpay(new PayParam(), listener);
		waitFor(() -> result != null);
		assertTrue(result, result.startsWith("fail"));
	}

	@Test
	public void otherWayOpensSelectionPageWhoseGPayReachesBilling() {
		// Any value but 1 makes getPayWay send the selection page.
		server.payWay = 2;
		pay();
		Intent[] page = {null};
		waitFor(() -> (page[0] = nextStarted()) != null);
		assertEquals(3, page[0].getIntExtra("methodtype", -1));
		H5API bridge = open(page[0]);
		String json = bridge.getPayParam();
		assertTrue(json, json.contains("\"productId\":\"gem_60\"") && json.contains("\"sessionId\":\"s7\""));
		bridge.GPay(json);
		Intent buy = purchaseIntent();
		// launchPurchaseFlow puts the sku chosen on the page into the intent.
		assertEquals("gem_60", buy.getStringExtra("sku"));
		shadowOf(game.get()).receiveResult(buy, Activity.RESULT_CANCELED, null);
		assertEquals("fail 取消购买", result);
	}
}
