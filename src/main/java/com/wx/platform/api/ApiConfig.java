package com.wx.platform.api;

public class ApiConfig {

	/**
	 * The SDK server's address, taken from the setting's BaseUrl at application start.
	 */
	public static String baseUrl;

}
