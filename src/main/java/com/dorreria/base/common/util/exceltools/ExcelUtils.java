/*
 * Fetches the rows for an export by replaying a list request, then builds the TableData that
 * JsGridReportBase renders. sendHttp posts the query parameters to a list URL with the caller's
 * Cookie header and reduces the JSON reply to one array of rows. createTableHeader builds one or
 * two header rows. createTableData then puts field names and rows onto that same header object, so
 * the header call must come first.
 */
package com.dorreria.base.common.util.exceltools;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * 导出 Excel 的取数与表头工具
 */
public class ExcelUtils {

	/**
	 * 以当前请求的会话(Cookie)调用列表地址，取回其数据行。
	 * queryParams 为 JSON 对象或 a=1&b=2 形式的参数；列表地址返回数组、{rows:[...]} 或 {data:[...]}。
	 */
	public static JSONArray sendHttp(HttpServletRequest request, HttpServletResponse response, String url, String queryParams) {
		// LinkedHashMap keeps parameters in input order; "a=1&b=2" gives a→1, b→2. A pair with no
		// key before '=', such as "=x" or "flag", is skipped.
		Map<String, Object> form = new LinkedHashMap<String, Object>();
		if (StringUtils.isNotBlank(queryParams)) {
			String q = queryParams.trim();
			if (q.startsWith("{")) {
				form.putAll(JSON.parseObject(q));
			} else {
				for (String pair : q.split("&")) {
					int i = pair.indexOf('=');
					if (i > 0) {
						form.put(pair.substring(0, i), pair.substring(i + 1));
					}
				}
			}
		}
		HttpRequest post = HttpRequest.post(url).form(form).timeout(60000);
		// Forwarding the browser's Cookie header makes the list URL see the same session as the
		// user who asked for the export.
		String cookie = request.getHeader("Cookie");
		if (cookie != null) {
			post.header("Cookie", cookie);
		}
		try (HttpResponse res = post.execute()) {
			Object body = JSON.parse(res.body());
			if (body instanceof JSONArray) {
				return (JSONArray) body;
			}
			if (body instanceof JSONObject) {
				JSONObject o = (JSONObject) body;
				// "rows" wins when present, otherwise "data". An empty or null body, or a key that
				// holds no array, falls through to an empty array, so callers never get null.
				JSONArray rows = o.getJSONArray(o.containsKey("rows") ? "rows" : "data");
				if (rows != null) {
					return rows;
				}
			}
			return new JSONArray();
		}
	}

	/** 单行表头 */
	public static TableData createTableHeader(String[] heads) {
		TableData td = new TableData();
		td.heads = heads;
		return td;
	}

	/** 两行表头：map 中为一级标题下的二级标题 */
	public static TableData createTableHeader(String[] heads, Map<String, String[]> map) {
		TableData td = createTableHeader(heads);
		if (map != null) {
			// Keys must equal a first-level title exactly; writeTable ignores any entry whose key
			// matches no head.
			td.children.putAll(map);
		}
		return td;
	}

	/** 给表头填入字段与数据行 */
	public static TableData createTableData(JSONArray rows, TableData header, String[] fields) {
		// Mutates and returns the header instance; null rows keep the empty JSONArray that
		// TableData starts with.
		header.fields = fields;
		if (rows != null) {
			header.rows = rows;
		}
		return header;
	}
}
