/*
 * Plays a whole session of the example game under Robolectric: login, role data, a channel pay, a
 * web pay that the server then marks paid, logout and exit. waitFor is how the test lets time
 * pass. It sleeps and runs the main looper, so answers that WXCallCenter posts back from its
 * threads get delivered. dialogView and pickPayMethod build on it to reach the pay dialog's views
 * by name, and WXControlCenterTest reuses all three.
 */
package com.wx.example;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.wx.common.tools.ResTools;
import com.wx.platform.api.ApiConfig;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.server.SdkServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Plays the example game under Robolectric as a player would and prints what the game heard:
 * mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	/** Runs the UI thread until the condition holds, while the SDK's requests go on. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 2000 rounds of 5 ms, about ten seconds, before the final assert fails.
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(5);
			// Runs what has been posted to the main looper, such as server answers, so the
			// condition can change.
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The view of that name in the dialog on show, once there is one. */
	public static View dialogView(String name) throws InterruptedException {
		waitFor(() -> find(name) != null);
		return find(name);
	}

	private static View find(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null while no dialog is showing, so a dismissed dialog does not count.
		return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(ResTools.getId(dialog.getContext(), name));
	}

	public static void pickPayMethod(int position) throws InterruptedException {
		((ListView) dialogView("wx_pm_list")).performItemClick(null, position, 0);
	}

	@Test
	public void play() throws Exception {
		// Setup runs onCreate, which loads the setting and sets ApiConfig.baseUrl, so the server
		// must be built after it.
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		WXControlCenter sdk = WXControlCenter.getInstance();
		SdkServer server = new SdkServer(ApiConfig.baseUrl);
		try {
			MiCommplatform.getInstance().account = new MiAccountInfo("mi_adult", "session-1");
			sdk.login(game);
			// Two lines, init and the login; the real-name check holds the login back until the
			// server answers.
			waitFor(() -> game.heard.size() == 2);
			sdk.submitRoleData(game, new SubmitData("r1", "Hero", "10", "s1", "Server 1"));
			WXPayInfo gems = new WXPayInfo("G1001", "60 gems", 650, "", "r1", "Hero", "s1");
			sdk.pay(game, gems);
			pickPayMethod(0);
			sdk.pay(game, gems);
			pickPayMethod(1);
			View back = dialogView("wx_pm_back");
			// P1 is the pay order that the web pay just made; marking it before pressing back lets
			// the result query find it paid.
			server.markPaid("P1");
			back.performClick();
			waitFor(() -> game.heard.size() == 4);
			sdk.logout(game);
			sdk.exit(game);
		} finally {
			server.stop();
		}
		System.out.println(String.join("\n", game.heard));
	}

}
