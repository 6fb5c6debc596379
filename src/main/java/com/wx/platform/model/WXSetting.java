package com.wx.platform.model;

import android.content.Context;

import com.wx.common.tools.LogTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's setting, read from wx_setting.properties in the game's assets: AppID, AppKey, BaseUrl
 * and the real-name switch RealName ("1" turns it on).
 */
public class WXSetting extends Properties {

	public WXSetting(Context context) {
		try (InputStream in = context.getAssets().open("wx_setting.properties")) {
			load(in);
		} catch (IOException e) {
			LogTools.e("WXSetting", "setting not loaded: " + e);
		}
	}

	/**
	 * The setting counts as loaded when the file gave it any entry.
	 */
	public boolean isSuccessful() {
		return !isEmpty();
	}

	public String getString(String key) {
		return getProperty(key);
	}

}
