/*
 * JPA entity for one contact person in PUB_CONTACT. A contact belongs to a partner organization
 * through contactOrgId and carries a review status, the isUse flag and create and modify audit
 * columns. Lombok generates the accessors.
 */
package com.dorreria.pub.entity;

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
 * PubContact entity. 联系人
 */
@Getter
@Setter
@Entity
@Table(name = "PUB_CONTACT")
public class PubContact implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 values per allocation, so stored ids may
	 * skip numbers.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT")
	@TableGenerator(name = "PUB_CONTACT", allocationSize = 20)
	@Column(name = "CONTACT_ID", nullable = false)
	private Long contactId;
	/** 所属业务伙伴 */
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;
	/** 姓名 */
	@Column(name = "CONTACT_NAME")
	private String contactName;
	/** 审核状态：0新建 1处理中 2已被驳回 3已审核 */
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;
	/**
	 * PubContactDao lists a partner's contacts by matching this flag exactly.
	 */
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * Both annotations use one seconds-precision pattern, so form input and JSON agree on the text
	 * of a time.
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
