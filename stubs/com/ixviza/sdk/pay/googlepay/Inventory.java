/*
 * Part of the Google Play billing stand-in (see IabHelper): the owned purchases that a query
 * found. The stand-in knows no product details, so getSkuDetails answers null.
 */
package com.ixviza.sdk.pay.googlepay;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> mPurchaseMap = new HashMap<>();
	private final Map<String, SkuDetails> mSkuMap = new HashMap<>();

	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
