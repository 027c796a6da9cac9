/*
 * Stand-in for the U8 framework (the host program that loads this plug-in, not here): the type the
 * plug-in uses.
 */
package com.u8.sdk;

/** An order as the host gives it; price in yuan. */
public class PayParams {
	public String orderID;
	public int price;
	public int buyNum;
	public int coinNum;
	public int ratio;
	public String extension;
	public String payNotifyUrl;
	public String productId;
	public String productName;
	public String productDesc;
	public String roleId;
	public String roleName;
	public String roleLevel;
	public String serverId;
	public String serverName;
	public String vip;

	public String getOrderID() { return orderID; }
	public int getPrice() { return price; }
	public int getBuyNum() { return buyNum; }
	public int getCoinNum() { return coinNum; }
	public int getRatio() { return ratio; }
	public String getExtension() { return extension; }
	public String getPayNotifyUrl() { return payNotifyUrl; }
	public String getProductId() { return productId; }
	public String getProductName() { return productName; }
	public String getProductDesc() { return productDesc; }
	public String getRoleId() { return roleId; }
	public String getRoleName() { return roleName; }
	public String getRoleLevel() { return roleLevel; }
	public String getServerId() { return serverId; }
	public String getServerName() { return serverName; }
	public String getVip() { return vip; }
}
