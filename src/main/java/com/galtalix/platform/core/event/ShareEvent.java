/*
 * Forwards share success or error to the one listener set by add. FCManagerTest expects these to
 * arrive as codes 700 and 701.
 */
package com.galtalix.platform.core.event;

/**
 * 分享结果：由账号连接触发
 */
public class ShareEvent {

	public interface ShareListener {
		void onSuccess();

		void onError(String message);
	}

	private static ShareListener listener;

	public static void add(ShareListener shareListener) {
		listener = shareListener;
	}

	public static void onShareSuccess() {
		if (listener != null)
			listener.onSuccess();
	}

	public static void onShareError(String message) {
		if (listener != null)
			listener.onError(message);
	}
}
