/*
 * Maps rows of BAS_USER_GROUP to a JPA entity with a name, remark, display order, use flag and
 * audit columns. Members live in BasUserGroupMember and point back through their own userGroupId,
 * because this class declares no collection of them. Lombok supplies accessors, and fastjson
 * writes the two dates as yyyy-MM-dd HH:mm:ss.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasUserGroup entity (table BAS_USER_GROUP): user groups edited in the view base/BasUserGroup.
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_USER_GROUP")
public class BasUserGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Allocated from the BAS_USER_GROUP table generator 20 ids at a time; unused ids in a reserved
	 * block are skipped.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_USER_GROUP")
	@TableGenerator(name = "BAS_USER_GROUP", allocationSize = 20)
	@Column(name = "USER_GROUP_ID")
	private Long userGroupId;
	@Column(name = "USER_GROUP_NAME")
	private String userGroupName;
	@Column(name = "REMARK")
	private String remark;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * TIMESTAMP keeps the time of day in the column, matching the hour-minute-second binding and
	 * JSON patterns.
	 */
	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date createTime;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	@Column(name = "MODIFY_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date modifyTime;
	/**
	 * A String, not a boolean, so Lombok emits getIsUse rather than isUse-style naming, and
	 * callers compare text values.
	 */
	@Column(name = "IS_USE")
	private String isUse;
}
