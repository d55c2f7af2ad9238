/*
 * Maps rows of GM_SPACE_COMPONENT_CUSTOM to a JPA entity with the same placement columns as
 * GmSpaceComponentAssociated. Unlike that class it has no transient fields, so names and content
 * for display are not carried here. Lombok generates accessors; dates bind and serialize as
 * yyyy-MM-dd HH:mm:ss.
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
 * A user's own arrangement of a space's components (the user is CREATE_ACCOUNT).
 */
@Getter
@Setter
@Entity
@Table(name = "GM_SPACE_COMPONENT_CUSTOM")
public class GmSpaceComponentCustom implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are reserved in blocks of 20 from the TABLE generator.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "CUSTOM_ID", nullable = false)
	private Long customId;

	/**
	 * Space id by value; no association to GmSpaceDefine is declared.
	 */
	@Column(name = "SPACE_ID")
	private Long spaceId;

	@Column(name = "COMPONENT_TYPE")
	private String componentType;

	/**
	 * A String like the placement table's componentId, so the two tables can be matched without
	 * conversion.
	 */
	@Column(name = "COMPONENT_ID")
	private String componentId;

	/**
	 * Same spelling as the placement table so columns line up when rows are copied between them.
	 */
	@Column(name = "SQUENCE")
	private Long squence;

	@Column(name = "DISPLAY_NAME")
	private String displayName;

	@Column(name = "COMPONENT_WIDTH")
	private String componentWidth;

	@Column(name = "COMPONENT_HEIGHT")
	private Long componentHeight;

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

}
