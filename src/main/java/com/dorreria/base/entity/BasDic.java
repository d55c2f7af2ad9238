/*
 * Maps a row of BAS_DIC to a JPA entity with Lombok accessors. Each row is a dictionary entry
 * carrying a typeId, a code, a name, a text and a value, plus ordering and enable flags.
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
 * BasDic entity. 数据字典项
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_DIC")
public class BasDic implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_DIC")
	@TableGenerator(name = "BAS_DIC", allocationSize = 20)
	@Column(name = "DIC_ID", nullable = false)
	private Long dicId;
	@Column(name = "TYPE_ID")
	private Long typeId;
	@Column(name = "DIC_CODE")
	private String dicCode;
	@Column(name = "DIC_NAME")
	private String dicName;
	@Column(name = "DIC_TEXT")
	private String dicText;
	@Column(name = "DIC_VALUE")
	private String dicValue;
	/**
	 * pdicId is a plain Long, and the mapping enforces no link for it.
	 */
	@Column(name = "PDIC_ID")
	private Long pdicId;
	/**
	 * isDefault is stored as a number, unlike the String flag isEnable, so the two flags cannot be
	 * compared the same way.
	 */
	@Column(name = "IS_DEFAULT")
	private Long isDefault;
	@Column(name = "IS_ENABLE")
	private String isEnable;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	/**
	 * length = 500 only affects generated DDL. String columns otherwise default to 255.
	 */
	@Column(name = "MEMO", length = 500)
	private String memo;
}
