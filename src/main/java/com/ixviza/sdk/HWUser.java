/*
 * Holds the user that a login page hands back, filled by Gson from the page's JSON; this class
 * only reads the fields.
 */
package com.ixviza.sdk;

/**
 * 登录页面回传的用户信息（由Gson从页面的JSON解析）
 */
public class HWUser {
	/**
	 * Stays -1 when the JSON carries no uid.
	 */
	private int uid = -1;
	private String userName;
	private String mobile;
	private String sessionId;
	private boolean isTourists;

	public int getUid() { return uid; }
	public String getUserName() { return userName; }
	public String getMobile() { return mobile; }
	public String getSessionId() { return sessionId; }
	public boolean isIsTourists() { return isTourists; }
}
