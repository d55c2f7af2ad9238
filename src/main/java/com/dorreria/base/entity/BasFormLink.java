/*
 * Maps a row of BAS_FORM_LINK to a JPA entity with Lombok accessors. Each row holds a form code
 * and name, an edocType, a tempId, a formUrl and an icon, along with a display order and audit
 * columns.
 */
package com.dorreria.base.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Getter;
import lombok.Setter;

/**
 * BasFormLink entity. 表单流程链接(我的表单)
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_FORM_LINK")
public class BasFormLink implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator in blocks of 20. nullable = false appears in generated DDL.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_FORM_LINK")
	@TableGenerator(name = "BAS_FORM_LINK", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	@Column(name = "FORM_CODE")
	private String formCode;
	@Column(name = "FORM_NAME")
	private String formName;
	@Column(name = "EDOC_TYPE")
	private String edocType;
	/**
	 * tempId is a plain Long with no mapped relation, so JPA checks nothing about it.
	 */
	@Column(name = "TEMP_ID")
	private Long tempId;
	/**
	 * length = 500 lets generated DDL hold longer URLs than the 255 default.
	 */
	@Column(name = "FORM_URL", length = 500)
	private String formUrl;
	@Column(name = "FORM_ICO")
	private String formIco;
	/**
	 * The mapping puts no constraint on displayNo, so two links can share the same number.
	 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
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
