/*
 * Carries the payment request the game passes in. It is Serializable so ContainerActivity can
 * receive it as the hwpay Intent extra, and Gson converts it to and from the JSON the pay page
 * sends.
 */
package com.ixviza.sdk.bean;

import java.io.Serializable;

/**
 * 游戏传入的支付参数
 */
public class PayParam implements Serializable {
	private String productId;// Google商品id
	private String productName;
	private String amount;// 金额
	private String currency;
	private String cpOrderId;// 游戏订单号
	/**
	 * serverId and roleId come from the game and are not touched by H5APIImpl.goPay, which
	 * overwrites only productId, amount and currency.
	 */
	private String serverId;
	private String roleId;

	public String getProductId() { return productId; }
	public void setProductId(String productId) { this.productId = productId; }
	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public String getAmount() { return amount; }
	public void setAmount(String amount) { this.amount = amount; }
	public String getCurrency() { return currency; }
	public void setCurrency(String currency) { this.currency = currency; }
	public String getCpOrderId() { return cpOrderId; }
	public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }

	/**
	 * Lists every field for logging.
	 */
	@Override
	public String toString() {
		return "PayParam{productId='" + productId + "', productName='" + productName + "', amount='"
				+ amount + "', currency='" + currency + "', cpOrderId='" + cpOrderId + "', serverId='"
				+ serverId + "', roleId='" + roleId + "'}";
	}
}
