package com.dorreria.base.extend;

import com.dorreria.base.common.util.DateUtils;

import java.util.Date;

import lombok.Data;

/**
 * <p>
 * 系统消息
 * </p>
 */
@Data
public class BasMessageModel{

	private Long msgId;
	private String msgTitle;//标题
	private String msgUrl;//打开URL
	private Long msgType = 0l;//显示类型
	private Long busiType = 0l;//通道类型
	private String accountName = "系统";//发送人
	/**
	 * Both send-time fields are set when the object is built, so a model given no time shows the
	 * moment it was created.
	 */
	private Date sendtime = new Date() ;//发送时间
	private String sendtimestr = DateUtils.getNow(); //发送时间
	private String busiMainId;
	private String formCode;//模板编码
	private Long msgLevel = 0l;//消息等级
	private String isRead ;//已读、未读

	private Long overtime = 0l;//消息超时预警
}
