/*
 * Converts request text to a Date for Spring data binding. Each listed pattern is tried in order,
 * and the first one that consumes the whole trimmed text wins. Blank text becomes null or an
 * error, depending on allowEmpty.
 */
package com.dorreria.base.common.spring;

import java.beans.PropertyEditorSupport;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 日期参数绑定：支持多种常用日期格式的字符串转换为Date
 */
public class CustomDateEditor extends PropertyEditorSupport {

	/**
	 * A shorter pattern that parses only a prefix is rejected by the full-length check, so a time
	 * part is never silently dropped.
	 */
	private static final String[] PATTERNS = {
		"yyyy-MM-dd HH:mm:ss",
		"yyyy-MM-dd HH:mm",
		"yyyy-MM-dd'T'HH:mm:ss",
		"yyyy-MM-dd'T'HH:mm",
		"yyyy-MM-dd",
		"yyyy-MM",
		"yyyy/MM/dd HH:mm:ss",
		"yyyy/MM/dd HH:mm",
		"yyyy/MM/dd"
	};

	private final boolean allowEmpty;

	/**
	 * @param allowEmpty 空字符串是否转换为null
	 */
	public CustomDateEditor(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}

	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		if (StringUtils.isBlank(text)) {
			if (allowEmpty) {
				setValue(null);
				return;
			}
			throw new IllegalArgumentException("日期不能为空");
		}
		String value = text.trim();
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// into the next year.
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(value, pos);
			// Requiring the parse position to reach the end rejects a date followed by extra
			// characters.
			if (date != null && pos.getIndex() == value.length()) {
				setValue(date);
				return;
			}
		}
		throw new IllegalArgumentException("无法解析日期: " + text);
	}

	@Override
	public String getAsText() {
		Date value = (Date) getValue();
		// Formats back with the first pattern, seconds included.
		return value == null ? "" : new SimpleDateFormat(PATTERNS[0]).format(value);
	}
}
