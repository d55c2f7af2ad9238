/*
 * Stands in for the SMS gateway behind ISmsManagerService (a remote server that can't be had here).
 * It sends nothing: each message it would send (the numbers and the text) is written to the log and
 * answered as sent.
 */
package com.dorreria.webservice.sms;

import com.dorreria.base.common.util.JsonMsg;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class SmsManagerServiceStub implements ISmsManagerService {

	private static final Logger logger = LoggerFactory.getLogger(SmsManagerServiceStub.class);

	@Override
	public JsonMsg sendSms(List<String> phones, String content) {
		logger.info("短信(未发送，网关不可用) 号码：" + phones + " 内容：" + content);
		return new JsonMsg(true, "短信已发送");
	}
}
