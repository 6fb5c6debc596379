package com.xiaomi.gamecenter.sdk.entry;

/* Part of the Xiaomi game SDK stand-in (see MiCommplatform). */
public class MiAppInfo {

	public String appId, appKey;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

}
