/*
 * Plain bean for a share request, holding the link and the text, with getters, setters and a
 * toString that prints both.
 */
package com.ixviza.sdk.bean;

/**
 * Facebook分享参数
 */
public class ShareParam {
	private String linkUrl;// 分享的链接
	private String content;// 分享的文字

	public String getLinkUrl() { return linkUrl; }
	public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }

	@Override
	public String toString() {
		return "ShareParam{linkUrl='" + linkUrl + "', content='" + content + "'}";
	}
}
