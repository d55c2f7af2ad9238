/*
 * Maps a row of BAS_MESSAGE and adds non-persisted fields that queries fill for display, such as
 * read state and sender name. compareTo gives a newest-first order by sendtime, so a plain sort of
 * a message list puts recent messages on top and undated ones at the end. Receipt state per
 * account lives in a separate entity with its own table.
 */
package com.dorreria.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasMessage entity. 消息(待办、公告、提醒、预警、抄送)
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_MESSAGE")
public class BasMessage implements Serializable, Comparable<BasMessage> {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are handed out from a table generator in blocks of 20, so gaps between ids are expected.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MESSAGE")
	@TableGenerator(name = "BAS_MESSAGE", allocationSize = 20)
	@Column(name = "MSG_ID", nullable = false)
	private Long msgId;
	/**
	 * Title and URL allow 1000 characters in generated schema instead of the default 255.
	 */
	@Column(name = "MSG_TITLE", length = 1000)
	private String msgTitle;
	@Column(name = "MSG_URL", length = 1000)
	private String msgUrl;
	@Column(name = "MSG_TYPE")
	private Long msgType;
	@Column(name = "MSG_LEVEL")
	private Long msgLevel;
	@Lob
	@Column(name = "MSG_PARAMS")
	private String msgParams;
	@Column(name = "BUSI_TYPE")
	private String busiType;
	@Column(name = "BUSI_MAIN_ID")
	private String busiMainId;
	@Column(name = "FORM_CODE")
	private String formCode;
	@Column(name = "PROCESSINSTID")
	private Long processinstid;
	@Column(name = "WORKITEMID")
	private Long workitemid;
	@Column(name = "SENDER")
	private Long sender;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "SENDTIME")
	private Date sendtime;
	@Column(name = "IS_PUBLIC")
	private String isPublic;
	@Column(name = "FOLLOW_TYPE")
	private String followType;
	@Column(name = "IS_USE")
	private String isUse;

	/** 接收人账号(findMsgs 按接收人分组时填充) */
	@Transient
	private Long reciveId;
	/** 以下由查询填充: 是否已读, 已读文字, 发送人名称, 环节名称, 处理时间 */
	@Transient
	private String isRead;
	@Transient
	private String isReadText;
	@Transient
	private String accountName;
	@Transient
	private String workitemname;
	@Transient
	private String dealtime;
	/** 消息类型文字, 首页显示时间 */
	@Transient
	private String msgTypeText;
	@Transient
	private String prettysendtime;

	/**
	 * 按发送时间倒序(最新在前), 无发送时间的排在最后.
	 */
	@Override
	public int compareTo(BasMessage o) {
		// A message with no send time sorts after every dated one; two undated messages compare
		// equal (0).
		if (sendtime == null) {
			return o.getSendtime() == null ? 0 : 1;
		}
		// The other message is undated but this one is dated, so this one goes first.
		if (o.getSendtime() == null) {
			return -1;
		}
		// The arguments are swapped to reverse the natural date order: with this at 10:00 and o at
		// 09:00, o's date compared to this one's is negative, so this one comes first. A null o
		// throws NullPointerException at the first o.getSendtime() call.
		return o.getSendtime().compareTo(sendtime);
	}
}
