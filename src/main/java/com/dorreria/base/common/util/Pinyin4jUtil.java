/*
 * Turns a string into its pinyin initials with pinyin4j. Each char is looked up on its own, and
 * its first reading, lower-cased without tones, supplies one letter. The upper-case variant only
 * converts the case of that result.
 */
package com.dorreria.base.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音。多音字取第一个读音，非汉字字符原样保留。
 */
public class Pinyin4jUtil {

	/**
	 * 拼音首字母简拼（小写），如 "中国abc" 为 "zgabc"；null 为 ""
	 */
	public static String getPinyinJianPin(String str) {
		if (str == null) {
			return "";
		}
		// The output format is rebuilt on every call; with WITHOUT_TONE and WITH_V, readings come
		// back as plain letters such as "lv" instead of "lü".
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		// This iterates UTF-16 units, so a character outside the BMP is handled as two units, and
		// each is appended unchanged when no reading is found.
		for (char c : str.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				pinyins = null;
			}
			// For "中a", 中 gives "zhong", so 'z' is appended, while 'a' has no reading and is
			// copied, giving "za".
			if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
				sb.append(pinyins[0].charAt(0));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 拼音首字母简拼（大写），如 "张三" 为 "ZS"；null 为 ""
	 */
	public static String getPinyinFirstToUpperCase(String str) {
		return getPinyinJianPin(str).toUpperCase();
	}
}
