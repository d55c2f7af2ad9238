/*
 * JPA entity for a catalog row in DOC_CATALOG; rows form a tree through pcatalogId. Its string key
 * is filled from a Snowflake generator just before the first insert when none was set.
 */
package com.dorreria.doc.entity;

import com.dorreria.base.common.spring.SnowflakeIdentifierGenerator;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * DocCatalog entity. 文档目录
 */
@Getter
@Setter
@Entity
@Table(name = "DOC_CATALOG")
public class DocCatalog implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 目录编号：数字组成的字符串（选文件时按数字传递），新目录保存时生成 */
	@Id
	@Column(name = "CATALOG_ID", nullable = false, length = 32)
	private String catalogId;
	@Column(name = "CATALOG_CODE")
	private String catalogCode;
	@Column(name = "CATALOG_NAME")
	private String catalogName;
	/** 上级目录，根目录下为 "0" */
	@Column(name = "PCATALOG_ID")
	private String pcatalogId;
	/** 目录类型：1-标准目录 */
	@Column(name = "CATALOG_TYPE")
	private String catalogType;
	/** 所属系统分类，PUBLIC 为各系统共用 */
	@Column(name = "SYSTEM_CATEGORY")
	private String systemCategory;
	@Column(name = "ORG_ID")
	private Long orgId;
	@Column(name = "DEPT_ID")
	private Long deptId;
	@Column(name = "ACCOUNT_ID")
	private Long accountId;
	@Column(name = "REMARK")
	private String remark;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	/**
	 * The services shown treat only rows with 'Y' here as active.
	 */
	@Column(name = "IS_USE")
	private String isUse;

	/**
	 * Runs before persist: a null or empty catalogId is replaced with the generated number as a
	 * string, while an id set by the caller is kept.
	 */
	@PrePersist
	void prePersist() {
		if (catalogId == null || catalogId.isEmpty()) {
			catalogId = String.valueOf(new SnowflakeIdentifierGenerator().generate(null, this));
		}
	}
}
