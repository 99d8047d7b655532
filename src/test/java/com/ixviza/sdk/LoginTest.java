/*
 * Robolectric tests of login flows, driven by calling the login page's JavaScript bridge (H5API)
 * directly after launch() has opened that page. A regular account reaches the game with a float
 * button. A tourist first sees a bind-account dialog whose buttons log in or log out.
 * Tourist-to-regular login counts as an upgrade. The user center page switches accounts or logs
 * out. floatItem reads the float button's menu to check labels and clicks, and game logs under the
 * tag "Game" show what the game heard.
 */
package com.ixviza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.JsonParser;
import com.ixviza.sdk.activity.ContainerActivity;
import com.ixviza.sdk.api.H5API;
import com.ixviza.sdk.constant.HWConstant;
import com.ixviza.sdk.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestBase {
	/**
	 * Login JSON handed straight to loginSuccess; isTourists picks the guest path, and TOURIST has
	 * no mobile, which later shows as mobile='null'.
	 */
	private static final String REGULAR = "{\"uid\":7,\"userName\":\"neo\",\"mobile\":\"555\",\"sessionId\":\"s7\",\"isTourists\":false}";
	private static final String TOURIST = "{\"uid\":8,\"userName\":\"guest8\",\"sessionId\":\"s8\",\"isTourists\":true}";

	/** Launches the game and returns the bridge of the login page that init opened. */
	private H5API loginPage() {
		launch();
		return open(nextStarted());
	}

	private static void clickDialog(int which) {
		// Asserts the guest dialog's message, clicks the chosen button, then idles the main looper
		// so the click's work runs before the test goes on.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You are playing as a guest. Bind an account to keep your progress.",
				((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The floating button's menu items, by label. */
	private Button floatItem(String label) {
		// Takes the float button to be the last view added to the content frame, with its menu as
		// that view's second child.
		FrameLayout content = game.get().findViewById(android.R.id.content);
		if (content.getChildCount() == 0) {
			// Null means no float button, and the tests use it to assert that the button is gone.
			return null;
		}
		LinearLayout menu = (LinearLayout) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(1);
		for (int i = 0; i < menu.getChildCount(); i++) {
			Button b = (Button) menu.getChildAt(i);
			// Prefix match, because labels carry a count such as "Messages (0)".
			if (b.getText().toString().startsWith(label)) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void regularLoginReachesGameWithUserAndFloatButton() {
		loginPage().loginSuccess(REGULAR);
		assertTrue(gameLogged("login: 1 HWLoginBean{mobile='555', uid=7, userName='neo', sessionId='s7'}"));
		assertEquals("Messages (0)", floatItem("Messages").getText().toString());
	}

	@Test
	public void touristTipsOkLogsInAndCancelLogsOut() {
		H5API page = loginPage();
		page.loginSuccess(TOURIST);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(gameLogged("login: 1 HWLoginBean{mobile='null', uid=8"));
		// Even after OK, a tourist gets no float button.
		assertNull(floatItem("Messages"));

		// The same page takes a second login, so the dialog comes up again.
		page.loginSuccess(TOURIST);
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(gameLogged("logout"));
		assertNull(IxvizaSdk.getInstance().getUser());
	}

	@Test
	public void touristLoggingInRegularAccountIsAnUpgrade() {
		loginPage().loginSuccess(TOURIST);
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		floatItem("Account").performClick();
		Intent center = nextStarted();
		// methodtype 2 with tourist_userCenter.html is the tourist's account page that the Account
		// item opens.
		assertEquals(2, center.getIntExtra("methodtype", -1));
		assertTrue(center.getStringExtra("webUrl").endsWith("html/tourist_userCenter.html"));
		open(center).loginSuccess(REGULAR);
		assertTrue(gameLogged("account upgrade: HWLoginBean{mobile='555', uid=7"));
	}

	@Test
	public void switchAccountFromUserCenterGivesNewUser() {
		loginPage().loginSuccess(REGULAR);
		// eventCode(0) starts the user center page, whose bridge is then taken from the next
		// started intent.
		IxvizaSdk.getInstance().eventCode(0);
		open(nextStarted()).switchLogin();
		Intent login = nextStarted();
		assertEquals(0, login.getIntExtra("methodtype", -1));
		open(login).loginSuccess("{\"uid\":9,\"userName\":\"trinity\",\"sessionId\":\"s9\"}");
		assertEquals("trinity", IxvizaSdk.getInstance().getUser().getUserName());
		assertTrue(gameLogged("login: 1 HWLoginBean{mobile='null', uid=9, userName='trinity'"));
	}

	@Test
	public void logoutFromUserCenterClearsUserAndFloatButton() {
		loginPage().loginSuccess(REGULAR);
		IxvizaSdk.getInstance().eventCode(0);
		open(nextStarted()).logout();
		assertTrue(gameLogged("logout"));
		assertNull(IxvizaSdk.getInstance().getUser());
		assertNull(floatItem("Messages"));
	}

	@Test
	public void floatItemOpensItsPageOrSaysComingSoon() {
		// enterGameSwitch copies config when it answers, so the switch has to be set before
		// launch; "0" here turns Service off, giving the toast.
		server.config.addProperty("customer", "0");
		loginPage().loginSuccess(REGULAR);
		floatItem("Community").performClick();
		Intent community = nextStarted();
		assertEquals(4, community.getIntExtra("methodtype", -1));
		assertTrue(community.getStringExtra("webUrl").endsWith("html/community.html"));
		floatItem("Service").performClick();
		assertNull(nextStarted());
		assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
		floatItem("Hide").performClick();
		assertNull(floatItem("Messages"));
	}

	@Test
	public void unreadMessagesShowOnFloatButtonOnResume() {
		loginPage().loginSuccess(REGULAR);
		// Each call adds one unread message for session s7; getUnreadMsg then answers 2.
		server.postMessage("s7");
		server.postMessage("s7");
		// The count is fetched on resume and arrives asynchronously, so the test waits for the
		// label.
		game.pause().resume();
		waitFor(() -> "Messages (2)".equals(floatItem("Messages").getText().toString()));
		floatItem("Messages").performClick();
		assertEquals(6, nextStarted().getIntExtra("methodtype", -1));
	}

	@Test
	public void savedAccountsOpenIndex2AndClosingThePageAllowsLoginAgain() {
		// With first-login off and one account saved, init opens index2.html instead of
		// index.html.
		SharedPreferencesUtil.saveData("fristlogin", false);
		HWConstant.accountMain.save(JsonParser.parseString(REGULAR).getAsJsonObject());
		launch();
		Intent first = nextStarted();
		assertTrue(first.getStringExtra("webUrl").endsWith("/h5/index2.html"));
		IxvizaSdk.getInstance().login(null);
		// A second login while the first page is still open starts nothing.
		assertNull(nextStarted());
		// Destroying that page is what lets the next login open index.html.
		Robolectric.buildActivity(ContainerActivity.class, first).setup().destroy();
		IxvizaSdk.getInstance().login(null);
		assertTrue(nextStarted().getStringExtra("webUrl").endsWith("/h5/index.html"));
	}
}
