package com.wx.platform.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.wx.platform.control.WXControlCenter;

/**
 * The real-name check at login.
 */
public class WXAntiadditionHelper {

	private static WXAntiadditionHelper instance;

	public static synchronized WXAntiadditionHelper getInstance() {
		if (instance == null) {
			instance = new WXAntiadditionHelper();
		}
		return instance;
	}

	/**
	 * The check is on when the setting's RealName is "1".
	 */
	public boolean isChecked() {
		return "1".equals(WXControlCenter.getInstance().getWxSetting().getString("RealName"));
	}

	/**
	 * Shows the message with one button, which closes the game.
	 */
	public void showMessageUi(final Activity activity, String msg) {
		new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}

}
