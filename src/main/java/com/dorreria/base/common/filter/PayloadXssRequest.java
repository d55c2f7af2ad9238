package com.dorreria.base.common.filter;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * multipart/form-data请求的XSS过滤：清理表单字段参数值，
 * 请求体（含上传文件的二进制内容）原样保留
 */
public class PayloadXssRequest extends HttpServletRequestWrapper {

	private Map<String, String[]> cleanParameterMap;

	public PayloadXssRequest(HttpServletRequest request) {
		super(request);
	}

	@Override
	public String getParameter(String name) {
		return FormDataXssRequest.cleanXss(super.getParameter(name));
	}

	@Override
	public String[] getParameterValues(String name) {
		return FormDataXssRequest.cleanValues(super.getParameterValues(name));
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		if (cleanParameterMap == null) {
			Map<String, String[]> map = new LinkedHashMap<String, String[]>();
			for (Map.Entry<String, String[]> entry : super.getParameterMap().entrySet()) {
				map.put(entry.getKey(), FormDataXssRequest.cleanValues(entry.getValue()));
			}
			cleanParameterMap = map;
		}
		return cleanParameterMap;
	}
}
