package com.wx.payment;

/**
 * Holds the pay result listener of the order being paid, for the web-pay dialog.
 */
public class PayCallbackHolder {

	private static PayCallbackHolder instance;

	private PayResultListener listener;

	public static synchronized PayCallbackHolder getInstance() {
		if (instance == null) {
			instance = new PayCallbackHolder();
		}
		return instance;
	}

	public PayResultListener getListener() {
		return listener;
	}

	public void setListener(PayResultListener listener) {
		this.listener = listener;
	}

}
