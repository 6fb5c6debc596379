/*
 * Carries one game order into WXControlCenter.pay; its order id keys every pay request and comes
 * back with the result.
 */
package com.wx.platform.model;

/**
 * One order of the game. The price is in hundredths.
 */
public class WXPayInfo {

	/**
	 * An order that the server does not list ends the pay with a 404 failure.
	 */
	private String orderId;

	private String productName;

	/**
	 * 650 is 6.50; the pay dialog shows 1999 as "19.99".
	 */
	private int price;

	private String extraInfo;

	private String roleId;

	private String roleName;

	private String serverId;

	public WXPayInfo(String orderId, String productName, int price, String extraInfo, String roleId, String roleName, String serverId) {
		this.orderId = orderId;
		this.productName = productName;
		this.price = price;
		this.extraInfo = extraInfo;
		this.roleId = roleId;
		this.roleName = roleName;
		this.serverId = serverId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductName() {
		return productName;
	}

	public int getPrice() {
		return price;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerId() {
		return serverId;
	}

}
