/*
 * Part of the Google Play billing stand-in (see IabHelper): a product's store details. The
 * stand-in has none to give.
 */
package com.ixviza.sdk.pay.googlepay;

public class SkuDetails {
}
