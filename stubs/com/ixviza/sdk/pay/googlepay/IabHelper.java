/*
 * Stand-in for Google Play in-app billing (the helper around the Play Store's billing service),
 * which can't be had here. It answers unpaid: setup succeeds, the store owns no purchase, and
 * launchPurchaseFlow starts a purchase intent for its result. A purchase exists only when that
 * result, handed to handleActivityResult, is RESULT_OK with INAPP_PURCHASE_DATA and
 * INAPP_DATA_SIGNATURE in it; anything else is reported as cancelled. Signatures are kept, not
 * checked.
 */
package com.ixviza.sdk.pay.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

	private final Context mContext;
	private final BillingService mService = new BillingService();
	private boolean mDebug;
	private int mRequestCode;
	private String mItemType;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
		mContext = context;
	}

	public void enableDebugLogging(boolean enable) {
		mDebug = enable;
	}

	/**
	 * Calls back at once with success; the sample IabHelper first binds to the Play Store billing
	 * service and answers asynchronously.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/**
	 * Fixed true; the sample reports what the billing service said during setup.
	 */
	public boolean subscriptionsSupported() {
		return true;
	}

	/** The purchases of moreSkus that the store owns. */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener, List<String> moreSkus) {
		// Runs and calls back on the caller's thread before returning, where the sample queries on
		// a background thread and posts the result back.
		Inventory inventory = new Inventory();
		for (Purchase p : mService.owned()) {
			if (moreSkus.contains(p.getSku())) {
				inventory.addPurchase(p);
			}
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
		listener.onConsumeFinished(purchase, new IabResult(response,
				response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku() : "Item not owned"));
	}

	public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
								   OnIabPurchaseFinishedListener listener, String extraData) {
		// A plain intent replaces the sample's buy intent from the service's getBuyIntent, sent as
		// an IntentSender.
		Intent intent = new Intent(ACTION_PURCHASE);
		intent.putExtra("sku", sku);
		intent.putExtra("itemType", itemType);
		intent.putExtra("developerPayload", extraData);
		mRequestCode = requestCode;
		mItemType = itemType;
		mPurchaseListener = listener;
		act.startActivityForResult(intent, requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		String json = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String signature = data == null ? null : data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		if (resultCode != Activity.RESULT_OK || json == null || signature == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return true;
		}
		Purchase purchase;
		try {
			purchase = new Purchase(mItemType, json, signature);
		} catch (org.json.JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			return true;
		}
		mService.add(purchase);
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return true;
	}

	public void dispose() {
		mPurchaseListener = null;
	}

	public BillingService getService() {
		return mService;
	}
}
