package com.ixviza.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixviza.sdk.activity.ContainerActivity;
import com.ixviza.sdk.api.H5API;
import com.ixviza.sdk.constant.HWConstant;
import com.ixviza.sdk.net.InitService;
import com.ixviza.sdk.utils.SharedPreferencesUtil;
import com.ixviza.sdk.view.FloatButton;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/** Starts the stand-in server and clears the SDK's static state for each test. */
public abstract class SdkTestBase {
	protected static final String GAME_ID = "1001";
	protected static final String APP_KEY = "dragonAppKey2026";
	protected GameServer server;
	protected ActivityController<AppActivity> game;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start(GAME_ID, APP_KEY);
		setStatic(IxvizaSdk.class, "mHwSdk", null);
		setStatic(InitService.class, "isShowing", false);
		HWConstant.isLoadUI = HWConstant.isGetAppConfig = HWConstant.isSdkParamValid = false;
		HWConstant.appConfigBean = null;
		IxvizaSdk.isShowingLoginUI = false;
		FloatButton.close();
		SharedPreferencesUtil.getSPTool().clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper until cond holds. */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 30000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Whether the game's launcher logged a line containing text. */
	protected static boolean gameLogged(String text) {
		return ShadowLog.getLogsForTag("Game").stream().anyMatch(l -> l.msg.contains(text));
	}

	/** Starts the launcher and waits until the game hears init succeed. */
	protected AppActivity launch() {
		game = Robolectric.buildActivity(AppActivity.class).setup();
		waitFor(() -> gameLogged("init: 1"));
		return game.get();
	}

	/** The next activity started by anyone, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the SDK page of intent and returns the bridge it registered. */
	protected static H5API open(Intent intent) {
		ContainerActivity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		return (H5API) shadowOf(web).getJavascriptInterface(ContainerActivity.JS_NAME);
	}
}
