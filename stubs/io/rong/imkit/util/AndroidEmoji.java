package io.rong.imkit.util;

import android.text.SpannableString;
import android.text.Spanned;

import io.rong.imkit.model.Emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RongCloud IM kit (not served): the emoji it offers (the smileys block) and
 * the check for them in text. Emoji are shown as the font draws them.
 */
public class AndroidEmoji {
	private static final int FIRST = 0x1F600, LAST = 0x1F64F;

	public static List<Emoji> getEmojiList() {
		List<Emoji> list = new ArrayList<Emoji>();
		for (int code = FIRST; code <= LAST; code++) list.add(new Emoji(code));
		return list;
	}

	public static boolean isEmoji(String text) {
		for (int i = 0; i < text.length(); ) {
			int code = text.codePointAt(i);
			if (code >= FIRST && code <= LAST) return true;
			i += Character.charCount(code);
		}
		return false;
	}

	public static Spanned ensure(String text) {
		return new SpannableString(text);
	}
}
