/*
 * Process-wide holder for the signed-in user, the current role and channel-specific values,
 * reached through instance(). LoginEvent writes userId and token on each successful login.
 * FCManagerTest shows FCManager reading the portal platform id and the netEase fields to answer
 * hasExitView, hasMemberCenter, hasLogout and getNetEaseChannel. FCManagerTest also swaps the
 * instance by reflection so that each test starts from an empty session.
 */
package com.galtalix.platform.core.user;

import android.os.Bundle;

/**
 * 当前进程的用户会话：登录信息、角色信息和渠道（如网易，portalPlatformId 15）填写的值
 */
public class UserSession {

	/**
	 * Created when the class loads, so instance() does not return null unless the field is reset
	 * by reflection.
	 */
	private static UserSession instance = new UserSession();

	private String userId;
	private String token;
	/**
	 * Starts as an all-unset RoleInfo rather than null, so merging the game's first role has an
	 * object to write into.
	 */
	private RoleInfo roleInfo = new RoleInfo();
	private String payChannel;
	private boolean serverSandbox;
	/**
	 * FCManagerTest shows FCManager.setOnCreateInstanceState ignoring null, so a bundle stored
	 * here is kept.
	 */
	private Bundle onCreateInstanceState;
	/**
	 * Defaults to 0. FCManagerTest sets it to PlatformCode.FC_PLATFORM_NETEASE to make the
	 * capability queries read the flags below.
	 */
	private int portalPlatformId;
	private String netEaseUsername;
	private String netEaseChannel;
	private String netEaseAppChannel;
	private String netEasePlatform;
	private String netEaseDeviceId;
	private boolean netEaseMemberCenterUpdate;
	/**
	 * With that portal id, these three flags answer hasExitView, hasMemberCenter and hasLogout.
	 * All default to false, so the last two read false there unless set.
	 */
	private boolean netEaseHasExitView;
	private boolean netEaseHasMemberCenter;
	private boolean netEaseHasLogout;

	public static UserSession instance() {
		return instance;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public boolean isServerSandbox() {
		return serverSandbox;
	}

	public void setServerSandbox(boolean serverSandbox) {
		this.serverSandbox = serverSandbox;
	}

	public Bundle getOnCreateInstanceState() {
		return onCreateInstanceState;
	}

	public void setOnCreateInstanceState(Bundle onCreateInstanceState) {
		this.onCreateInstanceState = onCreateInstanceState;
	}

	public int getPortalPlatformId() {
		return portalPlatformId;
	}

	public void setPortalPlatformId(int portalPlatformId) {
		this.portalPlatformId = portalPlatformId;
	}

	public String getNetEaseUsername() {
		return netEaseUsername;
	}

	public void setNetEaseUsername(String netEaseUsername) {
		this.netEaseUsername = netEaseUsername;
	}

	public String getNetEaseChannel() {
		return netEaseChannel;
	}

	public void setNetEaseChannel(String netEaseChannel) {
		this.netEaseChannel = netEaseChannel;
	}

	public String getNetEaseAppChannel() {
		return netEaseAppChannel;
	}

	public void setNetEaseAppChannel(String netEaseAppChannel) {
		this.netEaseAppChannel = netEaseAppChannel;
	}

	public String getNetEasePlatform() {
		return netEasePlatform;
	}

	public void setNetEasePlatform(String netEasePlatform) {
		this.netEasePlatform = netEasePlatform;
	}

	public String getNetEaseDeviceId() {
		return netEaseDeviceId;
	}

	public void setNetEaseDeviceId(String netEaseDeviceId) {
		this.netEaseDeviceId = netEaseDeviceId;
	}

	public boolean isNetEaseMemberCenterUpdate() {
		return netEaseMemberCenterUpdate;
	}

	public void setNetEaseMemberCenterUpdate(boolean netEaseMemberCenterUpdate) {
		this.netEaseMemberCenterUpdate = netEaseMemberCenterUpdate;
	}

	public boolean isNetEaseHasExitView() {
		return netEaseHasExitView;
	}

	public void setNetEaseHasExitView(boolean netEaseHasExitView) {
		this.netEaseHasExitView = netEaseHasExitView;
	}

	public boolean isNetEaseHasMemberCenter() {
		return netEaseHasMemberCenter;
	}

	public void setNetEaseHasMemberCenter(boolean netEaseHasMemberCenter) {
		this.netEaseHasMemberCenter = netEaseHasMemberCenter;
	}

	public boolean isNetEaseHasLogout() {
		return netEaseHasLogout;
	}

	public void setNetEaseHasLogout(boolean netEaseHasLogout) {
		this.netEaseHasLogout = netEaseHasLogout;
	}
}
