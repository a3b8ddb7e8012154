/*
 * Relays an event code and a data string unchanged to the listener set by add; FCManagerTest shows
 * 900 arriving as the game's callback code.
 */
package com.galtalix.platform.core.event;

/**
 * 连接发给游戏的通知：事件码和数据原样交给游戏
 */
public class NotifyEvent {

	public interface NotifyListener {
		void onNotify(int event, String data);
	}

	private static NotifyListener listener;

	public static void add(NotifyListener notifyListener) {
		listener = notifyListener;
	}

	public static void onNotify(int event, String data) {
		if (listener != null)
			listener.onNotify(event, data);
	}
}
