/*
 * JPA entity for a page template that belongs to one process category through businessTypeId; it
 * has only its id and that link.
 */
package com.dorreria.workflow.entity;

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
 * StfPageTemplate entity. 流程分类下的页面模板
 */
@Getter
@Setter
@Entity
@Table(name = "STF_PAGE_TEMPLATE")
public class StfPageTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id comes from a table generator that reserves 20 ids at a time, so ids may skip values.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "STF_PAGE_TEMPLATE")
	@TableGenerator(name = "STF_PAGE_TEMPLATE", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	/** 流程分类（STF_BUSINESS_TYPE） */
	@Column(name = "BUSINESS_TYPE_ID")
	private Long businessTypeId;
}
