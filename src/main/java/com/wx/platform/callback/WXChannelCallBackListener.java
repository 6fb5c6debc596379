/*
 * Hears one server request: the answer's fields, or a failure message.
 */
package com.wx.platform.callback;

import java.util.Map;

public interface WXChannelCallBackListener {

	void onSuccess(Map<String, String> params);

	void onFailure(String msg);

}
