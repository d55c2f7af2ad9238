/*
 * Value/text pair; Lombok @Data generates getters, setters, equals, hashCode and toString from
 * both fields.
 */
package com.dorreria.base.common.util;

import lombok.Data;

/**
 * 值-文本对，如数据字典的 dicValue / dicText。
 */
@Data
public class ValueText {

	private String value;

	private String text;

	public ValueText() {
	}

	public ValueText(String value, String text) {
		this.value = value;
		this.text = text;
	}
}
