/*
 * LoginEvent.onLoginSuccess copies userId and token from this object into UserSession before the
 * listener is called.
 */
package com.galtalix.platform.core.user;

/**
 * 渠道登录成功后交给LoginEvent的信息
 */
public class LoginInfo {

	private String userId;
	private String token;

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
}
