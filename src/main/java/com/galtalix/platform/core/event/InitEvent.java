/*
 * Keeps the last listener given to add and forwards init success or error to it. Calls made before
 * add, or after add(null), are silently dropped.
 */
package com.galtalix.platform.core.event;

/**
 * SDK初始化结果：ConnectionManager建完所有连接后触发
 */
public class InitEvent {

	public interface InitListener {
		void onSuccess();

		void onError(String message);
	}

	private static InitListener listener;

	public static void add(InitListener initListener) {
		listener = initListener;
	}

	public static void onInitSuccess() {
		if (listener != null)
			listener.onSuccess();
	}

	public static void onInitError(String message) {
		if (listener != null)
			listener.onError(message);
	}
}
