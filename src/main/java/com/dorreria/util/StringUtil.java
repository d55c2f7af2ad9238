package com.dorreria.util;

/**
 * 字符串工具。
 */
public class StringUtil {

	/**
	 * null 或空串时返回 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 不为 null 且转为字符串后不为空串时返回 true
	 */
	public static boolean isNotEmpty(Object obj) {
		return obj != null && obj.toString().length() > 0;
	}

	/**
	 * 转为 Long：数字取其整数值，null 或空白时返回 null
	 */
	public static Long strToLong(Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof Number) {
			return ((Number) obj).longValue();
		}
		String str = obj.toString().trim();
		if (str.isEmpty()) {
			return null;
		}
		return Long.valueOf(str);
	}
}
