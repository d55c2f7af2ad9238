/*
 * JPA entity for one approval common phrase, either public or belonging to one account. It carries
 * a display number, an in-use flag and creation and modification audit fields. Dates use one
 * pattern for both form binding and JSON output.
 */
package com.dorreria.workflow.entity;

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
 * WfCommonphrase entity. 审批常用语
 */
@Getter
@Setter
@Entity
@Table(name = "WF_COMMONPHRASE")
public class WfCommonphrase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id comes from a table generator in blocks of 20, so consecutive phrases may not get
	 * consecutive ids.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "WF_COMMONPHRASE")
	@TableGenerator(name = "WF_COMMONPHRASE", allocationSize = 20)
	@Column(name = "PHRASE_ID", nullable = false)
	private Long phraseId;
	/** 常用语 */
	@Column(name = "COMMON_PHRASE", length = 1000)
	private String commonPhrase;
	/** 类型: 1 公共常用语, 2 个人常用语 */
	@Column(name = "PHRASE_TYPE")
	private String phraseType;
	/** 所属账号 */
	@Column(name = "ACCOUNT_ID")
	private Long accountId;
	/**
	 * Display number for the phrase.
	 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	/**
	 * In-use flag of the phrase.
	 */
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * DateTimeFormat parses form input and JSONField formats JSON output, both as "yyyy-MM-dd
	 * HH:mm:ss", so the same text works both ways.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
