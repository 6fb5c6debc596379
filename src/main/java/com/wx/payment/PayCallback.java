/*
 * Hears one pay request: an id or message on success, a message on failure.
 */
package com.wx.payment;

public interface PayCallback {

	void onSuccess(String msg);

	void onFailure(String msg);

}
