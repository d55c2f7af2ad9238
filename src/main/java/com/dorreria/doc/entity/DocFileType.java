/*
 * JPA entity for a file type in DOC_FILE_TYPE, attached to one catalog; the service lists it and
 * builds trees from active rows ordered by displayNo.
 */
package com.dorreria.doc.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

/**
 * DocFileType entity. 文件类型
 */
@Getter
@Setter
@Entity
@Table(name = "DOC_FILE_TYPE")
public class DocFileType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's uuid strategy fills this key on insert with a 32-character hex string, matching
	 * the column length.
	 */
	@Id
	@GenericGenerator(name = "DOC_FILE_TYPE", strategy = "uuid")
	@GeneratedValue(generator = "DOC_FILE_TYPE")
	@Column(name = "FILE_TYPE_ID", nullable = false, length = 32)
	private String fileTypeId;
	@Column(name = "FILE_TYPE_NAME")
	private String fileTypeName;
	/** 所属目录 */
	@Column(name = "CATALOG_ID")
	private String catalogId;
	/** 文件性质：2-票据（扫描时按单据扫描） */
	@Column(name = "FILE_NATURE")
	private Long fileNature;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	@Column(name = "IS_USE")
	private String isUse;
}
