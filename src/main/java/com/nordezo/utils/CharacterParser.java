/*
 * Converts text to toneless lowercase pinyin with pinyin4j, one character at a time. It uses a
 * single shared instance whose output format is fixed once in the private constructor.
 */
package com.nordezo.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class CharacterParser {

	private static final CharacterParser instance = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * 汉字换成拼音，其他字符原样保留
	 */
	public String toPinyin(String text) {
		// Text must not be null; characters are handled one by one, so the output keeps the input
		// order.
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			try {
				// A null or empty array means the char has no reading, such as a Latin letter or
				// digit, and it is kept as is. Otherwise only the first reading is used, so "张a"
				// gives "zhanga" and a character with several readings always gets its first one.
				String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				sb.append(pinyins == null || pinyins.length == 0 ? String.valueOf(c) : pinyins[0]);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
