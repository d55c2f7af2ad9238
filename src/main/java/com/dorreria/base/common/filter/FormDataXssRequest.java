package com.dorreria.base.common.filter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 普通表单/JSON请求的XSS过滤：清理请求参数值，JSON请求体中的字符串值同样清理
 */
public class FormDataXssRequest extends HttpServletRequestWrapper {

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

	private byte[] body;

	public FormDataXssRequest(HttpServletRequest request) {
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

	@Override
	public ServletInputStream getInputStream() throws IOException {
		if (!isJsonRequest()) {
			return super.getInputStream();
		}
		final ByteArrayInputStream in = new ByteArrayInputStream(getCleanBody());
		return new ServletInputStream() {
			@Override
			public int read() throws IOException {
				return in.read();
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return in.read(b, off, len);
			}

			@Override
			public boolean isFinished() {
				return in.available() == 0;
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setReadListener(ReadListener readListener) {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public BufferedReader getReader() throws IOException {
		if (!isJsonRequest()) {
			return super.getReader();
		}
		return new BufferedReader(new InputStreamReader(getInputStream(), getBodyCharset()));
	}

	@Override
	public int getContentLength() {
		if (!isJsonRequest()) {
			return super.getContentLength();
		}
		try {
			return getCleanBody().length;
		} catch (IOException e) {
			return super.getContentLength();
		}
	}

	@Override
	public long getContentLengthLong() {
		if (!isJsonRequest()) {
			return super.getContentLengthLong();
		}
		return getContentLength();
	}

	private boolean isJsonRequest() {
		String contentType = getContentType();
		return contentType != null && contentType.toLowerCase().contains("json");
	}

	private Charset getBodyCharset() {
		String encoding = getCharacterEncoding();
		if (StringUtils.isNotBlank(encoding) && Charset.isSupported(encoding)) {
			return Charset.forName(encoding);
		}
		return StandardCharsets.UTF_8;
	}

	/**
	 * 读取并清理JSON请求体（只读取一次）
	 */
	private byte[] getCleanBody() throws IOException {
		if (body == null) {
			Charset charset = getBodyCharset();
			String text = IOUtils.toString(super.getInputStream(), charset);
			body = cleanJson(text).getBytes(charset);
		}
		return body;
	}

	/**
	 * 逐个清理JSON中的字符串值；无法解析为JSON时按普通文本清理
	 */
	private static String cleanJson(String text) {
		if (StringUtils.isBlank(text)) {
			return text;
		}
		Object json;
		try {
			json = JSON.parse(text, Feature.OrderedField, Feature.DisableSpecialKeyDetect);
		} catch (Exception e) {
			return cleanXss(text);
		}
		if (!(json instanceof JSONObject) && !(json instanceof JSONArray)) {
			return json instanceof String ? JSON.toJSONString(cleanXss((String) json)) : text;
		}
		cleanJsonValue(json);
		return JSON.toJSONString(json, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
	}

	private static Object cleanJsonValue(Object value) {
		if (value instanceof String) {
			return cleanXss((String) value);
		}
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			for (Map.Entry<String, Object> entry : object.entrySet()) {
				entry.setValue(cleanJsonValue(entry.getValue()));
			}
		} else if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.size(); i++) {
				array.set(i, cleanJsonValue(array.get(i)));
			}
		}
		return value;
	}
}
