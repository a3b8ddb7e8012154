/*
 * Mutable order record passed from the game to a pay connection and stored by PayManager.
 * PayManager.removeOrder finds orders by gameOrderNO, and price and amount are what statistics
 * later report.
 */
package com.galtalix.platform.core.pay;

public class PayInfo {

	private String gameOrderNO;
	private String productId;
	private double price;
	private int amount;

	public String getGameOrderNO() {
		return gameOrderNO;
	}

	public void setGameOrderNO(String gameOrderNO) {
		this.gameOrderNO = gameOrderNO;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
