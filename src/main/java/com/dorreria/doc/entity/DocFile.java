/*
 * JPA entity for a file in DOC_FILE. Its versions are kept as separate version rows, and
 * baseVersionId points at the one that file listings join to. Keys come from a table generator.
 */
package com.dorreria.doc.entity;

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
 * DocFile entity. 文件，各版本见 DocFileVersion
 */
@Getter
@Setter
@Entity
@Table(name = "DOC_FILE")
public class DocFile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The table generator hands out ids in blocks of 20, so ids can skip numbers across restarts.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "DOC_FILE")
	@TableGenerator(name = "DOC_FILE", allocationSize = 20)
	@Column(name = "FILE_ID", nullable = false)
	private Long fileId;
	@Column(name = "CATALOG_ID")
	private String catalogId;
	@Column(name = "FILE_NAME")
	private String fileName;
	@Column(name = "PROJECT_ID")
	private Long projectId;
	@Column(name = "STANDARD_FILE_ID")
	private Long standardFileId;
	/** 当前(基础)版本 */
	@Column(name = "BASE_VERSION_ID")
	private Long baseVersionId;
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * Form binding and JSON output both use yyyy-MM-dd HH:mm:ss for this time.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;
}
