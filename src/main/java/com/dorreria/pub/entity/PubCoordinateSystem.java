/*
 * JPA entity storing one longitude and latitude pair in PUB_COORDINATE_SYSTEM. The pair belongs to
 * the business record named by foreignId together with formCode, and the row also has isUse and
 * audit columns. Lombok generates the accessors.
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
 * PubCoordinateSystem entity. 坐标系
 */
@Getter
@Setter
@Entity
@Table(name = "PUB_COORDINATE_SYSTEM")
public class PubCoordinateSystem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 values per allocation, so ids may skip
	 * numbers.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_COORDINATE_SYSTEM")
	@TableGenerator(name = "PUB_COORDINATE_SYSTEM", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	/** 所属业务记录及其表单 */
	@Column(name = "FOREIGN_ID")
	private Long foreignId;
	/**
	 * formCode names the form of the record that foreignId points to, so the two are read as a
	 * pair.
	 */
	@Column(name = "FORM_CODE")
	private String formCode;
	/**
	 * The coordinates are Double wrappers, so either one can be null.
	 */
	@Column(name = "LONGITUDE")
	private Double longitude;
	@Column(name = "LATITUDE")
	private Double latitude;
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * Spring binding and fastjson both use one seconds-precision pattern for this time.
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
