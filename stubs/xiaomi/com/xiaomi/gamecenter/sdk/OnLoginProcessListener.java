package com.xiaomi.gamecenter.sdk;

/* Part of the Xiaomi game SDK stand-in (see MiCommplatform). */
public interface OnLoginProcessListener {

	void finishLoginProcess(int code, com.xiaomi.gamecenter.sdk.entry.MiAccountInfo account);

}
