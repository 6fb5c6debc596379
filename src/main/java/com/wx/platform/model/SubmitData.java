/*
 * Carries a role's id, name, level and zone as text from the game to the channel through
 * WXControlCenter.submitRoleData.
 */
package com.wx.platform.model;

/**
 * The role data that the game submits.
 */
public class SubmitData {

	private String roleId;

	private String roleName;

	private String roleLevel;

	/**
	 * The tests expect the channel to send the zone as the server too.
	 */
	private String zoneId;

	private String zoneName;

	public SubmitData(String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.zoneId = zoneId;
		this.zoneName = zoneName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

}
