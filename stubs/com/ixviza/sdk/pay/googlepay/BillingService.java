/*
 * Stand-in for the Play Store's in-app billing service (part of the Google Play billing
 * stand-in, see IabHelper): the purchases this device owns, kept in memory until consumed.
 */
package com.ixviza.sdk.pay.googlepay;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BillingService {
	private static final List<Purchase> OWNED = new ArrayList<>();

	synchronized void add(Purchase purchase) {
		OWNED.add(purchase);
	}

	synchronized List<Purchase> owned() {
		return new ArrayList<>(OWNED);
	}

	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<>();
		ArrayList<String> data = new ArrayList<>();
		ArrayList<String> signatures = new ArrayList<>();
		for (Purchase p : OWNED) {
			if (p.getItemType().equals(type)) {
				skus.add(p.getSku());
				data.add(p.getOriginalJson());
				signatures.add(p.getSignature());
			}
		}
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", IabHelper.BILLING_RESPONSE_RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	/** 0 when the purchase was owned and is now consumed, 8 (item not owned) otherwise. */
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Purchase p : OWNED) {
			if (p.getToken().equals(purchaseToken)) {
				OWNED.remove(p);
				return IabHelper.BILLING_RESPONSE_RESULT_OK;
			}
		}
		return 8;
	}
}
