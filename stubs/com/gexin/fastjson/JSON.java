/*
 * Stands in for com.gexin.fastjson.JSON (a repackaged fastjson, served by no package registry). Each
 * method the project calls hands on to com.alibaba.fastjson.JSON.
 */
package com.gexin.fastjson;

public class JSON {

	public static String toJSONString(Object object) {
		return com.alibaba.fastjson.JSON.toJSONString(object);
	}
}
