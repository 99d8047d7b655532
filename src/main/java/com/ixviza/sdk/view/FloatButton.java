/*
 * Builds a floating menu from plain views and adds it to the activity's content frame, vertically
 * centred at the start edge. The ball toggles the menu. Each item hides the menu and passes its
 * fixed event code to the listener. The root view and the message item live in static fields, so
 * only one float exists at a time. show() first removes the previous one, and setMsgCount, close,
 * onPause and onResume act on whichever is current.
 */
package com.ixviza.sdk.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixviza.sdk.listener.FloatEventListener;
import com.ixviza.sdk.utils.ResourcesUtils;

/**
 * 浮标：显示在游戏界面上，点击展开菜单，菜单项回调eventCode
 */
public class FloatButton {
	private static LinearLayout sView;
	private static Button sMsgItem;

	public static void show(Activity activity, boolean msg, boolean social, boolean service,
							final FloatEventListener listener) {
		// Removes any earlier float so that repeated calls do not stack views.
		close();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		final LinearLayout menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setVisibility(View.GONE);
		Button ball = new Button(activity);
		ball.setText(ResourcesUtils.getXmlString("float_button"));
		ball.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		root.addView(ball);
		root.addView(menu);
		// Codes stay fixed whichever switches are off: user center 0, community 1, customer 2,
		// hide 3, messages 4.
		addItem(menu, "float_user_center", 0, listener);
		if (social) {
			addItem(menu, "float_community", 1, listener);
		}
		if (service) {
			addItem(menu, "float_customer", 2, listener);
		}
		addItem(menu, "float_hide", 3, listener);
		if (msg) {
			sMsgItem = addItem(menu, "float_messages", 4, listener);
			// The messages label is a format string taking the count, so the item shows 0 until
			// refreshMsg reports a value.
			setMsgCount(0);
		}
		FrameLayout content = activity.findViewById(android.R.id.content);
		content.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
		sView = root;
	}

	private static Button addItem(final LinearLayout menu, String label, final int type,
								  final FloatEventListener listener) {
		Button item = new Button(menu.getContext());
		item.setText(ResourcesUtils.getXmlString(label));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.setVisibility(View.GONE);
				listener.eventCode(type);
			}
		});
		menu.addView(item);
		return item;
	}

	/** 消息项上显示的未读消息数 */
	public static void setMsgCount(int count) {
		if (sMsgItem != null) {
			// Does nothing when the float was shown without the message item or has been closed.
			sMsgItem.setText(String.format(ResourcesUtils.getXmlString("float_messages"), count));
		}
	}

	public static void close() {
		if (sView != null) {
			ViewGroup parent = (ViewGroup) sView.getParent();
			if (parent != null) {
				parent.removeView(sView);
			}
			sView = null;
			sMsgItem = null;
		}
	}

	/**
	 * Hides rather than removes the view, so onResume can show the same menu again.
	 */
	public static void onPause() {
		if (sView != null) {
			sView.setVisibility(View.GONE);
		}
	}

	public static void onResume() {
		if (sView != null) {
			sView.setVisibility(View.VISIBLE);
		}
	}
}
