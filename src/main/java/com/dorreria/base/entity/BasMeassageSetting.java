/*
 * Maps a row of BAS_MEASSAGE_SETTING to a JPA entity with Lombok accessors. Each row ties a
 * numeric msgType to a form code and carries an isUse flag.
 */
package com.dorreria.base.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

/**
 * BasMeassageSetting entity. 消息设置
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_MEASSAGE_SETTING")
public class BasMeassageSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator in blocks of 20. nullable = false appears in generated DDL.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	@Column(name = "FORM_CODE")
	private String formCode;
	@Column(name = "MSG_TYPE")
	private Long msgType;
	@Column(name = "IS_USE")
	private String isUse;
}
