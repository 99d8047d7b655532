/*
 * Shares text through the Facebook app by targeting its package explicitly. The outcome goes to a
 * listener held in a static field between share and onActivityResult. The hosting activity must
 * forward its activity results here. Only REQUEST_SHARE is handled, and each stored listener is
 * called once and then cleared. Each outcome is also tracked as a success or failure event on both
 * AppsFlyer and Facebook.
 */
package com.ixviza.sdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.ixviza.sdk.FDApplication;
import com.ixviza.sdk.bean.ShareParam;
import com.ixviza.sdk.constant.AfTrackEventConstant;
import com.ixviza.sdk.constant.FbTrackEventConstant;
import com.ixviza.sdk.listener.HWShareListener;

/**
 * Facebook分享：向Facebook应用发送分享内容，结果由onActivityResult回传
 */
public class FbShareUtil {
	public static final int REQUEST_SHARE = 64207;
	public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	private static HWShareListener sListener;

	public static void share(Activity activity, ShareParam shareParam, HWShareListener listener) {
		sListener = listener;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage(FACEBOOK_PACKAGE);
		intent.putExtra(Intent.EXTRA_TEXT, shareParam.getContent() + " " + shareParam.getLinkUrl());
		try {
			activity.startActivityForResult(intent, REQUEST_SHARE);
		} catch (ActivityNotFoundException e) {
			LogUtil.log("FbShareUtil", "no Facebook app: " + e);
			// Without the Facebook app, the same path as a cancelled share runs, so the listener
			// gets 0 synchronously.
			onActivityResult(REQUEST_SHARE, Activity.RESULT_CANCELED, null);
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_SHARE || sListener == null) {
			return;
		}
		HWShareListener listener = sListener;
		// The listener is cleared before it is called, so a duplicate result for the same request
		// is ignored.
		sListener = null;
		Context context = FDApplication.getInstance();
		if (resultCode == Activity.RESULT_OK) {
			TrackEventUtil.trackEventApp(context, AfTrackEventConstant.AF_SHARE_SUCCESS);
			TrackEventUtil.fbTrackEventApp(context, FbTrackEventConstant.FB_SHARE_SUCCESS);
			listener.shareListener(1);
		} else {
			TrackEventUtil.trackEventApp(context, AfTrackEventConstant.AF_SHARE_FAILED);
			TrackEventUtil.fbTrackEventApp(context, FbTrackEventConstant.FB_SHARE_FAILED);
			listener.shareListener(0);
		}
	}
}
