/*
 * Groups controls inside a panel under an id and a title. addItem appends to showitems, which
 * starts as an empty list, so the first add needs no null check.
 */
package com.dorreria.gen.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 面板内的控件分组
 */
@Getter
@Setter
public class BuildGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupId;
	private String groupTitle;
	private List<BuildItem> showitems = new ArrayList<BuildItem>();

	public void addItem(BuildItem item) {
		this.showitems.add(item);
	}
}
