/*
 * Pairs one pay type with its description, as WXControlCenter.pay builds them from the server's
 * answer.
 */
package com.wx.platform.model;

/**
 * One pay method of an order.
 */
public class PMDetail {

	private String paytype;

	private String desc;

	public PMDetail(String paytype, String desc) {
		this.paytype = paytype;
		this.desc = desc;
	}

	public String getPaytype() {
		return paytype;
	}

	public String getDesc() {
		return desc;
	}

}
