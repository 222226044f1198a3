package io.rong.imkit.model;

/**
 * Stand-in for the RongCloud IM kit (not served): one emoji by its code point.
 */
public class Emoji {
	private final int code;

	public Emoji(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
