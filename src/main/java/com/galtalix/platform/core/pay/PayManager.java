/*
 * Tracks orders sent to a platform that have no result yet, in one process-wide instance. The list
 * is read from SharedPreferences on the first call to instance and changed in memory by addOrder
 * and removeOrder. It is written back only by persistOrder, which FCManagerTest shows
 * FCManager.onDestroy triggering. rechargeMissingOrders empties the list and pays each order
 * again, so its results come back through the usual pay answers.
 */
package com.galtalix.platform.core.pay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.galtalix.platform.core.FCManager;
import com.galtalix.platform.core.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 已发给平台、还没有结果的订单
 */
public class PayManager {

	private static final String PREFS_NAME = "fc_pay_orders";
	private static final String KEY_ORDERS = "orders";

	private static PayManager instance;

	private Activity activity;
	private final List<PayInfo> orders = new LinkedList<PayInfo>();

	/**
	 * Orders are loaded only through the Activity given on the first call. Each later call
	 * replaces the stored activity, and persistOrder and rechargeMissingOrders use whichever was
	 * given last.
	 */
	public static PayManager instance(Activity activity) {
		if (instance == null) {
			instance = new PayManager();
			instance.loadOrders(activity);
		}
		instance.activity = activity;
		return instance;
	}

	/**
	 * 支付连接把订单发给平台时调用
	 */
	public void addOrder(PayInfo payInfo) {
		orders.add(payInfo);
	}

	/**
	 * 平台返回订单结果时调用
	 */
	public void removeOrder(String gameOrderNO) {
		Iterator<PayInfo> it = orders.iterator();
		while (it.hasNext()) {
			if (it.next().getGameOrderNO().equals(gameOrderNO)) {
				it.remove();
			}
		}
	}

	/**
	 * 把未完成的订单保存到SharedPreferences
	 */
	public void persistOrder() {
		JSONArray array = new JSONArray();
		for (PayInfo order : orders) {
			JSONObject json = new JSONObject();
			JSONUtils.put(json, "gameOrderNO", order.getGameOrderNO());
			JSONUtils.put(json, "productId", order.getProductId());
			JSONUtils.put(json, "price", order.getPrice());
			JSONUtils.put(json, "amount", order.getAmount());
			array.put(json);
		}
		// Writes the whole list as one JSON string, replacing the earlier value; an empty list
		// stores "[]".
		preferences(activity).edit().putString(KEY_ORDERS, array.toString()).apply();
	}

	/**
	 * 重新发送未完成的订单，游戏会收到每个订单的结果
	 */
	public void rechargeMissingOrders() {
		// Copying and clearing first means the loop walks a fixed list even if pay changes orders;
		// FCManagerTest shows a second call paying nothing.
		List<PayInfo> missing = new ArrayList<PayInfo>(orders);
		orders.clear();
		for (PayInfo order : missing) {
			FCManager.pay(activity, order, null);
		}
	}

	private void loadOrders(Activity activity) {
		try {
			// A missing key reads as "[]" and gives an empty list. A bad entry ends the loop, and
			// orders added before it are kept.
			JSONArray array = new JSONArray(preferences(activity).getString(KEY_ORDERS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				PayInfo order = new PayInfo();
				order.setGameOrderNO(JSONUtils.getString(json, "gameOrderNO"));
				order.setProductId(JSONUtils.getString(json, "productId"));
				// optDouble gives NaN for a missing price, while JSONUtils.getInt gives -1 for a
				// missing amount.
				order.setPrice(json.optDouble("price"));
				order.setAmount(JSONUtils.getInt(json, "amount"));
				orders.add(order);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static SharedPreferences preferences(Activity activity) {
		return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
