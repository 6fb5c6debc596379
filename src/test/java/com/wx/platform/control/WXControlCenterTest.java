/*
 * Tests WXControlCenter end to end. Each test builds a GameActivity, which starts the SDK, then a
 * server at the setting's BaseUrl, and sets MiCommplatform's fields to choose how the channel
 * answers. Results are checked as the lines the game heard. The waits come from ExampleGame,
 * because server answers arrive later on the main looper. The SDK singleton is shared, but each
 * setup reinitialises it with a fresh setting.
 */
package com.wx.platform.control;

import static com.wx.example.ExampleGame.dialogView;
import static com.wx.example.ExampleGame.pickPayMethod;
import static com.wx.example.ExampleGame.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.channel.Platform;
import com.wx.example.GameActivity;
import com.wx.platform.api.ApiConfig;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.server.SdkServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXControlCenterTest {

	/**
	 * The expected login line: the uid and the extra map that the channel reports.
	 */
	private static final String LOGIN = "login mi_adult {session=s1, channelUid=mi_adult, version=3.1.2}";

	/**
	 * Shown when the server does not vouch for the uid or cannot be reached.
	 */
	private static final String ABNORMAL = "由于您实名信息异常,请点击确认退出游戏";

	private final WXControlCenter sdk = WXControlCenter.getInstance();

	private GameActivity game;

	private SdkServer server;

	private MiCommplatform mi;

	@Before
	public void start() throws Exception {
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		server = new SdkServer(ApiConfig.baseUrl);
		mi = MiCommplatform.getInstance();
		// A uid that the server lists as grown up, so logins pass the real-name check by default.
		mi.account = new MiAccountInfo("mi_adult", "s1");
	}

	@After
	public void stop() {
		// Frees the port for the next test's server.
		server.stop();
	}

	private void hears(String line) throws InterruptedException {
		waitFor(() -> game.heard.contains(line));
	}

	private void showsMessage(String msg) throws InterruptedException {
		// Waits for the alert, checks its text, presses its only button and expects the game to be
		// finishing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(msg, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !dialog.isShowing() && game.isFinishing());
	}

	@Test
	public void applicationStartInitsTheChannelWithTheSetting() {
		// Values from the setting file in the assets.
		assertEquals("2882303761517000001", mi.appInfo.appId);
		assertEquals("5721700000001", mi.appInfo.appKey);
		assertEquals("http://127.0.0.1:18089", ApiConfig.baseUrl);
		assertNotNull(sdk.activityListener);
		assertEquals(List.of("init"), game.heard);
		// With the setting emptied, channel init must still keep the same MiCommplatform instance.
		sdk.getWxSetting().clear();
		Platform.getInstance().initOnApplication(game.getApplication());
		assertSame(mi, MiCommplatform.getInstance());
	}

	@Test
	public void loginCodesWithoutTheRealNameCheck() {
		// With the check off, each login's result is heard without waiting.
		sdk.getWxSetting().setProperty("RealName", "0");
		sdk.login(game);
		for (int code : new int[] {-12, 7, -18006}) {
			mi.loginCode = code;
			sdk.login(game);
		}
		mi.account = null;
		sdk.login(game);
		// Five logins give four lines: the success and three failures.
		assertEquals(List.of("init", LOGIN, "login failed: 取消登录", "login failed: 登录失败", "login failed: 登陆失败"), game.heard);
	}

	@Test
	public void realNameCheckLetsOnlyAdultsIn() throws Exception {
		sdk.login(game);
		hears(LOGIN);
		// The server answers 408 for this uid, meaning under 18.
		mi.account = new MiAccountInfo("mi_minor", "s2");
		sdk.login(game);
		showsMessage("由于您未满18周岁,无法进入游戏,请点击确认退出游戏");
		// A uid that the server does not list.
		mi.account = new MiAccountInfo("nobody", "s3");
		sdk.login(game);
		showsMessage(ABNORMAL);
		// A failed request blocks the login with the same message as an unknown uid.
		server.stop();
		sdk.login(game);
		showsMessage(ABNORMAL);
		// None of the blocked logins reaches the game.
		assertEquals(List.of("init", LOGIN), game.heard);
	}

	@Test
	public void switchAccountLogsInAgain() throws Exception {
		sdk.switchAccount(game);
		hears(LOGIN);
	}

	@Test
	public void logoutAndExit() {
		sdk.logout(game);
		sdk.exit(game);
		// With exitCode 1, the next exit is heard as a failure.
		mi.exitCode = 1;
		sdk.exit(game);
		assertEquals(List.of("init", "logout", "exit", "exit failed: 退出取消"), game.heard);
	}

	@Test
	public void roleDataReachesTheChannel() {
		sdk.submitRoleData(game, new SubmitData("r1", "Hero", "10", "z1", "Zone 1"));
		RoleData role = mi.roleData;
		// The zone is expected as the server as well.
		assertEquals(List.of("10", "r1", "Hero", "z1", "Zone 1", "z1", "Zone 1"),
				List.of(role.level, role.roleId, role.roleName, role.serverId, role.serverName, role.zoneId, role.zoneName));
	}

	@Test
	public void channelPayIsPayTypeSix() throws Exception {
		WXPayInfo gems = new WXPayInfo("G1001", "Gems", 650, "", "r1", "Hero", "z1");
		sdk.pay(game, gems);
		// Position 0 is type 6, the channel pay; the default payCode makes it fail.
		pickPayMethod(0);
		hears("pay failed: 购买失败 G1001");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		MiBuyInfo buy = mi.buyInfo;
		// 650 hundredths arrive as amount 6, and the empty extra info arrives as "无".
		assertEquals(List.of("G1001", "无", 6), List.of(buy.cpOrderId, buy.cpUserInfo, buy.amount));
		assertEquals(List.of("Hero", "r1", "z1", "0"), List.of(buy.extraInfo.getString("roleName"),
				buy.extraInfo.getString("roleId"), buy.extraInfo.getString("serverName"), buy.extraInfo.getString("lv")));
		mi.payCode = 0;
		sdk.pay(game, gems);
		pickPayMethod(0);
		hears("paid G1001");
		mi.payCode = -18004;
		sdk.pay(game, gems);
		pickPayMethod(0);
		hears("pay failed: 取消购买 G1001");
	}

	@Test
	public void payMethodDialogShowsTheOrder() throws Exception {
		sdk.pay(game, new WXPayInfo("G1001", "Gems", 1999, "x", "r1", "Hero", "z1"));
		ListView list = (ListView) dialogView("wx_pm_list");
		assertEquals("Gems", ((TextView) dialogView("wx_pm_name")).getText().toString());
		assertEquals("19.99", ((TextView) dialogView("wx_pm_price")).getText().toString());
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			// The third method's empty description shows as "...".
			assertEquals(List.of("小米支付", "微信支付", "...").get(i), row.getText().toString());
		}
		// Tapping the title cancels the pay.
		dialogView("wx_pm_title_ll").performClick();
		hears("pay failed: 用户取消 G1001");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		sdk.pay(game, new WXPayInfo("G404", "Gems", 1999, "x", "r1", "Hero", "z1"));
		// G404 is not in the server's table, so the methods request gets a 404.
		hears("pay failed: 请求失败: HTTP 404 G404");
	}

	@Test
	public void webPayOpensThePayPageAndAsksForTheResult() throws Exception {
		WXPayInfo gems = new WXPayInfo("G1001", "Gems", 1999, "x", "r1", "Hero", "z1");
		sdk.pay(game, gems);
		pickPayMethod(1);
		WebView web = (WebView) dialogView("wx_pm_wv");
		// Pay type 1 makes pay order P1, whose page opens in the web view.
		assertEquals(ApiConfig.baseUrl + "/toPay?order_id=P1&pay_type=1", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A link with another scheme is handed to an outside activity.
		assertTrue(client.shouldOverrideUrlLoading(web, "weixin://pay?order=P1"));
		assertEquals("weixin://pay?order=P1", shadowOf(game).getNextStartedActivity().getDataString());
		// Server pages stay in the web view.
		assertFalse(client.shouldOverrideUrlLoading(web, ApiConfig.baseUrl + "/done"));
		// From here, starting an activity that nothing handles fails, so the toast shows.
		shadowOf(game.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "alipays://pay?order=P1"));
		assertEquals("请检测是否安装客户端", ShadowToast.getTextOfLatestToast());
		// Back asks for P1's result, which is still unpaid.
		dialogView("wx_pm_back").performClick();
		hears("pay failed: 未支付 G1001");
		sdk.pay(game, gems);
		// This is the server's second pay order, P2.
		pickPayMethod(2);
		TextView back = (TextView) dialogView("wx_pm_back");
		// Marked paid before back, so the query finds it paid.
		server.markPaid("P2");
		back.performClick();
		hears("paid G1001");
	}

	@Test
	public void failedPayOrderKeepsTheMethodDialogOpen() throws Exception {
		sdk.pay(game, new WXPayInfo("G1001", "Gems", 1999, "x", "r1", "Hero", "z1"));
		dialogView("wx_pm_list");
		// With the server gone, the pay order request fails.
		server.stop();
		pickPayMethod(1);
		waitFor(() -> game.heard.size() == 2 && game.heard.get(1).startsWith("pay failed: 请求失败"));
		// The method dialog stays open for another pick.
		assertNotNull(dialogView("wx_pm_list"));
	}

}
