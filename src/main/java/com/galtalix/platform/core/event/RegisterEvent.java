/*
 * Passes registration outcomes to the single listener set by add. FCManagerTest expects success,
 * cancel and error to reach the game as codes 800, 801 and 802, with the username or errDesc in
 * the data.
 */
package com.galtalix.platform.core.event;

/**
 * 注册结果：由账号连接触发
 */
public class RegisterEvent {

	public interface RegisterListener {
		void onSuccess(String username);

		void onCancle();

		void onError(String message);
	}

	private static RegisterListener listener;

	public static void add(RegisterListener registerListener) {
		listener = registerListener;
	}

	public static void onRegisterSuccess(String username) {
		if (listener != null)
			listener.onSuccess(username);
	}

	public static void onRegisterCancle() {
		if (listener != null)
			listener.onCancle();
	}

	public static void onRegisterError(String message) {
		if (listener != null)
			listener.onError(message);
	}
}
