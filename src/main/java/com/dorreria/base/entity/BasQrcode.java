/*
 * Maps a row of BAS_QRCODE, holding a type code, form code, name, URL and enable flag, along with
 * the applying person and department ids and audit columns. Lombok generates the accessors, and
 * the provider fills the fields. Its timestamps declare only Spring's binding format, with no
 * fastjson pattern.
 */
package com.dorreria.base.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "BAS_QRCODE")
public class BasQrcode implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the serialized form compatible across recompiles, provided
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The id uses the generator name TABLE, which is also declared on other entities here, and ids
	 * are reserved 20 at a time.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	@Column(name = "TYPE_CODE")
	private String typeCode;

	@Column(name = "FORM_CODE")
	private String formCode;

	@Column(name = "QRCODE_NAME")
	private String qrcodeName;

	@Column(name = "URL")
	private String url;

	@Column(name = "IS_ENABLE")
	private String isEnable;

	/**
	 * applyPerson and applyDept are plain Long ids; JPA loads no person or department with them.
	 */
	@Column(name = "APPLY_PERSON")
	private Long applyPerson;

	@Column(name = "APPLY_DEPT")
	private Long applyDept;

	@Column(name = "REMARK")
	private String remark;

	@Column(name = "IS_USE")
	private String isUse;

	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
