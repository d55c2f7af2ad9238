/*
 * JPA entity linking a form record, named by formId plus primaryKey, to a file version in
 * DOC_FORM_FILE, with optional invoice columns for bill files. The bill fields share their names
 * with InvoiceInfo. The verification call reads billType, billCode, billNo, billDate, billMoney
 * and checkCode from here. The transient fields are filled only for display and are not written to
 * the table.
 */
package com.dorreria.doc.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * DocFormFile entity. 表单资料关系：表单记录(formId + primaryKey)挂的文件版本，票据类文件带发票信息
 */
@Getter
@Setter
@Entity
@Table(name = "DOC_FORM_FILE")
public class DocFormFile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from the DOC_FORM_FILE table generator in blocks of 20.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "DOC_FORM_FILE")
	@TableGenerator(name = "DOC_FORM_FILE", allocationSize = 20)
	@Column(name = "FORM_FILE_ID", nullable = false)
	private Long formFileId;
	@Column(name = "FORM_ID")
	private String formId;
	@Column(name = "FILE_TYPE_ID")
	private String fileTypeId;
	@Column(name = "FILE_VERSION_ID")
	private Long fileVersionId;
	/**
	 * Together with formId, this names the form record the file belongs to.
	 */
	@Column(name = "PRIMARY_KEY")
	private String primaryKey;
	/**
	 * DocFileTypeService counts the active rows per file type that carry a given project id here.
	 */
	@Column(name = "PROJECT_ID")
	private Long projectId;
	@Column(name = "WORKITEMID")
	private Long workitemid;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	@Column(name = "FILE_NO")
	private String fileNo;
	@Column(name = "FILE_NAME")
	private String fileName;
	@Column(name = "MEMO")
	private String memo;
	/** 发票类型，非空即为票据类文件 */
	@Column(name = "BILL_TYPE")
	private String billType;
	@Column(name = "BILL_CATEGORY")
	private String billCategory;
	/** 发票代码 */
	@Column(name = "BILL_CODE")
	private String billCode;
	/** 发票号码 */
	@Column(name = "BILL_NO")
	private String billNo;
	/** 开票日期 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JSONField(format = "yyyy-MM-dd")
	@Column(name = "BILL_DATE")
	private Date billDate;
	/**
	 * BigDecimal keeps amounts to their exact decimal digits.
	 */
	@Column(name = "BILL_MONEY")
	private BigDecimal billMoney;
	@Column(name = "BILL_TAX_MONEY")
	private BigDecimal billTaxMoney;
	/** 校验码 */
	@Column(name = "CHECK_CODE")
	private String checkCode;
	/** 验真结果：pass/fail/overtime */
	@Column(name = "VERIFY_RESULT")
	private String verifyResult;
	/**
	 * The queries shown count a row as active only when this is 'Y'.
	 */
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

	/** 文件版本的原文件名 */
	@Transient
	private String originalName;
	/** 文件版本的归档状态 */
	@Transient
	private String isArchives;
	/**
	 * Display names for the bill type and category codes; they are not stored with the row.
	 */
	@Transient
	private String billTypeName;
	@Transient
	private String billCategoryName;
	/** 显示用的文件类型（扩展名） */
	@Transient
	private String fileType;
}
