/*
 * Wraps a servlet request so that a JSON body is read once, every string value in it goes through
 * cleanXss, and the result is serialized again. A body counts as JSON when its content type
 * contains "json". The stream, the reader and both length getters then report the cleaned bytes.
 * Non-JSON requests go to the parent, which cleans only parameter values. The cleaned body is
 * cached, so the first body access fixes its content.
 */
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
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 普通表单/JSON请求的XSS过滤：请求参数值按PayloadXssRequest清理，JSON请求体中的字符串值同样清理
 */
public class FormDataXssRequest extends PayloadXssRequest {

	/**
	 * Cleaned body bytes; null until getCleanBody first runs.
	 */
	private byte[] body;

	public FormDataXssRequest(HttpServletRequest request) {
		super(request);
	}

	@Override
	public ServletInputStream getInputStream() throws IOException {
		if (!isJsonRequest()) {
			return super.getInputStream();
		}
		// Each call returns a fresh stream over the same cached bytes, so the body can be read
		// more than once.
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
				// Finished once every cached byte has been read.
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
		// Decodes with the same charset the cleaned body was encoded in.
		return new BufferedReader(new InputStreamReader(getInputStream(), getBodyCharset()));
	}

	@Override
	public int getContentLength() {
		if (!isJsonRequest()) {
			return super.getContentLength();
		}
		try {
			// Cleaning can change the length, e.g. a stripped script tag shortens a value, so the
			// original header length would no longer match the bytes.
			return getCleanBody().length;
		} catch (IOException e) {
			// If the body can't be read, the original length is reported.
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
		// A blank or unsupported encoding falls back to UTF-8.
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
			// Reading super.getInputStream consumes the raw request body, which is why the cleaned
			// result is cached in body.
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
			// OrderedField keeps the key order when the JSON is written back; special-key
			// detection is switched off so keys are treated as plain data.
			json = JSON.parse(text, Feature.OrderedField, Feature.DisableSpecialKeyDetect);
		} catch (Exception e) {
			// Text that isn't valid JSON is cleaned as one plain string.
			return cleanXss(text);
		}
		if (!(json instanceof JSONObject) && !(json instanceof JSONArray)) {
			// A top-level JSON string is cleaned and quoted again; numbers, booleans and null come
			// back as the original text.
			return json instanceof String ? JSON.toJSONString(cleanXss((String) json)) : text;
		}
		cleanJsonValue(json);
		// WriteMapNullValue keeps keys whose value is null, which would otherwise be dropped from
		// the output.
		return JSON.toJSONString(json, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
	}

	private static Object cleanJsonValue(Object value) {
		if (value instanceof String) {
			return cleanXss((String) value);
		}
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			for (Map.Entry<String, Object> entry : object.entrySet()) {
				// Values are replaced in place while iterating; setValue changes an entry without
				// altering the map's structure.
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
