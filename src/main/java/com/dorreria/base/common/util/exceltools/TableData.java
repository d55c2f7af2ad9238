package com.dorreria.base.common.util.exceltools;

import com.alibaba.fastjson.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * 导出表格：表头(一级标题及其下的二级标题)、字段与数据行
 */
public class TableData {

	/** 一级标题 */
	String[] heads;
	/** 一级标题 -> 其下的二级标题 */
	Map<String, String[]> children = new HashMap<String, String[]>();
	/** 每个末级列取值的字段名 */
	String[] fields;
	/** 数据行 */
	JSONArray rows = new JSONArray();
}
