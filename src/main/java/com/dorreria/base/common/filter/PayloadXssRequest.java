package com.dorreria.base.common.filter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.lang3.StringUtils;

/**
 * 请求参数的XSS过滤：清理表单字段参数值，请求体（含上传文件的二进制内容）原样保留；
 * multipart/form-data请求直接用它，FormDataXssRequest在此之上还清理JSON请求体
 */
public class PayloadXssRequest extends HttpServletRequestWrapper {

	private static final Pattern[] XSS_PATTERNS = {
		// <script>...</script> 整段去掉
		Pattern.compile("<script[^>]*>.*?</script\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL),
		// 单独的script标签
		Pattern.compile("</?script[^>]*>", Pattern.CASE_INSENSITIVE),
		// 可嵌入外部内容或脚本的标签
		Pattern.compile("</?(iframe|frame|frameset|object|embed|applet|base|meta|link)\\b[^>]*>", Pattern.CASE_INSENSITIVE),
		// 脚本协议
		Pattern.compile("(javascript|vbscript)\\s*:", Pattern.CASE_INSENSITIVE),
		// eval调用
		Pattern.compile("\\beval\\s*\\((.*?)\\)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
	};

	/**
	 * 标签内的on事件属性，如 onerror="..." onclick='...' onload=xxx
	 */
	private static final Pattern EVENT_ATTR_PATTERN = Pattern.compile(
			"(<[^>]*?)\\s+on[a-z]+\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]*)", Pattern.CASE_INSENSITIVE);

	private Map<String, String[]> cleanParameterMap;

	public PayloadXssRequest(HttpServletRequest request) {
		super(request);
	}

	/**
	 * 去掉字符串中的脚本/注入内容
	 */
	public static String cleanXss(String value) {
		if (StringUtils.isBlank(value)) {
			return value;
		}
		String result = value.replace("\u0000", "");
		// 反复清理直到不再变化，防止 <scr<script>ipt> 这类去掉一层后又拼出新标签的写法；
		// 一个标签带多个事件属性时也在循环中逐个去掉
		String previous;
		do {
			previous = result;
			for (Pattern pattern : XSS_PATTERNS) {
				result = pattern.matcher(result).replaceAll("");
			}
			result = EVENT_ATTR_PATTERN.matcher(result).replaceAll("$1");
		} while (!result.equals(previous));
		return result;
	}

	static String[] cleanValues(String[] values) {
		if (values == null) {
			return null;
		}
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = cleanXss(values[i]);
		}
		return result;
	}

	@Override
	public String getParameter(String name) {
		return cleanXss(super.getParameter(name));
	}

	@Override
	public String[] getParameterValues(String name) {
		return cleanValues(super.getParameterValues(name));
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		if (cleanParameterMap == null) {
			Map<String, String[]> map = new LinkedHashMap<String, String[]>();
			for (Map.Entry<String, String[]> entry : super.getParameterMap().entrySet()) {
				map.put(entry.getKey(), cleanValues(entry.getValue()));
			}
			cleanParameterMap = map;
		}
		return cleanParameterMap;
	}
}
