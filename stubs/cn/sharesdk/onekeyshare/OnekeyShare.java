package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for ShareSDK's share panel (the share service is not rebuilt): show() writes what
 * would be shared to the log under the tag "OnekeyShare".
 */
public class OnekeyShare {
	private String title = "", titleUrl = "", text = "", imageUrl = "", url = "", site = "", siteUrl = "";

	/**
	 * This and setDialogMode do nothing here, whereas OnekeyShare uses them to skip client sign-on
	 * and show a dialog.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setDialogMode() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		Log.i("OnekeyShare", "share: title=" + title + " titleUrl=" + titleUrl + " text=" + text + " image=" + imageUrl
				+ " url=" + url + " site=" + site + " siteUrl=" + siteUrl);
	}
}
