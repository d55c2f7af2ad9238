/*
 * Turns a JSON array string into a typed list with fastjson, and returns an empty new list instead
 * of null when the input is blank or parses to null.
 */
package com.dorreria.util;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;

/**
 * JSON 与 Java 对象转换。
 */
public class ReflectUtil {

	/**
	 * JSON 数组字符串转为对象列表；空白字符串得到空列表
	 */
	public static <T> List<T> jsonStrToBeanList(String jsonStr, Class<T> clazz) {
		if (jsonStr == null || jsonStr.trim().isEmpty()) {
			return new ArrayList<T>();
		}
		List<T> list = JSON.parseArray(jsonStr, clazz);
		return list == null ? new ArrayList<T>() : list;
	}
}
