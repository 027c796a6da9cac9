/*
 * Plain holder for a role's server, identity, level, creation time and money, passed whole to the
 * user plug-in's submitExtraData. YSDK keeps the latest one it receives and uses getServerID as
 * the recharge zone, falling back to "1" when none was submitted.
 */
package com.lorrato.sdk;

/**
 * The game's role data, as submitExtraData hands it to the user plug-in.
 */
public class SLUserExtraData {
	private int dataType;
	private String serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	private String roleCTime;
	private String roleLevel;
	private int moneyNum;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * Read by YSDK as the zone for both the recharge and the charge post.
	 */
	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}
}
