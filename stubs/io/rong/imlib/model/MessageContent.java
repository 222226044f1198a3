package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * Stand-in for the RongCloud IM SDK (not served): the body of a message. Each type encodes itself
 * to bytes and is made again from them by its (byte[]) constructor.
 */
public abstract class MessageContent implements Parcelable {
	private UserInfo userInfo;

	public abstract byte[] encode();

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
