/*
 * JPA entity for GEN_FORM_PRINT, one print template identified by the form code it prints. Its
 * items in GEN_FORM_PRINT_ITEM point back to it through printId.
 */
package com.dorreria.gen.entity;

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
 * GenFormPrint entity. 表单打印模板
 */
@Getter
@Setter
@Entity
@Table(name = "GEN_FORM_PRINT")
public class GenFormPrint implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The table generator hands out ids in blocks of 20, so ids rise but need not be consecutive.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "GEN_FORM_PRINT")
	@TableGenerator(name = "GEN_FORM_PRINT", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	/** 打印的表单编码 */
	@Column(name = "PRINT_FORM_CODE", length = 50)
	private String printFormCode;
	@Column(name = "IS_USE", length = 1)
	private String isUse;
}
