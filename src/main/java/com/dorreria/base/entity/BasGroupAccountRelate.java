/*
 * Maps a row of BAS_GROUP_ACCOUNT_RELATE to a JPA entity with Lombok accessors. Each row pairs a
 * groupId with a userType and a userId, all plain values with no mapped relation. Audit columns
 * and an isUse flag follow.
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
 * BasGroupAccountRelate entity (table BAS_GROUP_ACCOUNT_RELATE): one member (type and id) of a group.
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_GROUP_ACCOUNT_RELATE")
public class BasGroupAccountRelate implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator in blocks of 20, so they need not be consecutive.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_GROUP_ACCOUNT_RELATE")
	@TableGenerator(name = "BAS_GROUP_ACCOUNT_RELATE", allocationSize = 20)
	@Column(name = "RELATE_ID")
	private Long relateId;
	@Column(name = "GROUP_ID")
	private Long groupId;
	/**
	 * userType is a free String, and the mapping sets no allowed values for it.
	 */
	@Column(name = "USER_TYPE")
	private String userType;
	/**
	 * userId is a plain Long. JPA checks no reference for it, so what it points to depends on
	 * userType.
	 */
	@Column(name = "USER_ID")
	private Long userId;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date createTime;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	/**
	 * TIMESTAMP keeps the time of day. Form binding and JSON output share the same
	 * second-precision pattern.
	 */
	@Column(name = "MODIFY_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date modifyTime;
	@Column(name = "IS_USE")
	private String isUse;
}
