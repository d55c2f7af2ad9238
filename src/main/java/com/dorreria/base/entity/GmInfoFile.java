/*
 * Maps rows of GM_INFO_FILE to a JPA entity recording a file name and URL attached to an info
 * application id, a workflow status, a use flag and audit columns. Lombok generates accessors;
 * dates bind and serialize as yyyy-MM-dd HH:mm:ss.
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
 * File attached to an info application.
 */
@Getter
@Setter
@Entity
@Table(name = "GM_INFO_FILE")
public class GmInfoFile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come in blocks of 20 from the generator named TABLE.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "INFO_FILE_ID", nullable = false)
	private Long infoFileId;

	/**
	 * Links to the application by id only, so removing the application leaves these rows to be
	 * handled separately.
	 */
	@Column(name = "INFO_APPLY_ID")
	private Long infoApplyId;

	@Column(name = "FILE_NAME")
	private String fileName;

	/**
	 * Default length 255, shorter than the 500 given to BasUsedFunction.functionUrl.
	 */
	@Column(name = "FILE_URL")
	private String fileUrl;

	/**
	 * Stored as a Long number while the flags beside it are Strings.
	 */
	@Column(name = "WORKFLOW_STATUS")
	private Long workflowStatus;

	@Column(name = "IS_USE")
	private String isUse;

	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;

}
