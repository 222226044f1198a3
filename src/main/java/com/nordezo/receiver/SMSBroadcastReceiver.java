/*
 * Watches for content changes and, on each one, reads only the body of the newest inbox row by
 * date. It takes from that body the first run of four to six digits that is not part of a longer
 * number, and posts it to the handler as what 0 with the code string as obj. Nothing is posted
 * when there is no match or no row.
 */
package com.nordezo.receiver;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收件箱有新短信时取出其中的验证码（4 到 6 位数字），经 handler 交给界面
 */
public class SMSBroadcastReceiver extends ContentObserver {

	/**
	 * The lookarounds reject digits on either side. So "code 123456 ok" yields 123456, while
	 * "1234567" yields nothing, because every 4–6 digit slice has a neighbouring digit.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");
	private final Handler handler;
	private final Activity activity;

	public SMSBroadcastReceiver(Handler handler, Activity activity) {
		super(handler);
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"body"},
				null, null, "date desc");
		if (cursor == null) return;
		try {
			if (cursor.moveToFirst()) {
				Matcher matcher = CODE.matcher(cursor.getString(0));
				// Only the first match is sent, so a body with two codes reports the earlier one.
				if (matcher.find()) handler.sendMessage(Message.obtain(handler, 0, matcher.group()));
			}
		} finally {
			cursor.close();
		}
	}
}
