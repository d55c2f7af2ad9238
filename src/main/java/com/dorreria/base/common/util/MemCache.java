/*
 * Holds lookup maps in static volatile fields, so a whole map can be replaced by MemCacheService
 * and readers see either the old map or the new one. getDicText resolves stored dictionary values
 * to their display text, loading the dictionary on first use.
 */
package com.dorreria.base.common.util;

import com.dorreria.base.common.spring.SpringContextHolder;
import com.dorreria.base.service.MemCacheService;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 内存缓存：数据字典、机构、部门、账号，由MemCacheService整体替换
 */
public class MemCache {

	/**
	 * 数据字典：字典编码 -> 字典值/文本列表
	 */
	public static volatile Map<String, List<ValueText>> dicMap;

	/**
	 * 机构：机构id -> 机构名称
	 */
	public static volatile Map<Long, String> orgMap;

	/**
	 * 部门：id -> 部门名称
	 */
	public static volatile Map<Long, String> deptMap;

	/**
	 * 账号：账号id -> 账号名称
	 */
	public static volatile Map<Long, String> empAccountMap;

	/**
	 * 取字典文本；多个值用逗号分隔时逐个转换后再用逗号连接。
	 * 字典未缓存时先从数据库加载；找不到的值原样返回。
	 */
	public static String getDicText(String dicCode, String value) {
		// The dictionary is loaded lazily: the first call asks MemCacheService to fill the cache
		// before dicMap is read.
		if (dicMap == null) {
			SpringContextHolder.getBean(MemCacheService.class).setDicCache();
		}
		List<ValueText> list = dicMap.get(dicCode);
		if (list == null || list.isEmpty() || StringUtils.isBlank(value)) {
			return value;
		}
		// Parts are not trimmed, so for "1, 2" the second part is " 2" and only matches a
		// dictionary value written with that leading space.
		String[] values = value.split(",");
		String[] texts = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			texts[i] = values[i];
			for (ValueText vt : list) {
				if (values[i].equals(vt.getValue())) {
					texts[i] = vt.getText();
					break;
				}
			}
		}
		// Unmatched parts keep their original value: "1,2" with only 1→A in the dictionary gives
		// "A,2".
		return StringUtils.join(texts, ",");
	}
}
