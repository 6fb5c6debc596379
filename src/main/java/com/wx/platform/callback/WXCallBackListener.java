/*
 * The SDK's results for the game. WXControlCenter forwards each one here, failures with a message
 * and pay results with the game's order id.
 */
package com.wx.platform.callback;

import java.util.Map;

/**
 * What the game hears from the SDK.
 */
public interface WXCallBackListener {

	void onInitSuccess();

	void onLoginSuccess(String uid, Map<String, String> extra);

	void onLoginFailure(String msg);

	void onLogoutSuccess();

	void onPaySuccess(String orderId);

	void onPayFailure(String msg, String orderId);

	void onExitSuccess();

	void onExitFailure(String msg);

}
