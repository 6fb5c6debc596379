package com.wx.payment;

public interface PayResultListener {

	void onSuccess();

	void onFailure(String msg);

	/**
	 * The player picked the channel pay.
	 */
	void onDirectPay();

}
