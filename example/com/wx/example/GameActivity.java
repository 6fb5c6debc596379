/*
 * Acts as the game side of the SDK. onCreate starts the SDK and registers this activity as its
 * listener. Each callback becomes one line, kept in heard in the order it arrives and appended to
 * the on-screen text.
 */
package com.wx.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.wx.platform.callback.WXCallBackListener;
import com.wx.platform.control.WXControlCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The example game: it starts the SDK and shows each thing that it hears.
 */
public class GameActivity extends Activity implements WXCallBackListener {

	/**
	 * Public so that tests can wait on the lines heard and compare them.
	 */
	public final List<String> heard = new ArrayList<>();

	private TextView log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is made before the SDK starts, since hear appends to it.
		log = new TextView(this);
		setContentView(log);
		// Reads the setting and sets the server address; init needs the setting this creates, so
		// this call comes first.
		WXControlCenter.getInstance().initOnApplication(getApplication());
		WXControlCenter.getInstance().init(this, this);
	}

	private void hear(String line) {
		heard.add(line);
		log.append(line + "\n");
	}

	@Override
	public void onInitSuccess() {
		hear("init");
	}

	@Override
	public void onLoginSuccess(String uid, Map<String, String> extra) {
		hear("login " + uid + " " + extra);
	}

	@Override
	public void onLoginFailure(String msg) {
		hear("login failed: " + msg);
	}

	@Override
	public void onLogoutSuccess() {
		hear("logout");
	}

	@Override
	public void onPaySuccess(String orderId) {
		hear("paid " + orderId);
	}

	@Override
	public void onPayFailure(String msg, String orderId) {
		hear("pay failed: " + msg + " " + orderId);
	}

	@Override
	public void onExitSuccess() {
		hear("exit");
	}

	@Override
	public void onExitFailure(String msg) {
		hear("exit failed: " + msg);
	}

}
