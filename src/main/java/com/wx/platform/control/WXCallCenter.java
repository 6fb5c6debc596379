/*
 * Sends each request as a form-encoded POST to ApiConfig.baseUrl plus the action, on a new thread,
 * and turns the JSON object in the answer into a string map. The outcome is posted to the main
 * looper, so every listener runs on the UI thread whichever thread made the call. Any error
 * becomes one failure message, whether it comes from encoding, from a non-200 status or from bad
 * JSON.
 */
package com.wx.platform.control;

import android.os.Handler;
import android.os.Looper;

import com.wx.platform.api.ApiConfig;
import com.wx.platform.callback.WXChannelCallBackListener;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Requests to the SDK's server.
 */
public class WXCallCenter {

	private static WXCallCenter instance;

	public static synchronized WXCallCenter getInstance() {
		if (instance == null) {
			instance = new WXCallCenter();
		}
		return instance;
	}

	/**
	 * Posts the params to <baseUrl>/<action> off the UI thread. The listener hears the fields of
	 * the JSON object that the server answers, or the failure, on the UI thread.
	 */
	public void onChannelCommonRequest(final String action, final Map<String, String> params, final WXChannelCallBackListener listener) {
		// Made here but bound to the main looper, so it does not matter which thread calls.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Keeps the JSON keys in the order they are iterated, which becomes the order of
				// the pay methods.
				final Map<String, String> result = new LinkedHashMap<>();
				String error = null;
				try {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String, String> entry : params.entrySet()) {
						// Params such as {order_id=G1001} give the body "order_id=G1001", with
						// pairs joined by "&".
						body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
								.append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(ApiConfig.baseUrl + "/" + action).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body.toString().getBytes("UTF-8"));
					}
					// A 404 for an unknown order reaches the listener as "请求失败: HTTP 404".
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("HTTP " + conn.getResponseCode());
					}
					// The \A delimiter makes the whole answer one token.
					JSONObject json = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
					for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
						String key = keys.next();
						result.put(key, json.getString(key));
					}
				} catch (Exception e) {
					error = "请求失败: " + e.getMessage();
				}
				final String msg = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (msg == null) {
							listener.onSuccess(result);
						} else {
							listener.onFailure(msg);
						}
					}
				});
			}
		}).start();
	}

}
