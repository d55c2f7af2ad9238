/*
 * JPA entity recording one download or preview of a file version in DOC_FILE_LOG, with the client
 * IP, account and time.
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
 * DocFileLog entity. 文件下载、预览日志
 */
@Getter
@Setter
@Entity
@Table(name = "DOC_FILE_LOG")
public class DocFileLog implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from the DOC_FILE_LOG table generator in blocks of 20.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "DOC_FILE_LOG")
	@TableGenerator(name = "DOC_FILE_LOG", allocationSize = 20)
	@Column(name = "LOG_ID", nullable = false)
	private Long logId;
	@Column(name = "VERSION_ID")
	private Long versionId;
	@Column(name = "OPERATION_TYPE")
	private String operationType;
	@Column(name = "IP")
	private String ip;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * Form binding and JSON output both use yyyy-MM-dd HH:mm:ss.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;
}
