/*
 * Lists the Activity lifecycle callbacks, plus onActivityResult, that a game forwards so the SDK
 * can act on them.
 */
package com.ixviza.sdk.listener;

import android.content.Intent;

/**
 * 游戏Activity的生命周期，由游戏转发给SDK
 */
public interface HWLifeCycle {
	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
