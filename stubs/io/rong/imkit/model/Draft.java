package io.rong.imkit.model;

/**
 * Stand-in for the RongCloud IM kit (not served): a conversation's unsent text.
 */
public class Draft {
	private final String id;
	private final Integer type;
	private final String content;
	private final byte[] data;

	public Draft(String id, Integer type, String content, byte[] data) {
		this.id = id;
		this.type = type;
		this.content = content;
		this.data = data;
	}

	public String getId() {
		return id;
	}

	public Integer getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
