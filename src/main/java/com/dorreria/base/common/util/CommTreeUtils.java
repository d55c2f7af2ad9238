/*
 * Turns query rows, given as maps, into trees of two kinds: ComBoxTreeNode objects, or the rows
 * themselves nested under a "children" key. Both builders use two passes. The first indexes nodes
 * by id, and the second attaches each row to the node whose id equals its pid, compared as
 * strings. This lets a child come before its parent in the list. Rows with a null pid, an unknown
 * pid or their own id as pid become roots, in list order.
 */
package com.dorreria.base.common.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 把查询出的行（Map）转为树。每行以 id、pid、text 列（列名不分大小写）描述一个节点，
 * 可选 state、checked 列；pid 在结果中找不到对应节点的行作为根节点。
 */
public class CommTreeUtils {

	/**
	 * 行转为树节点并按 pid 组装成树，返回根节点列表（保持查询顺序）。
	 * 每行的全部列都放入节点的 attributes（同时以原列名和小写列名放入）。
	 */
	public static List<ComBoxTreeNode> buildTreeNode(List<?> list) {
		List<ComBoxTreeNode> roots = new ArrayList<ComBoxTreeNode>();
		if (list == null) {
			return roots;
		}
		Map<String, ComBoxTreeNode> nodeMap = new LinkedHashMap<String, ComBoxTreeNode>();
		List<ComBoxTreeNode> nodes = new ArrayList<ComBoxTreeNode>(list.size());
		List<String> pids = new ArrayList<String>(list.size());
		for (Object o : list) {
			// Each element must be a Map; any other element throws ClassCastException.
			Map<?, ?> row = (Map<?, ?>) o;
			ComBoxTreeNode node = toNode(row);
			nodes.add(node);
			// The pid is kept by row index because the node has no pid field; values compare as
			// strings, so a numeric pid 5 matches id "5".
			pids.add(Objects.toString(getIgnoreCase(row, "pid"), null));
			if (node.getId() != null) {
				// With duplicate ids the later row takes the map slot, so children attach only to
				// that row.
				nodeMap.put(node.getId(), node);
			}
		}
		for (int i = 0; i < nodes.size(); i++) {
			ComBoxTreeNode node = nodes.get(i);
			String pid = pids.get(i);
			ComBoxTreeNode parent = pid == null ? null : nodeMap.get(pid);
			// A row whose pid equals its own id becomes a root rather than its own child.
			if (parent != null && parent != node) {
				parent.getChildren().add(node);
			} else {
				roots.add(node);
			}
		}
		return roots;
	}

	/**
	 * 行逐个转为树节点，不组装层级（用于逐级加载的树）。
	 */
	public static List<ComBoxTreeNode> listToNodeList(List<?> list) {
		List<ComBoxTreeNode> nodes = new ArrayList<ComBoxTreeNode>();
		if (list == null) {
			return nodes;
		}
		for (Object o : list) {
			nodes.add(toNode((Map<?, ?>) o));
		}
		return nodes;
	}

	/**
	 * 按 id / pid 把行组装成嵌套的 Map 树：下级行放入上级行的 "children" 列表，返回根行列表。
	 */
	public static List<Map<String, Object>> buildTreeMap(List<Map<String, Object>> list) {
		List<Map<String, Object>> roots = new ArrayList<Map<String, Object>>();
		if (list == null) {
			return roots;
		}
		Map<String, Map<String, Object>> rowMap = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, Object> row : list) {
			String id = Objects.toString(getIgnoreCase(row, "id"), null);
			if (id != null) {
				rowMap.put(id, row);
			}
		}
		for (Map<String, Object> row : list) {
			String pid = Objects.toString(getIgnoreCase(row, "pid"), null);
			Map<String, Object> parent = pid == null ? null : rowMap.get(pid);
			if (parent != null && parent != row) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> children = (List<Map<String, Object>>) parent.get("children");
				if (children == null) {
					children = new ArrayList<Map<String, Object>>();
					// The list is created lazily, so leaf rows get no "children" key at all.
					parent.put("children", children);
				}
				children.add(row);
			} else {
				roots.add(row);
			}
		}
		return roots;
	}

	private static ComBoxTreeNode toNode(Map<?, ?> row) {
		ComBoxTreeNode node = new ComBoxTreeNode();
		node.setId(Objects.toString(getIgnoreCase(row, "id"), null));
		node.setText(Objects.toString(getIgnoreCase(row, "text"), null));
		Object state = getIgnoreCase(row, "state");
		// A blank state is left unset, so the node's state stays null.
		if (state != null && !"".equals(state.toString())) {
			node.setState(state.toString());
		}
		Object checked = getIgnoreCase(row, "checked");
		if (checked != null) {
			String c = checked.toString();
			// Example: true or Y in any case, or 1, checks the node; any other value leaves it
			// unchecked.
			node.setChecked("true".equalsIgnoreCase(c) || "1".equals(c) || "Y".equalsIgnoreCase(c));
		}
		for (Map.Entry<?, ?> entry : row.entrySet()) {
			if (entry.getKey() == null) {
				continue;
			}
			String key = entry.getKey().toString();
			node.addAttributes(key, entry.getValue());
			String lower = key.toLowerCase();
			// Example: column ORG_NAME is stored under both ORG_NAME and org_name.
			if (!lower.equals(key)) {
				node.addAttributes(lower, entry.getValue());
			}
		}
		return node;
	}

	/**
	 * 按列名取值，先取原名，再不分大小写查找。
	 */
	private static Object getIgnoreCase(Map<?, ?> row, String key) {
		// The exact key is tried first to avoid the scan; otherwise the first case-insensitive
		// match in map iteration order wins.
		if (row.containsKey(key)) {
			return row.get(key);
		}
		for (Map.Entry<?, ?> entry : row.entrySet()) {
			if (entry.getKey() != null && key.equalsIgnoreCase(entry.getKey().toString())) {
				return entry.getValue();
			}
		}
		return null;
	}
}
