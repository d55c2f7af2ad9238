/*
 * JPA entity for one process category. Categories form a tree through parentId, and processes and
 * page templates point to it by its id.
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
 * StfBusinessType entity. 流程分类（树形，顶层的 PARENT_ID 为 0）
 */
@Getter
@Setter
@Entity
@Table(name = "STF_BUSINESS_TYPE")
public class StfBusinessType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is stored in column RES_ID, not ID. Native queries must join on RES_ID.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "STF_BUSINESS_TYPE")
	@TableGenerator(name = "STF_BUSINESS_TYPE", allocationSize = 20)
	@Column(name = "RES_ID", nullable = false)
	private Long id;
	@Column(name = "NAME")
	private String name;
	/**
	 * Parent category id; 0 marks a top-level node.
	 */
	@Column(name = "PARENT_ID")
	private Long parentId;
}
