/*
 * Maps a row of BAS_SEND_SMS, which records the content, recipients, sender, send time, result
 * code and message, and form code of a sent SMS. Lombok supplies the accessors. Text fields that
 * can grow long are large objects, while the result fields are ordinary strings.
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

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasSendSms entity. 短信发送记录
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_SEND_SMS")
public class BasSendSms implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from the generator named TABLE, as on several other entities here, reserved in
	 * blocks of 20.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "SMS_ID", nullable = false)
	private Long smsId;
	@Lob
	@Column(name = "SMS_CONTENT")
	private String smsContent;
	@Lob
	@Column(name = "RECEIVER")
	private String receiver;
	@Lob
	@Column(name = "RECEIVER_NUMBER")
	private String receiverNumber;
	@Lob
	@Column(name = "EXT_RECEIVER_NUMBER")
	private String extReceiverNumber;
	@Column(name = "SENDER")
	private Long sender;
	/**
	 * sendertime binds from requests and is written by fastjson with a pattern that keeps seconds
	 * but drops milliseconds.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "SENDERTIME")
	private Date sendertime;
	@Column(name = "RESULT_CODE")
	private String resultCode;
	@Column(name = "RESULT_MSG")
	private String resultMsg;
	@Column(name = "FORM_CODE")
	private String formCode;
	@Column(name = "IS_USE")
	private String isUse;
}
