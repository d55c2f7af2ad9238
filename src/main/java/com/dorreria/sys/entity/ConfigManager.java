/*
 * Loads JSON settings from a classpath resource into a map when an instance is built, and exposes
 * that map through getAllConfig.
 */
package com.dorreria.sys.entity;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * 在线编辑器的后端配置：读取 classpath 下的 ueditor/config.json，供编辑器的 config 请求使用。
 */
public class ConfigManager {

	private static final String CONFIG_FILE = "/ueditor/config.json";

	private final Map<String, Object> allConfig;

	private ConfigManager() {
		// The leading slash makes the path absolute from the classpath root. A missing resource
		// throws IllegalStateException, and a read failure becomes UncheckedIOException.
		try (InputStream in = ConfigManager.class.getResourceAsStream(CONFIG_FILE)) {
			if (in == null) {
				throw new IllegalStateException("缺少编辑器配置文件" + CONFIG_FILE);
			}
			this.allConfig = new LinkedHashMap<String, Object>(
					JSON.parseObject(IOUtils.toString(in, StandardCharsets.UTF_8)));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** 配置与请求的路径无关：上传的文件存入文件库，返回的地址由控制器拼出 */
	public static ConfigManager getInstance(String rootPath, String contextPath, String uri) {
		// The arguments are not used and nothing is cached, so every call rereads and reparses the
		// file.
		return new ConfigManager();
	}

	/** 全部配置项 */
	public Map<String, Object> getAllConfig() {
		// Returns this instance's own map, not a copy.
		return allConfig;
	}
}
