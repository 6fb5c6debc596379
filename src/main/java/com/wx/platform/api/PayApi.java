package com.wx.platform.api;

import android.app.Activity;

import com.wx.payment.PayCallback;
import com.wx.platform.callback.WXChannelCallBackListener;
import com.wx.platform.control.WXCallCenter;

import java.util.HashMap;
import java.util.Map;

public class PayApi {

	/**
	 * Asks the server for a pay order of the game's order by the pay type. Success gives the pay
	 * order's id.
	 */
	public static void requestPayOrder(Activity activity, String orderId, String payType, final PayCallback callback) {
		Map<String, String> params = new HashMap<>();
		params.put("order_id", orderId);
		params.put("pay_type", payType);
		WXCallCenter.getInstance().onChannelCommonRequest("payOrder", params, new WXChannelCallBackListener() {
			@Override
			public void onSuccess(Map<String, String> result) {
				callback.onSuccess(result.get("pay_order_id"));
			}

			@Override
			public void onFailure(String msg) {
				callback.onFailure(msg);
			}
		});
	}

	/**
	 * Asks the server whether the pay order is paid ("paid" is "1"). Success and failure give the
	 * server's message.
	 */
	public static void queryPayResult(Activity activity, String payOrderId, final PayCallback callback) {
		Map<String, String> params = new HashMap<>();
		params.put("pay_order_id", payOrderId);
		WXCallCenter.getInstance().onChannelCommonRequest("payResult", params, new WXChannelCallBackListener() {
			@Override
			public void onSuccess(Map<String, String> result) {
				if ("1".equals(result.get("paid"))) {
					callback.onSuccess(result.get("msg"));
				} else {
					callback.onFailure(result.get("msg"));
				}
			}

			@Override
			public void onFailure(String msg) {
				callback.onFailure(msg);
			}
		});
	}

}
