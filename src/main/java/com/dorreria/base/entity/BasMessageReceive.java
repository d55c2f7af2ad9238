/*
 * Maps a row of BAS_MESSAGE_RECEIVE, which pairs a message id with an account id and records
 * per-account read, dealt-with and show flags together with their times. Flags are Strings and
 * times are Dates, all filled by the persistence provider through Lombok accessors. No association
 * is mapped, so loading a row never loads the message or the account.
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
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasMessageReceive entity. 消息接收人
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_MESSAGE_RECEIVE")
public class BasMessageReceive implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come in blocks of 20 from a generator table; they are unique but not necessarily
	 * consecutive.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MESSAGE_RECEIVE")
	@TableGenerator(name = "BAS_MESSAGE_RECEIVE", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	@Column(name = "MSG_ID")
	private Long msgId;
	@Column(name = "ACCOUNT_ID")
	private Long accountId;
	@Column(name = "IS_READ")
	private String isRead;
	/**
	 * Spring binds readTime from requests and fastjson writes it using the same pattern, which
	 * keeps only seconds precision.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "READ_TIME")
	private Date readTime;
	@Column(name = "IS_DEAL")
	private String isDeal;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "DEAL_TIME")
	private Date dealTime;
	@Column(name = "IS_SHOW")
	private String isShow;
}
