/*
 * Carries the game's switch settings as plain strings, each on when its value is "1", with one
 * getter and setter per field; HWConstant declares a static field of this type. Values are not
 * booleans, so anything other than "1" is not on, including null for a field never set. No field
 * defaults to "0".
 */
package com.ixviza.sdk.bean;

/**
 * 游戏开关组配置（"1"为开启）
 */
public class AppConfigBean {
	private String confirm;
	private String customer;
	private String community;
	private String close;
	private String quickGame;
	private String loginRealName;
	private String country;
	private String google;
	private String facebook;
	private String ball;
	private String msgball;

	public String getConfirm() { return confirm; }
	public void setConfirm(String confirm) { this.confirm = confirm; }
	public String getCustomer() { return customer; }
	public void setCustomer(String customer) { this.customer = customer; }
	public String getCommunity() { return community; }
	public void setCommunity(String community) { this.community = community; }
	public String getClose() { return close; }
	public void setClose(String close) { this.close = close; }
	public String getQuickGame() { return quickGame; }
	public void setQuickGame(String quickGame) { this.quickGame = quickGame; }
	public String getLoginRealName() { return loginRealName; }
	public void setLoginRealName(String loginRealName) { this.loginRealName = loginRealName; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	public String getGoogle() { return google; }
	public void setGoogle(String google) { this.google = google; }
	public String getFacebook() { return facebook; }
	public void setFacebook(String facebook) { this.facebook = facebook; }
	public String getBall() { return ball; }
	public void setBall(String ball) { this.ball = ball; }
	public String getMsgball() { return msgball; }
	public void setMsgball(String msgball) { this.msgball = msgball; }
}
