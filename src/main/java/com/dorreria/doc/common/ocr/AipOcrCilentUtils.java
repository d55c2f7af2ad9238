/*
 * Stand-in for the invoice OCR / invoice verification cloud service the original class called.
 * That service can't be reached here. This class talks only to a server named by the setting
 * `ocr.url` (meant to point at this machine): recognition posts the file to {ocr.url}/recognize
 * and reads the invoice fields back as JSON; verification posts the invoice fields to
 * {ocr.url}/verify and reads {success, code, msg}. With no `ocr.url` set, both switches start
 * "off", recognition throws (callers answer "发票ocr识别失败") and verification answers that the
 * service is unavailable.
 */
package com.dorreria.doc.common.ocr;

import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.doc.entity.DocFormFile;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 发票识别与发票验真
 */
@Component
public class AipOcrCilentUtils {

	private static final Logger logger = LoggerFactory.getLogger(AipOcrCilentUtils.class);

	// 发票识别开关 on/off
	public static String SWITCH = "off";
	// 发票验真开关 on/off
	public static String VERIFICATION_SWITCH = "off";

	private static String ocrUrl = "";

	@Value("${ocr.url:}")
	public void setOcrUrl(String url) {
		AipOcrCilentUtils.ocrUrl = StringUtils.removeEnd(StringUtils.trimToEmpty(url), "/");
		// 配置了识别服务时默认开启
		String sw = ocrUrl.isEmpty() ? "off" : "on";
		SWITCH = sw;
		VERIFICATION_SWITCH = sw;
	}

	public String getVERIFICATION_SWITCH() {
		return VERIFICATION_SWITCH;
	}

	/**
	 * 识别发票图片，识别服务不可用或识别失败时抛出异常
	 */
	public InvoiceInfo getInvoiceInfo(String path) throws Exception {
		if (ocrUrl.isEmpty() || "off".equals(SWITCH)) {
			throw new IllegalStateException("发票识别服务不可用");
		}
		String body = HttpRequest.post(ocrUrl + "/recognize").form("file", new File(path)).timeout(30000).execute().body();
		InvoiceInfo info = JSON.parseObject(body, InvoiceInfo.class);
		if (info == null) {
			throw new IllegalStateException("发票识别无结果");
		}
		return info;
	}

	/**
	 * 发票验真，返回结果的code为验真服务的结果码
	 */
	public JsonMsg verification(DocFormFile formfile) {
		JsonMsg msg = new JsonMsg();
		if (ocrUrl.isEmpty()) {
			msg.setSuccess(false);
			msg.setCode("9999");
			msg.setMsg("发票验真服务不可用");
			return msg;
		}
		JSONObject params = new JSONObject();
		params.put("billType", formfile.getBillType());
		params.put("billCode", formfile.getBillCode());
		params.put("billNo", formfile.getBillNo());
		params.put("billDate", formfile.getBillDate() == null ? null : new java.text.SimpleDateFormat("yyyy-MM-dd").format(formfile.getBillDate()));
		params.put("billMoney", formfile.getBillMoney());
		params.put("checkCode", formfile.getCheckCode());
		try {
			String body = HttpRequest.post(ocrUrl + "/verify").body(params.toJSONString(), "application/json").timeout(30000).execute().body();
			JSONObject result = JSON.parseObject(body);
			msg.setSuccess(result.getBooleanValue("success"));
			msg.setCode(result.getString("code"));
			msg.setMsg(result.getString("msg"));
		} catch (Exception e) {
			logger.error("发票验真失败", e);
			msg.setSuccess(false);
			msg.setCode("9999");
			msg.setMsg("发票验真服务调用失败");
		}
		return msg;
	}
}
