/*
 * Keeps a single static bind listener and forwards each result to it. add replaces any earlier
 * listener, and results raised while none is set are dropped without error.
 */
package com.galtalix.platform.core.event;

/**
 * 账号绑定结果：由账号连接触发
 */
public class BindEvent {

	public interface BindListener {
		void onBindSuccess(String userId);

		void onBindError(String error);

		void onBindCancle();
	}

	private static BindListener listener;

	public static void add(BindListener bindListener) {
		listener = bindListener;
	}

	public static void onBindSuccess(String userId) {
		if (listener != null)
			listener.onBindSuccess(userId);
	}

	public static void onBindError(String error) {
		if (listener != null)
			listener.onBindError(error);
	}

	public static void onBindCancle() {
		if (listener != null)
			listener.onBindCancle();
	}
}
