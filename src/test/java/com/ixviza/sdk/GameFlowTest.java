/*
 * Robolectric tests of the flows the game sees. They cover the exit dialog and exit page, the
 * Facebook share, level tracking by report channel, the vest switch, repeated destroy, and init
 * restarting when the network returns. Each test drives AppActivity against the local GameServer.
 * It then checks the game's logged callbacks, the started intents, or the events recorded by the
 * AppsFlyer and Facebook loggers.
 */
package com.ixviza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.ixviza.sdk.bean.ShareParam;
import com.ixviza.sdk.bean.TrackLevelParam;
import com.ixviza.sdk.listener.WELVETOGetSwitchListener;
import com.ixviza.sdk.utils.SharedPreferencesUtil;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

/** Exit, share, level events, the vest switch, lifecycle and the network's return. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest extends SdkTestBase {
	/**
	 * Set by the switch listener to "true", "false" or "failed"; null means no answer yet.
	 */
	private String switchResult;

	private void clickExitDialog(int which) {
		game.get().onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit game", shadowOf(dialog).getTitle().toString());
		dialog.getButton(which).performClick();
		// Idling the main looper lets the work posted by the click run before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void exitDialogStayDoesNothingAndLeaveExits() {
		launch();
		clickExitDialog(AlertDialog.BUTTON_NEGATIVE);
		// The stay button must not produce any exit callback.
		assertFalse(gameLogged("exit:"));
		clickExitDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(gameLogged("exit: 1"));
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void exitPageWhenSwitchedOn() {
		// Switching "close" on makes back open an exit web page with methodtype 1 instead of the
		// dialog.
		server.config.addProperty("close", "1");
		launch();
		nextStarted();// the login page
		game.get().onBackPressed();
		Intent page = nextStarted();
		assertEquals(1, page.getIntExtra("methodtype", -1));
		assertTrue(page.getStringExtra("webUrl").endsWith("html/close_app.html"));
		open(page).exitApp();
		assertTrue(gameLogged("exit: 1"));
	}

	@Test
	public void shareResultReachesListenerAndNullParamIsRefused() {
		AppActivity activity = launch();
		nextStarted();// the login page
		int[] code = {-1};
		IxvizaSdk.getInstance().fbShare(null, c -> code[0] = c);
		// A null ShareParam must start no activity.
		assertNull(nextStarted());
		ShareParam param = new ShareParam();
		param.setLinkUrl("http://dragon.example/share");
		param.setContent("Join me");
		IxvizaSdk.getInstance().fbShare(param, c -> code[0] = c);
		Intent share = nextStarted();
		assertEquals("com.facebook.katana", share.getPackage());
		// Delivering RESULT_OK through the activity exercises the whole forward chain. The
		// listener gets 1, and both loggers record a share success.
		shadowOf(activity).receiveResult(share, Activity.RESULT_OK, new Intent());
		assertEquals(1, code[0]);
		assertTrue(AppsFlyerLib.getInstance().getTrackedEvents().contains("af_share_success"));
		assertTrue(AppEventsLogger.getLoggedEvents().contains("fb_share_success"));
	}

	@Test
	public void levelEventGoesToTheStoredReportChannel() {
		server.reportType = 1;
		launch();
		// Waits for the launch's channel request to save 1 before tracking.
		waitFor(() -> (int) SharedPreferencesUtil.getData("data_report_type", -1) == 1);
		// Counts are taken before the call so the test sees only the new event. AppsFlyer must
		// gain af_level_achieved, and Facebook must gain nothing.
		int af = AppsFlyerLib.getInstance().getTrackedEvents().size();
		int fb = AppEventsLogger.getLoggedEvents().size();
		TrackLevelParam level = new TrackLevelParam();
		level.setLevel(5);
		IxvizaSdk.getInstance().trackLevel(level);
		assertEquals("af_level_achieved", AppsFlyerLib.getInstance().getTrackedEvents().get(af));
		assertEquals(fb, AppEventsLogger.getLoggedEvents().size());
	}

	private void getSwitch(Activity activity) {
		switchResult = null;
		IxvizaSdk.getInstance().getSwitchConfig(activity, new WELVETOGetSwitchListener() {
			public void getSwitchSuccess(boolean isOpen) { switchResult = "" + isOpen; }
			public void getSwitchFailed() { switchResult = "failed"; }
		});
		// Blocks until one of the two callbacks has fired.
		waitFor(() -> switchResult != null);
	}

	@Test
	public void vestSwitchOpensVestPageOrSaysOffOrFails() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		server.vestUrl = "http://vest.example/page.html";
		getSwitch(activity);
		assertEquals("true", switchResult);
		Intent[] vest = {null};
		// Keeps taking started intents until one carries methodtype 4.
		waitFor(() -> (vest[0] = nextStarted()) != null && vest[0].getIntExtra("methodtype", -1) == 4);
		assertEquals("http://vest.example/page.html", vest[0].getStringExtra("webUrl"));
		assertFalse(vest[0].getStringExtra("vestSessionId").isEmpty());
		// Opening the vest page also finishes the game activity.
		assertTrue(activity.isFinishing());

		// An empty vest URL must report the switch as off, and a stopped server must report
		// failure.
		server.vestUrl = "";
		getSwitch(activity);
		assertEquals("false", switchResult);

		server.stop();
		getSwitch(activity);
		assertEquals("failed", switchResult);
	}

	@Test
	public void onDestroyTwiceDoesNotThrow() {
		launch();
		// Destroys through the activity and then once more directly; the second call must not
		// throw.
		game.pause().stop().destroy();
		IxvizaSdk.getInstance().onDestroy();
	}

	@Test
	public void networkReturnRestartsUnfinishedInit() throws Exception {
		server.stop();
		game = Robolectric.buildActivity(AppActivity.class).setup();
		// With the server down, at least three toasts must appear while init never reports
		// success.
		waitFor(() -> ShadowToast.shownToastCount() >= 3);
		assertFalse(gameLogged("init: 1"));
		server = GameServer.start(GAME_ID, APP_KEY);
		// After the server restarts, a connectivity broadcast must make the SDK rerun init until
		// it reports 1.
		game.get().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		waitFor(() -> gameLogged("init: 1"));
	}
}
