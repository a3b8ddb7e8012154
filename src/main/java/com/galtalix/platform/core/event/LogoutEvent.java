/*
 * Forwards logout success or error to the single listener set by add and drops results when none
 * is set; it leaves UserSession untouched.
 */
package com.galtalix.platform.core.event;

/**
 * 登出结果：由账号连接触发
 */
public class LogoutEvent {

	public interface LogoutListener {
		void onSuccess();

		void onError(String message);
	}

	private static LogoutListener listener;

	public static void add(LogoutListener logoutListener) {
		listener = logoutListener;
	}

	public static void onLogoutSuccess() {
		if (listener != null)
			listener.onSuccess();
	}

	public static void onLogoutError(String message) {
		if (listener != null)
			listener.onError(message);
	}
}
