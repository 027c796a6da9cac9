/*
 * Plain holder for one order's fields, filled by the game through setters. YSDK reads getPrice as
 * the recharge amount and the charge's price, getExtension as the orderId it posts, and
 * getProductId as its productId.
 */
package com.lorrato.sdk;

/**
 * An order the game hands to the pay plug-in; price is in fen.
 */
public class SLPayParams {
	private int buyNum;
	private int coinNum;
	private String extension;
	private String payNotifyUrl;
	private int price;
	private String productId;
	private String productName;
	private String productDesc;
	private int ratio;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String serverName;
	private String vip;

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	/**
	 * Sent as orderId in YSDK's charge post, so this is where the game's order ID travels.
	 */
	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setPayNotifyUrl(String payNotifyUrl) {
		this.payNotifyUrl = payNotifyUrl;
	}

	/**
	 * Posted by YSDK as a decimal string with no conversion, so 600 is sent as "600".
	 */
	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * Sent as productId in YSDK's charge post.
	 */
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}
}
