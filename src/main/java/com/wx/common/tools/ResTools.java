package com.wx.common.tools;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK's code needs no generated R class.
 */
public class ResTools {

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

}
