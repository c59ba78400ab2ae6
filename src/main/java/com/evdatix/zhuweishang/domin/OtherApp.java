/*
 * Holds a recommended app: title, icon URL, link URL and an enAble flag; OtherAppAdapter reads
 * only title and imageUrl.
 */
package com.evdatix.zhuweishang.domin;

/**
 * 推荐应用
 */
public class OtherApp {

	private String title;
	private String imageUrl;
	private String linkUrl;
	/**
	 * This flag is false until it is set.
	 */
	private boolean enAble;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public boolean isEnAble() {
		return enAble;
	}

	public void setEnAble(boolean enAble) {
		this.enAble = enAble;
	}

}
