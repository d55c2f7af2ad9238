/*
 * JPA entity for GEN_FORM_PRINT_ITEM, one entry of a print template. It links to its template
 * through printId and carries a Y/N in-use flag.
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
 * GenFormPrintItem entity. 打印模板项
 */
@Getter
@Setter
@Entity
@Table(name = "GEN_FORM_PRINT_ITEM")
public class GenFormPrintItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 per allocation, so ids can skip values.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "GEN_FORM_PRINT_ITEM")
	@TableGenerator(name = "GEN_FORM_PRINT_ITEM", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	/** 所属打印模板（GEN_FORM_PRINT.ID） */
	@Column(name = "PRINT_ID")
	private Long printId;
	@Column(name = "IS_USE", length = 1)
	private String isUse;
}
