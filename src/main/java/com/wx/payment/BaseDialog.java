package com.wx.payment;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.wx.common.tools.ResTools;

/**
 * A dialog whose content is the layout that getLayoutName() names. init() runs once it is built.
 */
public abstract class BaseDialog {

	protected Activity activity;

	protected Dialog dialog;

	public BaseDialog(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ResTools.getLayoutId(activity, getLayoutName()));
		init();
	}

	public abstract void init();

	public abstract String getLayoutName();

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
