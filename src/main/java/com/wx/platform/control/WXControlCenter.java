/*
 * Serves as the SDK's single entry point. The game's calls pass to the channel's Platform, and the
 * channel's results come back through the on* methods to the game's listener. initOnApplication
 * must run before init, which hands the channel the setting it loaded. init must run before any
 * result arrives, since it stores the listener. Pay is handled here: the server's pay methods fill
 * a picker dialog, and the chosen method either goes to the channel or through a web pay.
 */
package com.wx.platform.control;

import android.app.Activity;
import android.app.Application;

import com.wx.channel.Platform;
import com.wx.payment.PayCallbackHolder;
import com.wx.payment.PayMethodDialog;
import com.wx.payment.PayResultListener;
import com.wx.platform.api.ApiConfig;
import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.callback.WXCallBackListener;
import com.wx.platform.callback.WXChannelCallBackListener;
import com.wx.platform.model.PMDetail;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：SDK 的入口</p> The game calls the SDK here; the channel reports back here, and the
 * game's listener hears it.
 */
public class WXControlCenter {

	private static WXControlCenter instance;

	/**
	 * Null until initOnApplication, and replaced on each call to it.
	 */
	private WXSetting wxSetting;

	/**
	 * Package-private so that tests in this package can see it was set.
	 */
	WXActivityListener activityListener;

	/**
	 * Set by init and read by every on* method.
	 */
	private WXCallBackListener listener;

	public static synchronized WXControlCenter getInstance() {
		if (instance == null) {
			instance = new WXControlCenter();
		}
		return instance;
	}

	/**
	 * The setting is loaded first, since both the base URL and the channel's init come from it.
	 */
	public void initOnApplication(Application application) {
		wxSetting = new WXSetting(application);
		ApiConfig.baseUrl = wxSetting.getString("BaseUrl");
		Platform.getInstance().setActivityListener();
		Platform.getInstance().initOnApplication(application);
	}

	public void init(Activity activity, WXCallBackListener listener) {
		this.listener = listener;
		Platform.getInstance().init(activity, wxSetting);
	}

	public void login(Activity activity) {
		Platform.getInstance().login(activity);
	}

	public void switchAccount(Activity activity) {
		Platform.getInstance().switchAccount(activity);
	}

	public void logout(Activity activity) {
		Platform.getInstance().logout(activity);
	}

	public void submitRoleData(Activity activity, SubmitData data) {
		Platform.getInstance().submitRoleData(activity, data);
	}

	/**
	 * Asks the server for the order's pay methods and lets the player pick one. Pay type 6 is the
	 * channel pay.
	 */
	public void pay(final Activity activity, final WXPayInfo info) {
		Map<String, String> params = new HashMap<>();
		params.put("order_id", info.getOrderId());
		WXCallCenter.getInstance().onChannelCommonRequest("payMethods", params, new WXChannelCallBackListener() {
			@Override
			public void onSuccess(Map<String, String> methods) {
				// The server answers each pay type with its description.
				List<PMDetail> payTypes = new ArrayList<>();
				// Each answer field is one method, with the pay type as key and its description as
				// value; order G1001 gives types 6, 1 and 2.
				for (Map.Entry<String, String> method : methods.entrySet()) {
					payTypes.add(new PMDetail(method.getKey(), method.getValue()));
				}
				// Made for each pay, so each result names this order's id.
				PayResultListener payListener = new PayResultListener() {
					@Override
					public void onSuccess() {
						onPaySuccess(info.getOrderId());
					}

					@Override
					public void onFailure(String msg) {
						onPayFailure(msg, info.getOrderId());
					}

					@Override
					public void onDirectPay() {
						Platform.getInstance().pay(activity, info);
					}
				};
				// Also kept here, for the web-pay dialog to find.
				PayCallbackHolder.getInstance().setListener(payListener);
				// The price goes as its hundredths in text, so 1999 goes as "1999".
				new PayMethodDialog(activity, payTypes, info.getOrderId(), info.getProductName(), "" + info.getPrice(), payListener);
			}

			@Override
			public void onFailure(String msg) {
				// A failed method request ends the pay without showing a dialog.
				onPayFailure(msg, info.getOrderId());
			}
		});
	}

	public void exit(Activity activity) {
		Platform.getInstance().exit(activity);
	}

	public WXSetting getWxSetting() {
		return wxSetting;
	}

	public void setActivityListener(WXActivityListener activityListener) {
		this.activityListener = activityListener;
	}

	public void onInitSuccess() {
		listener.onInitSuccess();
	}

	/**
	 * Only uid and extra reach the game; channelUid and token go no further.
	 */
	public void onLoginNew(String uid, String channelUid, Map<String, String> extra, String token) {
		listener.onLoginSuccess(uid, extra);
	}

	public void onLoginFailure(String msg) {
		listener.onLoginFailure(msg);
	}

	public void onLogoutSuccess() {
		listener.onLogoutSuccess();
	}

	public void onPaySuccess(String orderId) {
		listener.onPaySuccess(orderId);
	}

	public void onPayFailure(String msg, String orderId) {
		listener.onPayFailure(msg, orderId);
	}

	public void onExitSuccess() {
		listener.onExitSuccess();
	}

	public void onExitFailure(String msg) {
		listener.onExitFailure(msg);
	}

}
