package com.dorreria.base.common.util;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 分页结果（layui table 格式）：code 为 0 表示成功，count 总条数，data 当前页数据。
 */
@Data
public class LayuiPageObject<T> {

	/** 状态码，0 表示成功 */
	private int code = 0;

	/** 提示信息 */
	private String msg = "";

	/** 总记录数 */
	private long count;

	/** 当前页数据 */
	private List<T> data = new ArrayList<T>();
}
