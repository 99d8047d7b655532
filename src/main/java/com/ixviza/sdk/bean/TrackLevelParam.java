/*
 * Plain bean carrying the role level for a level-up tracking event.
 */
package com.ixviza.sdk.bean;

/**
 * 角色升级事件参数
 */
public class TrackLevelParam {
	private int level;

	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
}
