package io.rong.imkit;

import io.rong.imlib.RongIMClient;

/**
 * Stand-in for the RongCloud IM kit (not served): the kit's handle on the IM client.
 */
public class RongIMClientWrapper {

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		RongIMClient.setConnectionStatusListener(listener);
	}

	public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
		RongIMClient.getInstance().deleteMessages(messageIds, callback);
	}
}
