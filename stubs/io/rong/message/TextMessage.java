package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Stand-in for the RongCloud IM SDK (not served): a text message, encoded as {"content": text}.
 */
@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED)
public class TextMessage extends MessageContent {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private final String content;

	private TextMessage(String content) {
		this.content = content;
	}

	public TextMessage(byte[] data) {
		String text = "";
		try {
			// Only "content" is read; the IM SDK also reads "extra" and "user".
			text = new JSONObject(new String(data, UTF8)).optString("content");
		} catch (JSONException e) {
			text = "";
		}
		content = text;
	}

	public static TextMessage obtain(String text) {
		return new TextMessage(text);
	}

	public String getContent() {
		return content;
	}

	@Override
	public byte[] encode() {
		JSONObject json = new JSONObject();
		try {
			// Only "content" is written; the SDK also writes "extra" and the user info.
			json.put("content", content);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString().getBytes(UTF8);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content);
	}

	public static final Parcelable.Creator<TextMessage> CREATOR = new Parcelable.Creator<TextMessage>() {
		public TextMessage createFromParcel(Parcel source) {
			return new TextMessage(source.readString());
		}

		public TextMessage[] newArray(int size) {
			return new TextMessage[size];
		}
	};
}
