/*
 * Wraps an AlertDialog. The setters store the title, message and button labels, and show() builds
 * a new non-cancelable dialog from them on each call. Both buttons share one click handler, which
 * reports true for the positive button and false for the negative.
 */
package com.ixviza.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixviza.sdk.listener.HWDialogBackListener;
import com.ixviza.sdk.utils.ResourcesUtils;

/**
 * 确认框：标题、内容、确定和取消按钮
 */
public class HWDialog {
	private final Activity mActivity;
	private String mTitle;
	private String mInfo;
	private String mOk;
	private String mCancel;
	private HWDialogBackListener mListener;

	public HWDialog(Activity activity) {
		mActivity = activity;
	}

	public void setTextTitles(String title, String info, String ok, String cancel) {
		mTitle = title;
		mInfo = info;
		mOk = ok;
		mCancel = cancel;
	}

	public void setTextInfo(String info) {
		mInfo = info;
	}

	public void setListener(HWDialogBackListener listener) {
		mListener = listener;
	}

	public void show() {
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mListener != null) {
					mListener.back(which == DialogInterface.BUTTON_POSITIVE);
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
				.setCancelable(false)
				.setMessage(mInfo)
				.setPositiveButton(mOk != null ? mOk : ResourcesUtils.getXmlString("ok"), onClick)
				.setNegativeButton(mCancel != null ? mCancel : ResourcesUtils.getXmlString("cancel"), onClick);
		// Without a title, the dialog shows only the message.
		if (mTitle != null) {
			builder.setTitle(mTitle);
		}
		builder.show();
	}
}
