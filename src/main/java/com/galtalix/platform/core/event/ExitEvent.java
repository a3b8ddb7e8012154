/*
 * Passes an exit outcome (success, cancel or error) to the one listener set by add. With no
 * listener set, each call does nothing.
 */
package com.galtalix.platform.core.event;

/**
 * 退出游戏结果：由账号连接触发
 */
public class ExitEvent {

	public interface ExitListener {
		void onSuccess();

		void onCancle();

		void onError(String message);
	}

	private static ExitListener listener;

	public static void add(ExitListener exitListener) {
		listener = exitListener;
	}

	public static void onExitSuccess() {
		if (listener != null)
			listener.onSuccess();
	}

	public static void onExitCancle() {
		if (listener != null)
			listener.onCancle();
	}

	public static void onExitError(String message) {
		if (listener != null)
			listener.onError(message);
	}
}
