/*
 * Maps a row of BAS_DEPARTMENT_GROUP_DETAILS to a JPA entity with Lombok accessors. Each row pairs
 * a departmentGroupId with an orgId, both plain ids with no mapped relation or foreign-key
 * annotation. Nothing in the mapping stops the same pair from being stored twice. The audit
 * columns are filled by whatever code saves the row.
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
 * BasDepartmentGroupDetails entity (table BAS_DEPARTMENT_GROUP_DETAILS): an organisation or department in a department group.
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_DEPARTMENT_GROUP_DETAILS")
public class BasDepartmentGroupDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_DEPARTMENT_GROUP_DETAILS")
	@TableGenerator(name = "BAS_DEPARTMENT_GROUP_DETAILS", allocationSize = 20)
	@Column(name = "DEPARTMENT_GROUP_DETAILS_ID")
	private Long departmentGroupDetailsId;
	/**
	 * Links the row to a BasDepartmentGroup by id. JPA does not check that such a group exists.
	 */
	@Column(name = "DEPARTMENT_GROUP_ID")
	private Long departmentGroupId;
	@Column(name = "ORG_ID")
	private Long orgId;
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
	 * Holds the date and time of the last change. It is formatted with seconds for both form
	 * binding and fastjson output.
	 */
	@Column(name = "MODIFY_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date modifyTime;
	@Column(name = "IS_USE")
	private String isUse;
}
