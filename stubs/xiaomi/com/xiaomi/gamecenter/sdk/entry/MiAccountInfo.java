package com.xiaomi.gamecenter.sdk.entry;

/* Part of the Xiaomi game SDK stand-in (see MiCommplatform): an account signed in on it. */
public class MiAccountInfo {

	private final String uid, sessionId;

	public MiAccountInfo(String uid, String sessionId) {
		this.uid = uid;
		this.sessionId = sessionId;
	}

	public String getUid() {
		return uid;
	}

	public String getSessionId() {
		return sessionId;
	}

}
