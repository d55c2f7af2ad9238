/*
 * Maps a row of BAS_CONTACT_PEOPLE to a JPA entity with Lombok accessors. contactOrgId is the only
 * link to the owning contact organisation, and it is held as a plain id, so loading a person never
 * loads the organisation.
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
 * BasContactPeople entity (table BAS_CONTACT_PEOPLE): contact persons of a contact organisation.
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_CONTACT_PEOPLE")
public class BasContactPeople implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are reserved 20 at a time from the generator table, so they increase but may leave gaps.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_CONTACT_PEOPLE")
	@TableGenerator(name = "BAS_CONTACT_PEOPLE", allocationSize = 20)
	@Column(name = "CONTACT_PEOPLE_ID")
	private Long contactPeopleId;
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;
	@Column(name = "PEOPLE_NAME")
	private String peopleName;
	@Column(name = "PEOPLE_TEL")
	private String peopleTel;
	@Column(name = "STATUS")
	private String status;
	@Column(name = "MEMO")
	private String memo;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	/**
	 * TIMESTAMP keeps both the date and the time of day in the column. The Spring and fastjson
	 * patterns carry second precision on the way in and out.
	 */
	@Column(name = "MODIFY_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date modifyTime;
	@Column(name = "IS_USE")
	private String isUse;
}
