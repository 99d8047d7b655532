/*
 * Game activity that drives the SDK. It calls initSdk in onCreate and starts login only after init
 * reports code 1. On back, it asks the SDK to confirm exit and finishes only when exit reports 1.
 * It implements HWLifeCycle, forwards each lifecycle call and every activity result to the SDK,
 * and logs every callback under the tag "Game".
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixviza.sdk.IxvizaSdk;
import com.ixviza.sdk.bean.HWLoginBean;
import com.ixviza.sdk.listener.HWExitListener;
import com.ixviza.sdk.listener.HWInitListener;
import com.ixviza.sdk.listener.HWLifeCycle;
import com.ixviza.sdk.listener.HWLoginListener;

/**
 * Stands in for the game's Cocos activity: it does only the game's part of the SDK's
 * contract (init, login once init succeeds, exit on back, lifecycle forwarding).
 */
public class AppActivity extends Activity implements HWLifeCycle {
	private static final String TAG = "Game";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IxvizaSdk.getInstance().initSdk(this, new HWInitListener() {
			@Override
			public void initListener(int code, String msg) {
				Log.i(TAG, "init: " + code + " " + msg);
				// Login is never attempted before a successful init; any code other than 1 is only
				// logged.
				if (code == 1) {
					IxvizaSdk.getInstance().login(new HWLoginListener() {
						@Override
						public void loginListener(int code, HWLoginBean loginBean) {
							Log.i(TAG, "login: " + code + " " + loginBean);
						}
					});
				}
			}

			@Override
			public void outlog() {
				Log.i(TAG, "logout");
			}

			@Override
			public void switchLogin(int code, HWLoginBean loginBean) {
				Log.i(TAG, "switch account: " + code + " " + loginBean);
			}

			@Override
			public void accountUpgrade(HWLoginBean loginBean) {
				Log.i(TAG, "account upgrade: " + loginBean);
			}
		});
	}

	@Override
	public void onBackPressed() {
		IxvizaSdk.getInstance().exit(new HWExitListener() {
			@Override
			public void ExitListener(int code) {
				Log.i(TAG, "exit: " + code);
				// Any other exit code keeps the game running.
				if (code == 1) {
					finish();
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		IxvizaSdk.getInstance().onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		IxvizaSdk.getInstance().onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		IxvizaSdk.getInstance().onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		IxvizaSdk.getInstance().onStop();
	}

	@Override
	public void onDestroy() {
		// The SDK is torn down before super.onDestroy, the reverse order of the other hooks, which
		// call super first.
		IxvizaSdk.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share test's RESULT_OK reaches FbShareUtil's listener through this forward.
		IxvizaSdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
