package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM SDK (not served): a public service account.
 */
public class PublicServiceProfile {
	private final String targetId;
	private final String name;

	public PublicServiceProfile(String targetId, String name) {
		this.targetId = targetId;
		this.name = name;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getName() {
		return name;
	}
}
