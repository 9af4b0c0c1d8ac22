/*
 * Mutable bean describing one purchase: the game's own order id, the product, its amount, and the
 * game, role and server it belongs to. BeeSdkBasePlatform.getOrder keeps it in BeeManager and
 * sends most of its fields as request parameters; productDesc and customData are not among them.
 */
package com.ralnorix.jz.platform;

/**
 * 订单
 * 
 * 
 */
public class BeeOrderInfo {

	/**
	 * Sent as cp_order_id when ordering; after a successful order response it is overwritten with
	 * the server's order_id.
	 */
	private String orderId; // 订单编号
	private String productId; // 商品id
	private String productDesc; // 商品描述
	private String productName; // 商品名称
	/**
	 * Sent in its Java float string form, e.g. 6f becomes "6.0".
	 */
	private float amount; // 商品金额
	/**
	 * 游戏角色id
	 */
	private String gameRoldId;
	/**
	 * 游戏id
	 */
	private String gameId;
	/**
	 * 区服id
	 */
	private String serverId;

	/**
	 * 自定义字段
	 */
	private String customData;

	public float getAmount() {
		return amount;
	}

	public String getCustomData() {
		return customData;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameRoldId() {
		return gameRoldId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setCustomData(String customData) {
		this.customData = customData;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameRoldId(String gameRoldId) {
		this.gameRoldId = gameRoldId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

}
