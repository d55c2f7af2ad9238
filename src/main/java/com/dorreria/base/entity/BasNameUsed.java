/*
 * Maps a row of BAS_NAME_USED, which stores a name against a contact organisation id together with
 * an invalid time, remark and last modifier. Unlike most entities here, its timestamps declare
 * @Temporal explicitly. Lombok generates the accessors, and no association is mapped.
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
 * BasNameUsed entity (table BAS_NAME_USED): former names of a contact organisation.
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_NAME_USED")
public class BasNameUsed implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_NAME_USED")
	@TableGenerator(name = "BAS_NAME_USED", allocationSize = 20)
	@Column(name = "NAME_USED_ID")
	private Long nameUsedId;
	/**
	 * contactOrgId is a plain Long, so JPA neither loads the organisation nor checks that it
	 * exists.
	 */
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;
	@Column(name = "NAME_USED_NAME")
	private String nameUsedName;
	/**
	 * TemporalType.TIMESTAMP stores both date and time of day, and the binding and JSON patterns
	 * keep the value to the second.
	 */
	@Column(name = "INVALID_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date invalidTime;
	@Column(name = "REMARK")
	private String remark;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	/**
	 * modifyTime is mapped like invalidTime, as a full timestamp using the same second-precision
	 * pattern.
	 */
	@Column(name = "MODIFY_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date modifyTime;
	@Column(name = "IS_USE")
	private String isUse;
}
