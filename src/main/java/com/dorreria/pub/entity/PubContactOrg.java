/*
 * JPA entity for a business partner, either a unit or a person, in PUB_CONTACT_ORG. It holds name,
 * code, pinyin initials, qualification type, kind, review status and isUse. Two @Transient lists
 * carry the partner's accounts and contacts so they can be saved together, but neither list is
 * written to this table. Lombok generates the accessors.
 */
package com.dorreria.pub.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * PubContactOrg entity. 业务伙伴（往来单位或个人）
 */
@Getter
@Setter
@Entity
@Table(name = "PUB_CONTACT_ORG")
public class PubContactOrg implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 values per allocation, so partner ids are
	 * increasing but may have gaps.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_CONTACT_ORG")
	@TableGenerator(name = "PUB_CONTACT_ORG", allocationSize = 20)
	@Column(name = "CONTACT_ORG_ID", nullable = false)
	private Long contactOrgId;
	/** 单位名称/姓名 */
	@Column(name = "CONTACT_ORG_NAME")
	private String contactOrgName;
	/** 统一单位代码/身份证号 */
	@Column(name = "CONTACT_ORG_CODE")
	private String contactOrgCode;
	/** 名称拼音首字母 */
	@Column(name = "TO_NAME_PINYIN", length = 1000)
	private String toNamePinyin;
	/** 业务伙伴资质类型 */
	@Column(name = "CONTACT_ORG_TYPE_ID")
	private Long contactOrgTypeId;
	/** 类型：1-单位 2-个人 */
	@Column(name = "TYPE")
	private String type;
	@Column(name = "ID_CARD")
	private String idCard;
	/** 是否默认加载 */
	@Column(name = "IS_DEFAULT_LOADED")
	private String isDefaultLoaded;
	/**
	 * PubContactOrgDao.findByProcessinstid returns a single partner for this id. Spring Data
	 * throws if more than one row shares a process instance.
	 */
	@Column(name = "PROCESSINSTID")
	private Long processinstid;
	/** 审核状态：0新建 1处理中 2已被驳回 3已审核 */
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;
	/**
	 * isUse is matched exactly by PubContactOrgDao.findByContactOrgNameAndIsUse together with the
	 * partner name.
	 */
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	/**
	 * Spring binding and fastjson use the same seconds-precision pattern for the modification
	 * time.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;

	/** 随单位一起保存的账户 */
	@Transient
	private List<PubContactOrgAccount> dataPCOAList;
	/** 随单位一起保存的联系人 */
	@Transient
	private List<PubContact> dataContactList;
}
