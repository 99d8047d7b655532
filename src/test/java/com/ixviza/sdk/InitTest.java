/*
 * Robolectric tests of SDK start-up, each launching the cocos AppActivity against the local
 * GameServer that SdkTestBase starts after clearing the SDK's static state and preferences. They
 * check four cases. A first launch unpacks the zipped UI, saves its version and opens the login
 * page. A saved matching version with a local page skips the download. Init without an activity
 * reports 0. A server holding another app key leaves the SDK params invalid and shows a
 * request-failed toast.
 */
package com.ixviza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixviza.sdk.bean.HWLoginBean;
import com.ixviza.sdk.constant.HWConstant;
import com.ixviza.sdk.listener.HWInitListener;
import com.ixviza.sdk.net.DownloadDist;
import com.ixviza.sdk.utils.SharedPreferencesUtil;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkTestBase {

	@Test
	public void firstRunDownloadsUiReportsInitAndOpensLogin() {
		AppActivity activity = launch();
		// The server zips every page under dist/, so the unpacked index.html lands in dist/ inside
		// the dists directory.
		assertTrue(new File(DownloadDist.getDistDir(activity, "dists"), "dist/index.html").exists());
		// 1 is the server's default uiVersion, as checkUpdate answers it.
		assertEquals("1", SharedPreferencesUtil.getData("dist_version", ""));
		Intent login = nextStarted();
		assertEquals(0, login.getIntExtra("methodtype", -1));
		assertTrue(login.getStringExtra("webUrl").endsWith("/h5/index.html"));
		// The install report and the statistics channel arrive asynchronously, so the looper is
		// pumped until both are saved; 1 is the server's default reportType.
		waitFor(() -> (boolean) SharedPreferencesUtil.getData("send_app_install", false)
				&& (int) SharedPreferencesUtil.getData("data_report_type", -1) == 1);
	}

	@Test
	public void unchangedUiVersionWithLocalUiIsNotDownloaded() throws Exception {
		File page = new File(DownloadDist.getDistDir(org.robolectric.RuntimeEnvironment.getApplication(), "dists"), "dist/index.html");
		// The page must exist locally before launch, as must the saved version "1" that matches
		// the server's default.
		page.getParentFile().mkdirs();
		Files.write(page.toPath(), "<html></html>".getBytes());
		SharedPreferencesUtil.saveData("dist_version", "1");
		launch();
		assertEquals("dist", HWConstant.DIST_NAME);
		// The server records the /dist.zip path only when the zip is requested, so its absence
		// means no download ran.
		assertFalse(server.calls.contains("/dist.zip"));
	}

	@Test
	public void initWithoutActivityReportsZero() {
		int[] code = {-1};
		IxvizaSdk.getInstance().initSdk(null, new HWInitListener() {
			public void initListener(int c, String msg) { code[0] = c; }
			public void outlog() { }
			public void switchLogin(int c, HWLoginBean bean) { }
			public void accountUpgrade(HWLoginBean bean) { }
		});
		assertEquals(0, code[0]);
	}

	@Test
	public void refusedSignGivesNoSuccessAndRequestFailedToast() throws Exception {
		server.stop();
		// The server hashes its own gameId and key for checkGameConfig, so a different key gives a
		// sign mismatch and errorCode 1.
		server = GameServer.start(GAME_ID, "anotherKey");
		Robolectric.buildActivity(AppActivity.class).setup();
		// launch() would wait for "init: 1", which never comes here, so this waits for config and
		// UI loading to finish instead.
		waitFor(() -> HWConstant.isGetAppConfig && HWConstant.isLoadUI);
		assertFalse(HWConstant.isSdkParamValid);
		assertFalse(gameLogged("init: 1"));
		assertEquals("Request failed, please check the network", ShadowToast.getTextOfLatestToast());
	}
}
