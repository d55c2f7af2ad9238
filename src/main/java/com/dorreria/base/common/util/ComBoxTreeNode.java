/*
 * Lombok data holder for one tree node. Children nest as further nodes, and extra values sit in an
 * attributes map that CommTreeUtils fills from each query row.
 */
package com.dorreria.base.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 树（tree / combotree）节点。state 为 "open" 或 "closed"。
 */
@Data
public class ComBoxTreeNode {

	private String id;

	private String text;

	private String value;

	/** 节点状态：open / closed */
	private String state;

	/** 是否勾选 */
	private boolean checked;

	/** 子节点 */
	private List<ComBoxTreeNode> children = new ArrayList<ComBoxTreeNode>();

	/** 附加属性 */
	private Map<String, Object> attributes = new HashMap<String, Object>();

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
