/*
 * Mutable role record from the game, in which every field starts unset: null for text and -1 for
 * numbers. FCManagerTest shows FCManager.onRoleInfoLoaded merging it into the session's role. A
 * later update that sets only roleLevel 4 keeps roleId "r1" and roleName "Hero" from the first
 * update.
 */
package com.galtalix.platform.core.user;

/**
 * 角色信息，数值从-1开始：游戏没有设置的字段不会覆盖会话中的值
 */
public class RoleInfo {

	private String roleId;
	private String roleName;
	private String serverId;
	private String serverName;
	private String capbility;
	private String role_type_id;
	private String dataType;
	/**
	 * -1 marks a number the game did not set, while 0 counts as set: in FCManagerTest money 0
	 * reaches the session and vipLevel stays -1.
	 */
	private long money = -1;
	private long roleCreateTime = -1;
	private int roleLevel = -1;
	private int vipLevel = -1;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getCapbility() {
		return capbility;
	}

	public void setCapbility(String capbility) {
		this.capbility = capbility;
	}

	public String getRole_type_id() {
		return role_type_id;
	}

	public void setRole_type_id(String role_type_id) {
		this.role_type_id = role_type_id;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}
}
