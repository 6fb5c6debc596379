/*
 * Receives the game activity's lifecycle, result and permission events, each together with the
 * activity. WXControlCenter keeps the one listener set through setActivityListener.
 */
package com.wx.platform.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The game activity's lifecycle, as a channel listens to it.
 */
public interface WXActivityListener {

	/**
	 * requestCode tells which started activity returned; resultCode and data are what that
	 * activity set.
	 */
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onConfigurationChanged(Activity activity, Configuration newConfig);

	void onDestroy(Activity activity);

	void onStart(Activity activity);

	void onStop(Activity activity);

	void onRestart(Activity activity);

	void onCreate(Activity activity);

	void onNewIntent(Activity activity, Intent intent);

	/**
	 * grantResults matches permissions index by index, as Android delivers them.
	 */
	void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

	void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

	void onSaveInstanceState(Activity activity, Bundle outState);

}
