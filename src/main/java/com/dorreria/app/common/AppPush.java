/*
 * Stand-in for the mobile push service (a third-party push SDK) the original class sent
 * notifications through; that SDK and its servers can't be had here. Each push is logged. It is
 * sent only when the setting `app.push.url` names a push server (meant to point at this machine):
 * the message is posted there as JSON {title, text, payload, clientIds}. With no `app.push.url`
 * set, nothing is sent.
 */
package com.dorreria.app.common;

import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 手机端消息推送
 */
@Component
public class AppPush {

	private static final Logger logger = LoggerFactory.getLogger(AppPush.class);

	private static String pushUrl = "";

	@Value("${app.push.url:}")
	public void setPushUrl(String url) {
		AppPush.pushUrl = StringUtils.trimToEmpty(url);
	}

	/**
	 * 向一组设备推送消息
	 * 
	 * @param title 通知标题
	 * @param text 通知内容
	 * @param payload 透传数据(JSON)
	 * @param clientIds 设备标识
	 */
	public static void pushToList(String title, String text, String payload, List<String> clientIds) {
		logger.info("推送消息[" + title + "] " + text + " 到 " + clientIds + "，数据：" + payload);
		if (pushUrl.isEmpty() || clientIds == null || clientIds.isEmpty()) {
			return;
		}
		JSONObject message = new JSONObject();
		message.put("title", title);
		message.put("text", text);
		message.put("payload", payload);
		message.put("clientIds", clientIds);
		try {
			HttpRequest.post(pushUrl).body(message.toJSONString(), "application/json").timeout(10000).execute().close();
		} catch (Exception e) {
			logger.error("消息推送失败", e);
		}
	}
}
