/*
 * Stand-in for the U8 framework (the host program that loads this plug-in, not here): the type the
 * plug-in uses.
 */
package com.u8.sdk;

/** The game's role data as the host gives it. */
public class UserExtraData {
	public int dataType;
	public int serverID;
	public String serverName;
	public String roleID;
	public String roleName;
	public String roleCTime = "";
	public String roleLevel;
	public int moneyNum;

	public int getDataType() { return dataType; }
	public int getServerID() { return serverID; }
	public String getServerName() { return serverName; }
	public String getRoleID() { return roleID; }
	public String getRoleName() { return roleName; }
	public String getRoleCTime() { return roleCTime; }
	public String getRoleLevel() { return roleLevel; }
	public int getMoneyNum() { return moneyNum; }
}
