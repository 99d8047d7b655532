/*
 * Robolectric tests of the H5API bridge that a page receives once the game launches and the first
 * started intent is opened. They cover page storage, reflective invoke, third-party login, the
 * clipboard, package status and the config sent to the page. launch, open, nextStarted, waitFor,
 * gameLogged and game come from SdkTestBase.
 */
package com.ixviza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.ixviza.sdk.api.H5API;
import com.ixviza.sdk.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web pages' calls on the bridge that ContainerActivity registers. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends SdkTestBase {

	/**
	 * The first activity started after launch is taken as the login page.
	 */
	private H5API loginPage() {
		launch();
		return open(nextStarted());
	}

	@Test
	public void pageStorageRoundTripAndRemove() {
		H5API page = loginPage();
		page.setItem("lang", "th");
		assertEquals("th", page.getItem("lang"));
		page.removeItem("lang");
		// A removed key reads back as "" rather than null.
		assertEquals("", page.getItem("lang"));
	}

	@Test
	public void clearAndFirstWriteWorkBeforeAnyRead() throws Exception {
		H5API page = loginPage();
		SharedPreferencesUtil.saveData("dist_version", "2");
		// Nulling the cached editor by reflection checks that clear and saveData each work when no
		// editor has been created by an earlier read.
		setStatic(SharedPreferencesUtil.class, "editor", null);
		page.clear();
		assertEquals("", SharedPreferencesUtil.getData("dist_version", ""));
		setStatic(SharedPreferencesUtil.class, "editor", null);
		SharedPreferencesUtil.saveData("dist_version", "3");
		assertEquals("3", SharedPreferencesUtil.getData("dist_version", ""));
	}

	@Test
	public void invokeCallsTheNamedMemberAndIgnoresAnUnknownOne() {
		H5API page = loginPage();
		page.invoke("{\"method\":\"setItem\",\"params\":[\"k\",\"v\"]}");
		assertEquals("v", page.getItem("k"));
		// An unknown method name and a call with one param where two are needed are both ignored,
		// leaving "k" unchanged.
		page.invoke("{\"method\":\"noSuchMethod\",\"params\":[\"k\"]}");
		page.invoke("{\"method\":\"setItem\",\"params\":[\"k\"]}");
		assertEquals("v", page.getItem("k"));
	}

	@Test
	public void thirdPartyLoginReachesTheGame() {
		loginPage().loginFBAndGoogle("{\"type\":\"google\",\"token\":\"g-token-1\"}");
		waitFor(() -> gameLogged("login: 1"));
		// The user name is expected to be the login type and the token joined by a colon.
		assertEquals("google:g-token-1", IxvizaSdk.getInstance().getUser().getUserName());
	}

	@Test
	public void copyTextGoesToTheClipboard() {
		loginPage().copyText("INVITE-42");
		ClipboardManager cm = (ClipboardManager) game.get().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("INVITE-42", cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void appStatusOfInstalledAndMissingPackages() {
		H5API page = loginPage();
		// The status is expected to be 1 for a package the test environment has installed and 0
		// for a missing one.
		assertEquals(1, page.getAppStatus("com.welveto.dragon"));
		assertEquals(0, page.getAppStatus("com.example.missing"));
	}

	@Test
	public void configForThePageCarriesCommonFieldsAndExtras() {
		String config = loginPage().sendConfigToH5();
		// The config string doubles as the failure message, so a mismatch shows the whole config.
		assertTrue(config, config.contains("\"gameId\":\"1001\"") && config.contains("\"methodtype\":0"));
	}
}
