/*
 * Forwards payment outcomes to the single listener set by add. Each outcome carries the game's
 * order number so the game can match it to its order, and success also carries the platform's
 * order number. Outcomes raised with no listener set are dropped.
 */
package com.galtalix.platform.core.event;

/**
 * 支付结果：由支付连接触发
 */
public class PayEvent {

	public interface PayListener {
		void onSuccess(String orderNO, String sdkOrderNO);

		void onError(String orderNO, String message);

		void onCancle(String orderNO);
	}

	private static PayListener listener;

	public static void add(PayListener payListener) {
		listener = payListener;
	}

	public static void onPaySuccess(String orderNO, String sdkOrderNO) {
		if (listener != null)
			listener.onSuccess(orderNO, sdkOrderNO);
	}

	public static void onPayError(String orderNO, String message) {
		if (listener != null)
			listener.onError(orderNO, message);
	}

	public static void onPayCancle(String orderNO) {
		if (listener != null)
			listener.onCancle(orderNO);
	}
}
