/*
 * Maps a row of BAS_DIC_TYPE to a JPA entity with Lombok accessors. Each row is a dictionary type
 * with a code, a name, a data attribute, a business type id, an ordering number and an isUse flag.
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
 * BasDicType entity. 数据字典类型
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_DIC_TYPE")
public class BasDicType implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_DIC_TYPE")
	@TableGenerator(name = "BAS_DIC_TYPE", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	@Column(name = "DIC_CODE")
	private String dicCode;
	@Column(name = "DIC_NAME")
	private String dicName;
	@Column(name = "DATA_ATTR")
	private String dataAttr;
	@Column(name = "BUSINESS_TYPE_ID")
	private Long businessTypeId;
	/**
	 * ordBy is a plain number; the mapping defines no ordering, so any sort by it must be written
	 * into the query.
	 */
	@Column(name = "ORD_BY")
	private Long ordBy;
	@Column(name = "IS_USE")
	private String isUse;
	/**
	 * modifyBy is a String, unlike the Long modifyAccount columns in the other entities here, so
	 * matching it to an account id needs a conversion.
	 */
	@Column(name = "MODIFY_BY")
	private String modifyBy;
	/**
	 * Spring binding and fastjson output share this second-precision pattern.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
