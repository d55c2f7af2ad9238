package com.dorreria.base.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 分页结果（easyui datagrid 格式）：total 总条数，rows 当前页数据，footer 合计行。
 */
@Data
public class PageObject<T> {

	/** 总记录数 */
	private long total;

	/** 当前页数据 */
	private List<T> rows = new ArrayList<T>();

	/** 总页数 */
	private int pageNumber;

	/** 当前页 */
	private int currpage;

	/** 页脚（合计行） */
	private List<Map<String, Object>> footer;

	public PageObject() {
	}

	public PageObject(List<T> rows, Long total) {
		this.rows = rows;
		this.total = total == null ? 0L : total;
	}
}
