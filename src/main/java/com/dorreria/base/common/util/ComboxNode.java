/*
 * Lombok data holder for one combobox option with text, value, group and a free attributes map.
 * The two-argument constructor sets only text and value.
 */
package com.dorreria.base.common.util;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * 下拉框（combobox）节点。
 */
@Data
public class ComboxNode {

	private String id;

	private String text;

	private String value;

	/** 分组 */
	private String group;

	/** 说明 */
	private String desc;

	/** 是否默认选中 */
	private boolean selected;

	/** 附加属性 */
	private Map<String, Object> attributes = new HashMap<String, Object>();

	public ComboxNode() {
	}

	public ComboxNode(String text, String value) {
		this.text = text;
		this.value = value;
	}

	/**
	 * 添加一个附加属性
	 */
	public void addAttributes(String key, Object value) {
		// The generated setter can leave the map null, so it is recreated before adding.
		if (attributes == null) {
			attributes = new HashMap<String, Object>();
		}
		attributes.put(key, value);
	}
}
