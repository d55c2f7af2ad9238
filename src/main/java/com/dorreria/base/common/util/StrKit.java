/*
 * Small static string checks and helpers that accept null without throwing.
 */
package com.dorreria.base.common.util;

/**
 * 字符串小工具。
 */
public class StrKit {

	/**
	 * 字符串为 null、空串或只含空白字符时返回 true
	 */
	public static boolean isBlank(String str) {
		if (str == null) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			// Character.isWhitespace does not count the no-break space, so a string of only U+00A0
			// is not blank.
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 每个字符串都不为空白时返回 true；没有传入字符串时返回 false
	 */
	public static boolean notBlank(String... strings) {
		// With no arguments at all there is nothing to vouch for, so false is returned rather than
		// true.
		if (strings == null || strings.length == 0) {
			return false;
		}
		for (String str : strings) {
			if (isBlank(str)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 每个参数都不为 null 时返回 true；没有传入参数时返回 false
	 */
	public static boolean notNull(Object... paras) {
		if (paras == null || paras.length == 0) {
			return false;
		}
		for (Object obj : paras) {
			if (obj == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 用分隔符连接数组各元素，null 元素按空串处理
	 */
	public static String join(String[] array, String separator) {
		if (array == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			// A null separator joins the elements directly; {"a", null, "b"} with "," gives
			// "a,,b".
			if (i > 0 && separator != null) {
				sb.append(separator);
			}
			if (array[i] != null) {
				sb.append(array[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * "Y"、"1"、"true"（不分大小写，去掉首尾空白）为 true，其余（含 null）为 false
	 */
	public static boolean toBoolean(String value) {
		if (value == null) {
			return false;
		}
		String v = value.trim();
		// " y " trims to "y" and is true; "yes" and "2" are false.
		return "Y".equalsIgnoreCase(v) || "1".equals(v) || "true".equalsIgnoreCase(v);
	}
}
