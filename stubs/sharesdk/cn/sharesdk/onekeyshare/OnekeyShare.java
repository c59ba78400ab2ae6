package cn.sharesdk.onekeyshare;

import android.content.Context;

/**
 * Plain stand-in for ShareSDK's one-key share panel: it shows no panel and shares nothing; show()
 * records what would be shared in {@link #lastShown}.
 */
public class OnekeyShare {

	/** The share last passed to show(), or null. */
	public static OnekeyShare lastShown;

	private String text, title, url, imagePath;

	public void disableSSOWhenAuthorize() {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void show(Context context) {
		lastShown = this;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImagePath() {
		return imagePath;
	}
}
