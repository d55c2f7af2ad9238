/*
 * Maps rows of GM_SPACE_DEFINE to a JPA entity naming a space with its type, employee level, org
 * and department, menu, link and modify and use flags. Transient fields carry user and manager ids
 * with display text and a list of placed components for forms and JSON, while GmSpaceUse and
 * GmSpaceManagement hold the stored assignments. Lombok generates accessors.
 */
package com.dorreria.base.entity;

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
 * Space definition.
 */
@Getter
@Setter
@Entity
@Table(name = "GM_SPACE_DEFINE")
public class GmSpaceDefine implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are reserved in blocks of 20 from the TABLE generator.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "SPACE_ID", nullable = false)
	private Long spaceId;

	@Column(name = "SPACE_NAME")
	private String spaceName;

	@Column(name = "SPACE_TYPE")
	private String spaceType;

	@Column(name = "EMP_LV")
	private String empLv;

	/**
	 * Org and department are Strings here though other entities hold them as Long, so compare them
	 * as text or convert them first.
	 */
	@Column(name = "ORG_ID")
	private String orgId;

	@Column(name = "DEPT_ID")
	private String deptId;

	@Column(name = "MENU_ID")
	private Long menuId;

	@Column(name = "SPACE_LINK")
	private String spaceLink;

	@Column(name = "IS_MODIFY")
	private String isModify;

	@Column(name = "IS_USE")
	private String isUse;

	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;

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

	/**
	 * Transient: not stored in this table; populated and consumed by code outside this class.
	 */
	@Transient
	private String useUserId;

	/**
	 * Lombok and fastjson keep the name as written, giving getUseUserId_TEXT_ and the JSON key
	 * useUserId_TEXT_, so renaming breaks callers that use that key.
	 */
	@Transient
	private String useUserId_TEXT_;

	@Transient
	private String manageUserId;

	@Transient
	private String manageUserId_TEXT_;

	/**
	 * Transient list of placements; JPA never fills it, so it is empty or null after loading until
	 * set.
	 */
	@Transient
	private List<GmSpaceComponentAssociated> dataList;

}
