/*
 * Holds the login data returned to the game: mobile, numeric uid, user name and session id, with
 * plain accessors and a toString for logs.
 */
package com.ixviza.sdk.bean;

/**
 * 登录成功后回传给游戏的数据
 */
public class HWLoginBean {
	private String mobile;
	/**
	 * Defaults to 0, unlike HWUser's uid, which starts at -1.
	 */
	private int uid;
	private String userName;
	private String sessionId;

	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public int getUid() { return uid; }
	public void setUid(int uid) { this.uid = uid; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }

	/**
	 * Prints every field, the full session id included.
	 */
	@Override
	public String toString() {
		return "HWLoginBean{mobile='" + mobile + "', uid=" + uid + ", userName='" + userName
				+ "', sessionId='" + sessionId + "'}";
	}
}
