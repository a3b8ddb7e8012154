/*
 * Forwards login results to one static listener. On success it first records the user id and token
 * in UserSession and passes the id to ConnectionManager, so the session is updated even when no
 * listener is set.
 */
package com.galtalix.platform.core.event;

import com.galtalix.platform.core.connection.ConnectionManager;
import com.galtalix.platform.core.user.LoginInfo;
import com.galtalix.platform.core.user.UserSession;

/**
 * 登录结果：由账号连接触发
 */
public class LoginEvent {

	public interface LoginListener {
		void onSuccess(LoginInfo loginInfo);

		void onError(String message);

		void onCancle();
	}

	private static LoginListener listener;

	public static void add(LoginListener loginListener) {
		listener = loginListener;
	}

	/**
	 * 先把用户保存到会话并告诉统计连接，再通知游戏
	 */
	public static void onLoginSuccess(LoginInfo loginInfo) {
		// loginInfo must not be null, because its getters run before the listener check.
		UserSession.instance().setUserId(loginInfo.getUserId());
		UserSession.instance().setToken(loginInfo.getToken());
		ConnectionManager.setUserId(loginInfo.getUserId());
		if (listener != null)
			listener.onSuccess(loginInfo);
	}

	public static void onLoginError(String message) {
		if (listener != null)
			listener.onError(message);
	}

	public static void onLoginCancle() {
		if (listener != null)
			listener.onCancle();
	}
}
