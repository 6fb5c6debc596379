/*
 * Stand-in for the Xiaomi game SDK (a sign-in and billing service that no registry serves): the
 * members that Platform calls, nothing more. It keeps what it is handed for a test to read. Login
 * answers the account signed in on it and fails (-102) when none is; pay answers unpaid (-18003)
 * and exit 10001 unless a test sets another code.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

public class MiCommplatform {

	private static MiCommplatform instance;

	public MiAppInfo appInfo;

	public MiAccountInfo account;

	public RoleData roleData;

	public MiBuyInfo buyInfo;

	public int loginCode = 0;

	public int payCode = -18003;

	public int exitCode = 10001;

	public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
		instance = new MiCommplatform();
		instance.appInfo = appInfo;
		listener.finishInitProcess(new ArrayList<String>(), 0);
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void onUserAgreed(Activity activity) {
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(account == null ? -102 : loginCode, account);
	}

	public void submitRoleData(Activity activity, RoleData roleData) {
		this.roleData = roleData;
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		this.buyInfo = buyInfo;
		listener.finishPayProcess(payCode);
	}

	public void miAppExit(Activity activity, OnExitListner listener) {
		listener.onExit(exitCode);
	}

}
