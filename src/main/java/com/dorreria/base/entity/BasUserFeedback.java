/*
 * Maps rows of BAS_USER_FEEDBACK to a JPA entity holding a submitted topic, opinion text and
 * contact details, then the handler, handling date, result and status. Lombok generates the
 * accessors. The date fields share one pattern for request binding and for fastjson output, so a
 * client sends and receives the same text form.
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
 * BasUserFeedback entity. 用户反馈
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_USER_FEEDBACK")
public class BasUserFeedback implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The generator is named TABLE, a name also declared by other entities in this package, and it
	 * hands out ids in blocks of 20.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "USER_FEEDBACK_ID", nullable = false)
	private Long userFeedbackId;
	@Column(name = "LOGIN_ACCOUNT_ID")
	private Long loginAccountId;
	@Column(name = "TOPIC_NAME")
	private String topicName;
	@Column(name = "BROWSER_VERSION")
	private String browserVersion;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "FEEDBACK_DATE")
	private Date feedbackDate;
	/**
	 * Mapped as a large object, so the opinion text is not capped at the default 255 characters
	 * like the plain String columns.
	 */
	@Lob
	@Column(name = "FEEDBACK_OPINION")
	private String feedbackOpinion;
	@Column(name = "CONTACT_WAY")
	private String contactWay;
	@Column(name = "CONTACTS_WAY")
	private String contactsWay;
	/**
	 * A plain Long with no JPA association, so loading a feedback row never joins or fetches an
	 * account.
	 */
	@Column(name = "PROCESS_MAN")
	private Long processMan;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "PROCESS_DATE")
	private Date processDate;
	@Lob
	@Column(name = "PROCESS_RESULT")
	private String processResult;
	@Column(name = "PROCESS_STATUS")
	private String processStatus;
	@Column(name = "VIEW_STATE")
	private String viewState;
	@Column(name = "IS_USE")
	private String isUse;
}
