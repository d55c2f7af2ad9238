package com.dorreria.base.common.util.dwr;

import com.dorreria.base.entity.BasMessage;

import java.text.SimpleDateFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 向在线用户推送系统消息。
 * The page-push channel (reverse AJAX to each open browser page) is not part of this build, so a
 * notice is logged; users see it in their message lists, which read BAS_MESSAGE.
 */
public class SystemMessage {

	private static final Logger logger = LoggerFactory.getLogger(SystemMessage.class);

	/**
	 * 推送系统维护通知
	 */
	public static void sendMaintain(BasMessage msg) {
		String time = msg.getSendtime() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(msg.getSendtime());
		logger.info("系统维护通知[" + msg.getMsgId() + "] " + msg.getMsgTitle() + " " + time);
	}
}
